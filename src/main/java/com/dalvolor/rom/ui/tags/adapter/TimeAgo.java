package com.dalvolor.rom.ui.tags.adapter;

import android.content.Context;
import android.text.format.DateUtils;

import com.dalvolor.rom.data.common.helpers.FormatUtils;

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
        return FormatUtils.formatDuration(millis);
    }

    /** Whole minutes in a duration in milliseconds. */
    public static long minutesBetween(long millis) {
        return millis / DateUtils.MINUTE_IN_MILLIS;
    }
}
