package com.dalvolor.rom.player.episodes.common;

import static org.junit.Assert.assertEquals;

import app.settings.IdCount;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RetryDatabaseTest {

    @Test
    public void entriesAreQueuedCountedAndRemovedById() {
        RetryDatabase db = new RetryDatabase(RuntimeEnvironment.getApplication());
        db.insertEntry(new IdCount(11L, 0));
        db.insertEntry(new IdCount(12L, 0));
        db.updateEntry(new IdCount(12L, 3));
        db.deleteEntry(new IdCount(11L, 0));

        ArrayList<IdCount> all = db.getAllEntries();
        assertEquals(1, all.size());
        assertEquals(12L, all.get(0).getId());
        assertEquals(3, all.get(0).getCount());
    }
}
