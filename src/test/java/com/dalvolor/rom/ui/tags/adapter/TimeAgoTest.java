package com.dalvolor.rom.ui.tags.adapter;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeAgoTest {

    @Test
    public void formatsElapsedAndRemainingTimes() {
        assertEquals("3 minutes ago", TimeAgo.formatTimeAgo(RuntimeEnvironment.getApplication(),
                System.currentTimeMillis() - 3 * 60000L - 5000L));
        assertEquals("1:02:03", TimeAgo.formatRemaining(3723000L));
        assertEquals("02:05", TimeAgo.formatRemaining(125000L));
        assertEquals(2L, TimeAgo.minutesBetween(125000L));
    }
}
