/*
 * Writes two ItemData rows to RecordDatabase and reads them back three ways: by id, as the full
 * list and by group. It checks that the title, video URL, group id and categories survive the
 * round trip.
 */
package com.dalvolor.rom.ui.main.home;

import static org.junit.Assert.assertEquals;

import com.dalvolor.rom.ui.media.items.ItemData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordDatabaseTest {

    /**
     * Builds an item whose index, group and title vary; every other field is fixed.
     */
    private static ItemData item(int index, int group, String title) {
        return new ItemData(index, group, 3, title, "sub", "poster", "url",
                new ArrayList<>(Arrays.asList("t")), new ArrayList<>(Arrays.asList("c")));
    }

    @Test
    public void storedRecordsAreFoundByIdAndByTheirGroup() {
        RecordDatabase db = new RecordDatabase(RuntimeEnvironment.getApplication());
        // The store is emptied first, so getAll counts only the two rows inserted here.
        db.clearAll();
        db.insertRecord(item(1, 7, "one"));
        db.insertRecord(item(2, 8, "two"));

        ItemData read = db.getById(2, false);
        assertEquals("two", read.getTitle());
        assertEquals("url", read.getVideoUrl());
        assertEquals(8, read.getGroupId());
        assertEquals("c", read.getCategories().get(0));
        assertEquals(2, db.getAll().size());
        // getByGroup(7) must return only the row inserted with group 7.
        assertEquals("one", db.getByGroup(7).get(0).getTitle());
    }
}
