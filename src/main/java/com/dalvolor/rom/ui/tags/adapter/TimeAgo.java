package com.dalvolor.rom.ui.tags.adapter;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Locale;

/**
 * Elapsed and remaining times as text.
 */
public class TimeAgo {

    /** How long ago the time was ("5 minutes ago"). */
    public static String formatTimeAgo(Context context, long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** A remaining duration in milliseconds as h:mm:ss, or mm:ss under an hour. */
    public static String formatRemaining(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0)
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Whole minutes in a duration in milliseconds. */
    public static long minutesBetween(long millis) {
        return millis / DateUtils.MINUTE_IN_MILLIS;
    }
}
