package com.dalvolor.rom.storage.access.check;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad-free hours balance: the time until which the user has ad-free hours, kept in the
 * app's own preferences. Nothing is granted by default, so ads and ad rows stay on; hours
 * come only from grantHours, which the hours screen calls after a rewarded ad.
 */
public class StorageChecker {

    private static final String PREFS = "StorageChecker";
    private static final String KEY_HOURS_UNTIL = "hoursUntil";
    /** Hours granted for one rewarded request. */
    public static final int HOURS_PER_GRANT = 1;
    private static final long HOUR_MILLIS = 60L * 60L * 1000L;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static long remainingMillis(Context context) {
        return Math.max(0L, prefs(context).getLong(KEY_HOURS_UNTIL, 0L) - System.currentTimeMillis());
    }

    /** True while the user has ad-free hours left. */
    public static boolean check(Context context) {
        try {
            return remainingMillis(context) > 0L;
        } catch (Exception e) {
            return false;
        }
    }

    /** Adds HOURS_PER_GRANT hours to the balance (from now, or from the current end if hours are left). */
    public static void grantHours(Context context) {
        long now = System.currentTimeMillis();
        long until = Math.max(now, prefs(context).getLong(KEY_HOURS_UNTIL, 0L));
        prefs(context).edit().putLong(KEY_HOURS_UNTIL, until + HOURS_PER_GRANT * HOUR_MILLIS).apply();
    }

    /** The hours left, rounded up, as text. */
    public static String getSuffix(Context context) {
        try {
            return String.valueOf((remainingMillis(context) + HOUR_MILLIS - 1) / HOUR_MILLIS);
        } catch (Exception e) {
            return "0";
        }
    }

    public static boolean isAvailable(Context context) {
        return check(context);
    }

    public static boolean isReady(Context context) {
        return check(context);
    }

    public static boolean isExempt(Context context) {
        return check(context);
    }

    public static boolean isStorageAvailable(Context context) {
        return check(context);
    }

    public static boolean isLimited(Context context) {
        return check(context);
    }

    public static boolean isStorageFull(Context context) {
        return check(context);
    }

    public static boolean isLowStorage(Context context) {
        return check(context);
    }

    public static boolean isStorageLow(Context context) {
        return check(context);
    }

    public static boolean isCompressed(Context context) {
        return check(context);
    }
}
