package com.dalvolor.rom.screens.update.activity;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateFormatsTest {

    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void formatsFixedTimes() {
        long time = 1700000000000L; // 2023-11-14 22:13:20 UTC
        assertEquals("2023-11-14", DateFormats.formatDate(time));
        assertEquals("2023-11-14 22:13", DateFormats.formatDateTime(time));
        assertEquals("2023-11-14 22:13", DateFormats.format(time));
    }

    @Test
    public void relativeTimeIsEmptyWhenUnset() {
        assertEquals("", DateFormats.formatRelative(0));
        assertEquals("2 hours ago", DateFormats.formatRelative(System.currentTimeMillis() - 2 * 3600000L));
    }
}
