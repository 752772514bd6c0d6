package app.settings;

import android.content.Context;

import com.dalvolor.rom.app.ui.search.PreferenceHelper;

public class SettingsStore {

    public static int borderColorMode;

    public static boolean isSyncEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static boolean isAutoSyncEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static boolean isOfflineModeEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static void setActiveFlag(Context context, boolean flag) {
        PreferenceHelper.putBoolean(context, "", flag);
    }

    public static void setDeviceLabel(Context context, String deviceName) {
        PreferenceHelper.putString(context, "", deviceName);
    }

    public static void setSessionToken(Context context, String token) {
        PreferenceHelper.putString(context, "", token);
    }

    public static void setAccountToken(Context context, String token) {
        PreferenceHelper.putString(context, "", token);
    }

    public static void setEnabledFlag(Context context, boolean flag) {
        PreferenceHelper.putBoolean(context, "", flag);
    }

    public static void setUserName(Context context, String userName) {
        PreferenceHelper.putString(context, "", userName);
    }

    public static String getAccountName(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getAccountEmail(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getDeviceId(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getDeviceName(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static boolean isLoggedIn(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static boolean isDarkModeEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", false);
    }

    public static String getLocaleTag(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getRegionCode(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static int getSyncTimeoutMillis(Context context) {
        return PreferenceHelper.getInt(context, "", 300000);
    }

    public static int getLastSyncOffset(Context context) {
        return PreferenceHelper.getInt(context, "", 0);
    }

    public static boolean isNotificationsEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static int getCacheExpiryMillis(Context context) {
        return PreferenceHelper.getInt(context, "", 1800000);
    }

    public static boolean isTelemetryEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static boolean isFirstRunDone(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static long getInstallTimeMillis(Context context) {
        return PreferenceHelper.getLong(context, "", 0L);
    }

    public static String getInstallSource(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getAppVersionName(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setBatchSize(Context context, int size) {
        PreferenceHelper.putInt(context, "", size);
    }

    public static void setMaxAttempts(Context context, int attempts) {
        PreferenceHelper.putInt(context, "", attempts);
    }

    public static int getPageSize(Context context) {
        return PreferenceHelper.getInt(context, "", 24);
    }

    public static int getRetryCount(Context context) {
        return PreferenceHelper.getInt(context, "", 0);
    }

    public static String getCountryCode2(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setPriority(Context context, int priority) {
        PreferenceHelper.putInt(context, "", priority);
    }

    public static boolean isBackgroundAllowed(Context context) {
        return PreferenceHelper.getBoolean(context, "", false);
    }

    public static int getMaxThreads(Context context) {
        return PreferenceHelper.getInt(context, "", 24);
    }

    public static String getServerRegion(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getTimeZoneId(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setTimeoutSeconds(Context context, int seconds) {
        PreferenceHelper.putInt(context, "", seconds);
    }

    public static void setBufferLimit(Context context, int mb) {
        PreferenceHelper.putInt(context, "", mb);
    }

    public static int getQueueCapacity(Context context) {
        return PreferenceHelper.getInt(context, "", 24);
    }

    public static boolean isWifiOnly(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static int getStartupDelay(Context context) {
        return PreferenceHelper.getInt(context, "", 0);
    }

    public static void setLimitCount(Context context, int count) {
        PreferenceHelper.putInt(context, "", count);
    }

    public static void setOffsetValue(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static long getLastModifiedMillis(Context context) {
        return PreferenceHelper.getLong(context, "", 0L);
    }

    public static boolean isCompressionEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static int getRetryLimit(Context context) {
        return PreferenceHelper.getInt(context, "", 2);
    }

    public static void setSlotIndex(Context context, int index) {
        PreferenceHelper.putInt(context, "", index);
    }

    public static boolean isDebugEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static String getUserAgent(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getReferrerCode(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static boolean isPremiumUser(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static String getPartnerId(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getThemeName(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getLanguageCode(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static int getLastErrorCode(Context context) {
        return PreferenceHelper.getInt(context, "", -1);
    }

    public static boolean isMigrationDone(Context context) {
        return PreferenceHelper.getBoolean(context, "", false);
    }

    public static void setPartnerKey(Context context, String key) {
        PreferenceHelper.putString(context, "", key);
    }

    public static String getEndpointPath(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getRegistrationId(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static boolean isSoundEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static int getMaxRetries(Context context) {
        return PreferenceHelper.getInt(context, "", 6);
    }

    public static void setEndpointUrl(Context context, String url) {
        PreferenceHelper.putString(context, "", url);
    }

    public static int getConnectionLimit(Context context) {
        return PreferenceHelper.getInt(context, "", 2);
    }

    public static boolean isPushEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", false);
    }

    public static String getDeviceModel(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setRegionCode(Context context, String code) {
        PreferenceHelper.putString(context, "", code);
    }

    public static String getSessionToken(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setLocaleTag(Context context, String locale) {
        PreferenceHelper.putString(context, "", locale);
    }

    public static String getAuthScheme(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static boolean isAnalyticsEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", false);
    }
}
