package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalvolor.rom.feature.tracking.tabs.ConfigEntry;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryDatabaseTest {

    @Test
    public void replacesTableAndReadsEntriesBackWithTheirItems() {
        HistoryDatabase db = new HistoryDatabase(RuntimeEnvironment.getApplication());
        db.addEntry(ConfigEntry.parse("old@_@x"));
        db.clearAll();
        db.addEntry(ConfigEntry.parse("first@_@a#_#b#_# "));
        db.addEntry(ConfigEntry.parse("second@_@c"));

        ArrayList<ConfigEntry> all = db.getAll();
        assertEquals(2, all.size());
        assertEquals("first", all.get(0).getName());
        assertEquals(2, all.get(0).getItems().size());
        assertEquals("c", all.get(1).getItems().get(0));
    }

    @Test
    public void lineWithoutBothPartsIsRefused() {
        assertNull(ConfigEntry.parse("name only"));
        assertNull(ConfigEntry.parse(" @_@value"));
    }
}
