package com.dalvolor.rom.core.schedule.sync;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.dalvolor.rom.player.episodes.common.ScheduleRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScheduleDatabaseTest {

    @Test
    public void downloadedScheduleReplacesTheStoredOne() {
        ScheduleDatabase db = new ScheduleDatabase(RuntimeEnvironment.getApplication());
        db.insert(ScheduleRecord.parse("old#1#2#3#4#0#0#0#"));
        db.clear();
        db.insert(ScheduleRecord.parse("p7#20#30#x#45#2#5#1600000000000#text"));
        ArrayList<ScheduleRecord> all = db.getAll();
        db.close();

        assertEquals(1, all.size());
        ScheduleRecord r = all.get(0);
        assertEquals("p7", r.getPageId());
        assertEquals(20, r.getStartHour());
        assertEquals(-1, r.getEndHour());
        assertEquals(5, r.getNumber());
        assertEquals(1600000000000L, r.getTimestamp());
        assertEquals("text", r.getScheduleText());
    }
}
