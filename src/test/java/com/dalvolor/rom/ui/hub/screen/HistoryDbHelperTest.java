package com.dalvolor.rom.ui.hub.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvolor.rom.feature.reader.model.Bookmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryDbHelperTest {

    @Test
    public void insertedEntryIsReadBackInPlace() {
        HistoryDbHelper db = new HistoryDbHelper(RuntimeEnvironment.getApplication());
        assertTrue(db.insertEntry(new Bookmark("k", 5, "title", "path")));

        Bookmark read = db.getAll().get(0);
        assertEquals("k", read.getKey());
        assertEquals(5, read.getOffset());
        assertEquals("title", read.getTitle());
        assertEquals("path", read.getPath());
    }
}
