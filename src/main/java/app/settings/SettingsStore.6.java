package app.settings;

import android.content.Context;

import com.dalvolor.rom.R;
import com.dalvolor.rom.app.ui.search.PreferenceHelper;

/**
 * Typed getters and setters for app settings. Each one reads or writes
 * a preference value through PreferenceHelper. The members it uses are:
 * String getString(Context context, String key, String defaultValue)
 * boolean getBoolean(Context context, String key, boolean defaultValue)
 * int getInt(Context context, String key, int defaultValue)
 * void putString(Context context, String key, String value)
 * void putBoolean(Context context, String key, boolean value)
 * void putInt(Context context, String key, int value)
 */
public class SettingsStore {

    // 2 when the border color setting is on, otherwise 1 if R.bool.bordercolor is set, else 0
    public static int borderColorMode;

    public static String getDisplayName(Context context) {
        return PreferenceHelper.getString(context,
            "", "");
    }

    public static void setSoundEnabled(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "", enabled);
    }

    public static int getFontScale(Context context) {
        return PreferenceHelper.getInt(context,
            "", 1);
    }

    public static String getEmailAddress(Context context) {
        return PreferenceHelper.getString(context,
            "", "");
    }

    public static void setWifiOnly(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "", enabled);
    }

    public static void setDisplayName(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static int getMaxItems(Context context) {
        return PreferenceHelper.getInt(context,
            "", 200);
    }

    public static void setOfflineEnabled(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "", enabled);
    }

    public static void setEmailAddress(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setSyncEnabled(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "", enabled);
    }

    public static void setFontScale(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static void setBorderColorEnabled(Context context, boolean enabled) {
        try {
            if (enabled) {
                borderColorMode = 2;
            } else if (context.getResources().getBoolean(R.bool.bordercolor)) {
                borderColorMode = 1;
            } else {
                borderColorMode = 0;
            }
        } catch (Exception e) {
            // keep the previous mode if the resource can't be read
        }
        PreferenceHelper.putBoolean(context, "", enabled);
    }

    public static void setMaxItems(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static void setAvatarUrl(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static String getAvatarUrl(Context context) {
        return PreferenceHelper.getString(context,
            "", "");
    }

    public static void setHideWatchedVideos(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "", enabled);
    }

    public static boolean isSoundEnabled(Context context) {
        return PreferenceHelper.getBoolean(context,
            "", true);
    }

    public static void setPreferredServer(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static String getPreferredServer(Context context) {
        return PreferenceHelper.getString(context,
            "", "");
    }

    public static void setVolumeLevel(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static String getThemeName(Context context) {
        return PreferenceHelper.getString(context,
            "", "");
    }

    public static void setThemeName(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setRefreshTimeout(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static void setPlaylistOrder(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static void setBufferSize(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static void setGreenTheme(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "", enabled);
    }

    public static void setSearchHistory(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setFontSize(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static int getVolumeLevel(Context context) {
        return PreferenceHelper.getInt(context,
            "", 100);
    }

    public static String getSearchHistory(Context context) {
        return PreferenceHelper.getString(context,
            "", "");
    }

    public static int getRefreshTimeout(Context context) {
        return PreferenceHelper.getInt(context,
            "", 300000);
    }

    public static void setLaunchCount(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static String getLanguageCode(Context context) {
        return PreferenceHelper.getString(context,
            "", "");
    }

    public static void setAutoplay(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "", enabled);
    }

    public static int getPlaylistOrder(Context context) {
        return PreferenceHelper.getInt(context,
            "", 0);
    }

    public static void setLocationEnabled(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "", enabled);
    }

    public static void setSelectedTab(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static void setLanguageCode(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setGridColumns(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static void setUserId(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setNotificationsEnabled(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "", enabled);
    }

    public static String getUserId(Context context) {
        return PreferenceHelper.getString(context,
            "", "");
    }

    public static void setVibrationEnabled(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "", enabled);
    }

    public static void setLastVersion(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setFirstLaunch(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "", enabled);
    }

    public static String getLastVersion(Context context) {
        return PreferenceHelper.getString(context,
            "", "");
    }

    public static void setDownloadPath(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static boolean isOfflineEnabled(Context context) {
        return PreferenceHelper.getBoolean(context,
            "", false);
    }

    public static void setRegionCode(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setDeviceName(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setDefaultCategory(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setLastVersionCode(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static void setShowHints(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "", enabled);
    }

    public static void setBrightnessLevel(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static void setKeepScreenOn(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "", enabled);
    }

    public static void setCacheLimit(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static void setSortOrder(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setLastQuery(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setAnalyticsEnabled(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "", enabled);
    }

    public static void setDarkMode(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "", enabled);
    }

    public static String getDownloadPath(Context context) {
        return PreferenceHelper.getString(context,
            "", "");
    }

    public static boolean isAutoplay(Context context) {
        return PreferenceHelper.getBoolean(context,
            "", true);
    }

    public static void setFullscreen(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "", enabled);
    }

    public static void setRetryCount(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static void setStartPage(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setWallpaperPath(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setRingtoneUri(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static String getRegionCode(Context context) {
        return PreferenceHelper.getString(context,
            "", "");
    }

    public static void setAutoUpdate(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "", enabled);
    }
}
