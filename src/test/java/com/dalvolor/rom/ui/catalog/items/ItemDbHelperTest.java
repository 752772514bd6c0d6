package com.dalvolor.rom.ui.catalog.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.model.FeedEntry;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemDbHelperTest {

    @Test
    public void insertedEntryIsUpdatedByItsKindAndReadBackInPlace() {
        ItemDbHelper db = new ItemDbHelper(RuntimeEnvironment.getApplication());
        assertTrue(db.insertItem(new FeedEntry(4, "title", "author", "summary",
                FeedEntry.parseUrls("u1"), 99L, 2, "path", false, true)));
        FeedEntry entry = db.queryItems(false).get(0);
        entry.setSelected(true);
        assertTrue(db.updateItem(entry));

        ArrayList<FeedEntry> pinned = db.queryItems(true);
        assertEquals(1, pinned.size());
        FeedEntry read = pinned.get(0);
        assertEquals(4, read.getKind());
        assertEquals("author", read.getAuthor());
        assertEquals("summary", read.getSummary());
        assertEquals(99L, read.getTimestamp());
        assertEquals("path", read.getPath());
        assertTrue(read.isSelected());
    }
}
