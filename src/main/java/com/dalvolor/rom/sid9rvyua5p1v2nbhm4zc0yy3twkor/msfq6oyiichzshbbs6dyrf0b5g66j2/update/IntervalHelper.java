package com.dalvolor.rom.sid9rvyua5p1v2nbhm4zc0yy3twkor.msfq6oyiichzshbbs6dyrf0b5g66j2.update;

import android.content.Context;

import com.dalvolor.rom.favorites2.PageRecord;

/**
 * Periods of the players' timed events. No interval is configured: the int getters answer 0,
 * so the callers use their own defaults; the timer periods are 30 minutes.
 */
public class IntervalHelper {

    private static final long DEFAULT_PERIOD = 30 * 60 * 1000L;

    public static int getDefaultInterval(Context context) {
        return 0;
    }

    public static int getIntervalByAge(Context context, long age) {
        return 0;
    }

    public static long getIntervalForConfig(Context context, PageRecord record) {
        return getStoredInterval(context);
    }

    public static long getStoredInterval(Context context) {
        return DEFAULT_PERIOD;
    }
}
