package com.dalvolor.rom.core.util.time;

import java.util.Date;

/**
 * Turns a stored time in milliseconds into a Date (shown in the default time zone).
 */
public class TimeConverter {

    public static Date toLocalTime(long millis) {
        return new Date(millis);
    }
}
