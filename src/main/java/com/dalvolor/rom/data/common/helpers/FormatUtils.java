/*
 * Static helpers that turn numbers into short display strings (byte sizes, clock-style times,
 * one-decimal numbers) and detect television UI mode; each one returns a fallback string or false
 * instead of throwing.
 */
package com.dalvolor.rom.data.common.helpers;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import java.text.DecimalFormat;

public class FormatUtils {

    /**
     * Divides by the largest power of the unit not above the value: with si false, 1536 gives
     * exponent 1 and "1.5 KiB"; with si true, "1.5 kB". Zero or negative sizes print "0 B".
     * String.format runs without a locale, so the decimal separator follows the default locale.
     */
    public static String formatBytes(long bytes, boolean si) {
        if (bytes <= 0) {
            return "0 B";
        }
        int unit = si ? 1000 : 1024;
        try {
            if (bytes < unit) {
                return bytes + " B";
            }
            int exp = (int) (Math.log((double) bytes) / Math.log((double) unit));
            String pre = "" + ((si ? "kMGTPE" : "KMGTPE").charAt(exp - 1)) + (si ? "" : "i");
            return String.format("%.1f %sB", bytes / Math.pow((double) unit, (double) exp), pre);
        } catch (Exception ex) {
            return "0 B";
        }
    }

    /**
     * Milliseconds are truncated, so 125000 gives "02:05", while 3725000 crosses an hour and gives
     * "1:02:05".
     */
    public static String formatDuration(long millis) {
        try {
            long totalSeconds = millis / 1000;
            long hours = totalSeconds / 3600;
            long minutes = (totalSeconds % 3600) / 60;
            long seconds = totalSeconds % 60;
            if (totalSeconds < 3600) {
                return String.format("%02d:%02d", minutes, seconds);
            }
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        } catch (Exception ex) {
            return "00:00";
        }
    }

    /**
     * Splits the time like formatDuration, but past one hour the seconds are dropped: 3725000
     * gives "1:02".
     */
    public static String formatElapsed(long millis) {
        try {
            long totalSeconds = millis / 1000;
            long hours = totalSeconds / 3600;
            long minutes = (totalSeconds % 3600) / 60;
            long seconds = totalSeconds % 60;
            if (totalSeconds < 3600) {
                return String.format("%02d:%02d", minutes, seconds);
            }
            return String.format("%d:%02d", hours, minutes);
        } catch (Exception ex) {
            return "00:00";
        }
    }

    /**
     * Uses powers of 1000 with an upper-case prefix and no space, so 2500000 gives "2.5MB".
     */
    public static String formatBytesSi(long bytes) {
        if (bytes <= 0) {
            return "0 B";
        }
        int unit = 1000;
        try {
            if (bytes < unit) {
                return bytes + " B";
            }
            int exp = (int) (Math.log((double) bytes) / Math.log(1000));
            return String.format("%.1f%sB", bytes / Math.pow(1000, (double) exp), "" + "KMGTPE".charAt(exp - 1));
        } catch (Exception ex) {
            return "0 B";
        }
    }

    /**
     * Prints at most one fractional digit with no trailing zero: 3.14f gives "3.1" and 12f gives
     * "12". Negatives give "0".
     */
    public static String formatDecimal(float value) {
        if (value < 0) {
            return "0";
        }
        try {
            return new DecimalFormat("##.#").format((double) value);
        } catch (Exception ex) {
            try {
                return "" + (int) value;
            } catch (Exception ex2) {
                return "0";
            }
        }
    }

    /**
     * A missing service or any exception counts as not a television.
     */
    public static boolean isTelevision(Context context) {
        try {
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                return true;
            }
        } catch (Exception ex) { }
        return false;
    }
}
