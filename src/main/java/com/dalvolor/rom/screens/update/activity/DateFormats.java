package com.dalvolor.rom.screens.update.activity;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text forms of a time in milliseconds, in the default time zone.
 */
public class DateFormats {

    /** The time relative to now ("5 minutes ago"), or "" when no time is set (0 or less). */
    public static String formatRelative(long time) {
        if (time <= 0)
            return "";
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String format(long time) {
        return formatDateTime(time);
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
    }
}
