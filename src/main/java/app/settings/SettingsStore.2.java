package app.settings;

import android.content.Context;

import com.dalvolor.rom.app.ui.search.PreferenceHelper;
import com.dalvolor.rom.security.settings.keys.ColorKeys;

public class SettingsStore {

    public static boolean isOfflineModeEnabled2(Context context) {
        return PreferenceHelper.getBoolean(context, "", false);
    }

    public static void setAccountToken2(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static boolean isSyncEnabled2(Context context) {
        return PreferenceHelper.getBoolean(context, "", false);
    }

    public static int getRetryCount2(Context context) {
        return PreferenceHelper.getInt(context, "", 0);
    }

    public static int getMaxRetries2(Context context) {
        return PreferenceHelper.getInt(context, "", 0);
    }

    public static void setRetryCount(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static String getLastUserName(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getAuthToken(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static int getLastSyncOffset2(Context context) {
        return PreferenceHelper.getInt(context, "", -1);
    }

    public static boolean isNotificationsMuted(Context context) {
        return PreferenceHelper.getBoolean(context, "", false);
    }

    public static boolean isAutoUpdateEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", false);
    }

    public static boolean isAnalyticsAllowed(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static String getDeviceId2(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static int getLaunchCount(Context context) {
        return PreferenceHelper.getInt(context, "", 0);
    }

    public static boolean isDarkModeEnabled2(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static void setBooleanSettingX(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "", value);
    }

    public static boolean isSoundEnabled2(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static String getThemeName2(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static int getTimeoutMillis(Context context) {
        return PreferenceHelper.getInt(context, "", 3000);
    }

    public static boolean isLocationAllowed(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static void setAutoPlayEnabled(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "", value);
    }

    public static void setLanguageCode(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static boolean isTutorialShown(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static String getRegionCode2(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getPlayerName(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getEmailAddress(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setAvatarUrl2(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static int getPageSize2(Context context) {
        return PreferenceHelper.getInt(context, "", 1);
    }

    public static String getCountryCode3(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getSessionId(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setUserName2(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setServerUrl(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static boolean isRoamingAllowed(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static int getFontSize(Context context) {
        return PreferenceHelper.getInt(context, "", 1);
    }

    public static String getCarrierName(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setWifiOnly2(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "", value);
    }

    public static void setReferrerId(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static String getBuildVersion(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getInstallSource2(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getPushToken(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setLastPageUrl(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setFileCachePath(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static boolean isCacheEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static int getCacheTtlMillis(Context context) {
        return PreferenceHelper.getInt(context, "", 2400000);
    }

    public static String getCacheDirectory(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getNickname(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setNickname(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static int getSyncIntervalMillis(Context context) {
        return PreferenceHelper.getInt(context, "", 300000);
    }

    public static int getMaxImageCount(Context context) {
        return PreferenceHelper.getInt(context, "", 7);
    }

    public static void setTimeZone2(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setPreferredCity(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static String getCity(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static int getPriority(Context context) {
        return PreferenceHelper.getInt(context, "", 0);
    }

    public static void setNotificationsEnabled(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "", value);
    }

    public static void setSearchQuery(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static boolean isPrivacyAccepted(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static boolean isDebugMode(Context context) {
        return PreferenceHelper.getBoolean(context, "", false);
    }

    public static void setColorValue(Context context, long value) {
        PreferenceHelper.putLong(context, ColorKeys.getColorAsString(), value);
    }

    public static String getDisplayName2(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setDisplayName(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static boolean isWidgetEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static String getWidgetLabel(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setLaunchCount2(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static void setSearchHistory2(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setLastError(Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static int getUpdateIntervalMillis(Context context) {
        return PreferenceHelper.getInt(context, "", 300000);
    }

    public static long getStartupTimeMillis(Context context) {
        return PreferenceHelper.getLong(context, "", 0L);
    }

    public static void setLastSyncTime(Context context, long value) {
        PreferenceHelper.putLong(context, "", value);
    }

    public static void setAnalyticsAllowed(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "", value);
    }

}
