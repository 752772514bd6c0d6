package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper;
import com.dalvolor.rom.ui.media.details.LabelItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The label list download: each served line becomes a row of the label table. */
@RunWith(RobolectricTestRunner.class)
public class ListLoaderTest {

    @Test
    public void loadList_storesEachServedLabel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // The loader reads its URL with SettingsReader.readSetting(context, "").
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("", server.serve("/labels", "k1#First\n\nk2#Second\nbroken\n")).commit();

            assertTrue(ListLoader.loadList(context, "7"));
        }
        ItemDatabaseHelper db = new ItemDatabaseHelper(context);
        ArrayList<LabelItem> items = db.loadItems();
        db.close();
        assertEquals(2, items.size());
        assertEquals("k1", items.get(0).getKey());
        assertEquals("First", items.get(0).getValue());
        assertEquals("Second", items.get(1).getValue());
    }
}
