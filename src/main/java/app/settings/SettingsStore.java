/*
 * Maps each named app setting onto a fixed string key held by PreferenceHelper, with one static
 * method per read or per write. Between the caller and the store, each method only picks the key
 * and, for reads, the value it hands over as the default. A getter and a setter work as a pair
 * only when they pass the identical key literal. Several keys are written by more than one setter
 * or read by more than one getter, so the literal decides which values are shared, whatever the
 * method names say. Indexed accessors build their keys by appending a caller-supplied number to a
 * fixed prefix. Besides the store, the only state is the static borderColorMode, which
 * setBorderColorEnabled updates in memory before it persists its flag; getDefConfig6 is the one
 * reader that also asks StorageUtils.
 */
package app.settings;

import android.content.Context;

import com.dalvolor.rom.R;
import com.dalvolor.rom.app.ui.search.PreferenceHelper;
import com.dalvolor.rom.core.ui.dialogs.StorageUtils;
import com.dalvolor.rom.security.settings.keys.ColorKeys;

/**
 * Every member is static and passes its Context straight on to PreferenceHelper, so no instance is
 * needed. Each read supplies its own default literal, which means two readers of one key can
 * report different values while nothing is stored under it.
 */
public class SettingsStore {

    // 2 when the border color setting is on, otherwise 1 if R.bool.bordercolor is set, else 0
    public static int borderColorMode;

    /**
     * Reads "isSyncEnabled" with default true. setSyncEnabled near the end writes this same key,
     * so this returns the last value passed there.
     */
    public static boolean isSyncEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isSyncEnabled", true);
    }

    /**
     * Default true. setBooleanSettingI also writes this "isAutoSyncEnabled" key, so that setter
     * decides what this getter returns.
     */
    public static boolean isAutoSyncEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isAutoSyncEnabled", true);
    }

    /**
     * Uses its own key with default true. isOfflineModeEnabled2 reads a different key with default
     * false, and so does isOfflineEnabled, so none of the three reflects the others.
     */
    public static boolean isOfflineModeEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isOfflineModeEnabled", true);
    }

    /**
     * Stores the flag under the literal "setActiveFlag", the method's own name, so a reader has to
     * pass exactly that string to get it back.
     */
    public static void setActiveFlag(Context context, boolean flag) {
        PreferenceHelper.putBoolean(context, "setActiveFlag", flag);
    }

    /**
     * Stores under "setDeviceLabel". That is not the "getDeviceName" key read by getDeviceName, so
     * the two keep separate values.
     */
    public static void setDeviceLabel(Context context, String deviceName) {
        PreferenceHelper.putString(context, "setDeviceLabel", deviceName);
    }

    /**
     * Writes "getSessionToken", the key getSessionToken reads with an empty-string default, so
     * these two methods form a pair.
     */
    public static void setSessionToken(Context context, String token) {
        PreferenceHelper.putString(context, "getSessionToken", token);
    }

    /**
     * "setAccountToken" and the "setAccountToken2" key used by setAccountToken2 are distinct
     * entries; the trailing digit alone separates them.
     */
    public static void setAccountToken(Context context, String token) {
        PreferenceHelper.putString(context, "setAccountToken", token);
    }

    public static void setEnabledFlag(Context context, boolean flag) {
        PreferenceHelper.putBoolean(context, "setEnabledFlag", flag);
    }

    /**
     * Writes "getUserName", which getUserName further down reads back with an empty default.
     */
    public static void setUserName(Context context, String userName) {
        PreferenceHelper.putString(context, "getUserName", userName);
    }

    /**
     * The default is the empty string, so a caller cannot tell an unset account name from one
     * stored as "".
     */
    public static String getAccountName(Context context) {
        return PreferenceHelper.getString(context, "getAccountName", "");
    }

    public static String getAccountEmail(Context context) {
        return PreferenceHelper.getString(context, "getAccountEmail", "");
    }

    /**
     * setDeviceId and setStringSettingL both write "getDeviceId", so whichever of them ran last
     * decides what this returns.
     */
    public static String getDeviceId(Context context) {
        return PreferenceHelper.getString(context, "getDeviceId", "");
    }

    /**
     * setAvatarUrl and setDeviceName both write "getDeviceName", so a value stored through either
     * one comes back here.
     */
    public static String getDeviceName(Context context) {
        return PreferenceHelper.getString(context, "getDeviceName", "");
    }

    /**
     * Defaults to true, so a store with nothing saved reports logged in. setBooleanSettingJ is the
     * method that writes this "isLoggedIn" key.
     */
    public static boolean isLoggedIn(Context context) {
        return PreferenceHelper.getBoolean(context, "isLoggedIn", true);
    }

    /**
     * "isDarkModeEnabled" defaults to false, while isDarkModeEnabled2 reads another key with
     * default true. setDarkMode writes neither of them; it writes "isAutoUpdateEnabled".
     */
    public static boolean isDarkModeEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isDarkModeEnabled", false);
    }

    public static String getLocaleTag(Context context) {
        return PreferenceHelper.getString(context, "getLocaleTag", "");
    }

    /**
     * Reads "getRegionCode". setRegionCode stores under "getPassword" instead, so a code set there
     * comes back through getPassword, not here.
     */
    public static String getRegionCode(Context context) {
        return PreferenceHelper.getString(context,
            "getRegionCode", "");
    }

    /**
     * Default 300000. getSyncIntervalMillis, getUpdateIntervalMillis, getRefreshTimeout and
     * getInitialDelay use the same literal as their default, but each reads its own key.
     */
    public static int getSyncTimeoutMillis(Context context) {
        return PreferenceHelper.getInt(context, "getSyncTimeoutMillis", 300000);
    }

    /**
     * Paired with setLastSyncOffset through the "getLastSyncOffset" key, with default 0.
     * getLastSyncOffset2 is a separate entry whose default is -1.
     */
    public static int getLastSyncOffset(Context context) {
        return PreferenceHelper.getInt(context, "getLastSyncOffset", 0);
    }

    /**
     * Default true, and setNotificationsEnabled writes this key. isNotificationsMuted has its own
     * key, so muting and enabling are stored independently.
     */
    public static boolean isNotificationsEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isNotificationsEnabled", true);
    }

    /**
     * Default 1800000. getCacheTtlMillis reads a separate key with default 2400000, so the two
     * expiry values never share storage.
     */
    public static int getCacheExpiryMillis(Context context) {
        return PreferenceHelper.getInt(context, "getCacheExpiryMillis", 1800000);
    }

    public static boolean isTelemetryEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isTelemetryEnabled", true);
    }

    /**
     * Returns true even before anything is written. The stored value changes only through a write
     * to the literal "isFirstRunDone".
     */
    public static boolean isFirstRunDone(Context context) {
        return PreferenceHelper.getBoolean(context, "isFirstRunDone", true);
    }

    /**
     * Long read with default 0L. setLongSetting writes this "getInstallTimeMillis" key, so it acts
     * as this value's setter.
     */
    public static long getInstallTimeMillis(Context context) {
        return PreferenceHelper.getLong(context, "getInstallTimeMillis", 0L);
    }

    public static String getInstallSource(Context context) {
        return PreferenceHelper.getString(context, "getInstallSource", "");
    }

    public static String getAppVersionName(Context context) {
        return PreferenceHelper.getString(context, "getAppVersionName", "");
    }

    /**
     * Writes "getInt9", which getInt9 reads with default 0, so a batch size set here is read back
     * through getInt9.
     */
    public static void setBatchSize(Context context, int size) {
        PreferenceHelper.putInt(context, "getInt9", size);
    }

    /**
     * Writes the key getLastSyncOffset reads. A later write simply replaces the earlier offset.
     */
    public static void setLastSyncOffset(Context context, int offset) {
        PreferenceHelper.putInt(context, "getLastSyncOffset", offset);
    }

    /**
     * Default 24, also the default of getMaxThreads and getQueueCapacity under their own keys.
     * setPageSize writes "getLastSyncOffset2", so it does not change what this returns.
     */
    public static int getPageSize(Context context) {
        return PreferenceHelper.getInt(context, "getPageSize", 24);
    }

    /**
     * Default 0. setRetryCount writes "getRetryCount", making the two a pair; getRetryCount2 is a
     * separate entry.
     */
    public static int getRetryCount(Context context) {
        return PreferenceHelper.getInt(context, "getRetryCount", 0);
    }

    public static String getCountryCode2(Context context) {
        return PreferenceHelper.getString(context, "getCountryCode2", "");
    }

    /**
     * Writes "getPriority", which getPriority reads with default 0.
     */
    public static void setPriority(Context context, int priority) {
        PreferenceHelper.putInt(context, "getPriority", priority);
    }

    public static boolean isBackgroundAllowed(Context context) {
        return PreferenceHelper.getBoolean(context, "isBackgroundAllowed", false);
    }

    public static int getMaxThreads(Context context) {
        return PreferenceHelper.getInt(context, "getMaxThreads", 24);
    }

    public static String getServerRegion(Context context) {
        return PreferenceHelper.getString(context, "getServerRegion", "");
    }

    public static String getTimeZoneId(Context context) {
        return PreferenceHelper.getString(context, "getTimeZoneId", "");
    }

    /**
     * Writes "getFontSize2", so getFontSize2 returns whatever was last passed here, or 0 before
     * any write.
     */
    public static void setTimeoutSeconds(Context context, int seconds) {
        PreferenceHelper.putInt(context, "getFontSize2", seconds);
    }

    /**
     * The "setBufferLimit" key is unrelated to setBufferSize and getBufferSize, which use
     * "getIntSettingDefault1B".
     */
    public static void setBufferLimit(Context context, int mb) {
        PreferenceHelper.putInt(context, "setBufferLimit", mb);
    }

    public static int getQueueCapacity(Context context) {
        return PreferenceHelper.getInt(context, "getQueueCapacity", 24);
    }

    /**
     * Default true. setWifiOnly writes this "isWifiOnly" key, while setWifiOnly2 writes its own
     * "setWifiOnly2" key.
     */
    public static boolean isWifiOnly(Context context) {
        return PreferenceHelper.getBoolean(context, "isWifiOnly", true);
    }

    /**
     * Default 0. setRequestCount stores into this "getStartupDelay" key, so the delay read here is
     * whatever setRequestCount last wrote.
     */
    public static int getStartupDelay(Context context) {
        return PreferenceHelper.getInt(context, "getStartupDelay", 0);
    }

    /**
     * Writes "getInt12", which getInt12 reads back with default 1.
     */
    public static void setLimitCount(Context context, int count) {
        PreferenceHelper.putInt(context, "getInt12", count);
    }

    /**
     * Writes "getLastErrorCode", so getLastErrorCode returns the value given here, or -1 while
     * nothing is stored.
     */
    public static void setOffsetValue(Context context, int value) {
        PreferenceHelper.putInt(context, "getLastErrorCode", value);
    }

    /**
     * Long with default 0L. setLastSyncTime writes this "getLastModifiedMillis" key.
     */
    public static long getLastModifiedMillis(Context context) {
        return PreferenceHelper.getLong(context, "getLastModifiedMillis", 0L);
    }

    public static boolean isCompressionEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isCompressionEnabled", true);
    }

    /**
     * Default 2. getInt10 and getPowerMode read this same "getRetryLimit" key with the same
     * default, and setPowerMode writes it, so all four methods work on one value.
     */
    public static int getRetryLimit(Context context) {
        return PreferenceHelper.getInt(context, "getRetryLimit", 2);
    }

    /**
     * Writes "getInt15", which getInt15 reads with default 1.
     */
    public static void setSlotIndex(Context context, int index) {
        PreferenceHelper.putInt(context, "getInt15", index);
    }

    /**
     * Default true. isDebugMode reads a separate "isDebugMode" key with default false, so the two
     * flags can disagree.
     */
    public static boolean isDebugEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isDebugEnabled", true);
    }

    public static String getUserAgent(Context context) {
        return PreferenceHelper.getString(context, "getUserAgent", "");
    }

    /**
     * setText10 writes "getReferrerCode", so values given to setText10 are returned here.
     */
    public static String getReferrerCode(Context context) {
        return PreferenceHelper.getString(context, "getReferrerCode", "");
    }

    /**
     * Default true when nothing is stored under "isPremiumUser".
     */
    public static boolean isPremiumUser(Context context) {
        return PreferenceHelper.getBoolean(context, "isPremiumUser", true);
    }

    public static String getPartnerId(Context context) {
        return PreferenceHelper.getString(context, "getPartnerId", "");
    }

    /**
     * setThemeName writes this "getThemeName" key. getThemeName2 and getThemeName3 each read their
     * own key.
     */
    public static String getThemeName(Context context) {
        return PreferenceHelper.getString(context,
            "getThemeName", "");
    }

    public static String getLanguageCode(Context context) {
        return PreferenceHelper.getString(context,
            "getLanguageCode", "");
    }

    /**
     * Returns -1 when nothing is stored. setOffsetValue is the method that writes this key.
     */
    public static int getLastErrorCode(Context context) {
        return PreferenceHelper.getInt(context, "getLastErrorCode", -1);
    }

    public static boolean isMigrationDone(Context context) {
        return PreferenceHelper.getBoolean(context, "isMigrationDone", false);
    }

    public static void setPartnerKey(Context context, String key) {
        PreferenceHelper.putString(context, "setPartnerKey", key);
    }

    public static String getEndpointPath(Context context) {
        return PreferenceHelper.getString(context, "getEndpointPath", "");
    }

    /**
     * setEndpointUrl stores its URL under "getRegistrationId", so this returns the last URL given
     * there.
     */
    public static String getRegistrationId(Context context) {
        return PreferenceHelper.getString(context, "getRegistrationId", "");
    }

    public static boolean isSoundEnabled(Context context) {
        return PreferenceHelper.getBoolean(context,
            "isSoundEnabled", true);
    }

    /**
     * Default 6. getMaxRetries2 reads its own key with default 0.
     */
    public static int getMaxRetries(Context context) {
        return PreferenceHelper.getInt(context, "getMaxRetries", 6);
    }

    public static void setEndpointUrl(Context context, String url) {
        PreferenceHelper.putString(context, "getRegistrationId", url);
    }

    /**
     * Default 2. setInt5 writes this "getConnectionLimit" key.
     */
    public static int getConnectionLimit(Context context) {
        return PreferenceHelper.getInt(context, "getConnectionLimit", 2);
    }

    public static boolean isPushEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isPushEnabled", false);
    }

    /**
     * setDeviceModel writes this "getDeviceModel" key, so the two form a pair.
     */
    public static String getDeviceModel(Context context) {
        return PreferenceHelper.getString(context, "getDeviceModel", "");
    }

    /**
     * Stores under "getPassword", the key getPassword reads.
     */
    public static void setRegionCode(Context context, String code) {
        PreferenceHelper.putString(context, "getPassword", code);
    }

    /**
     * Reads the key that setSessionToken writes. setSessionId writes "readText14" and getSessionId
     * reads "getSessionId", so the three session methods touch two other entries.
     */
    public static String getSessionToken(Context context) {
        return PreferenceHelper.getString(context, "getSessionToken", "");
    }

    /**
     * Stores under "readText19", which readText19 returns. getLocaleTag reads "getLocaleTag" and
     * does not see this value.
     */
    public static void setLocaleTag(Context context, String locale) {
        PreferenceHelper.putString(context, "readText19", locale);
    }

    public static String getAuthScheme(Context context) {
        return PreferenceHelper.getString(context, "getAuthScheme", "");
    }

    /**
     * Default false, and setAnalyticsEnabled writes it. isAnalyticsAllowed is a separate key with
     * default true.
     */
    public static boolean isAnalyticsEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isAnalyticsEnabled", false);
    }

    /**
     * The trailing "2" makes this a separate entry from isOfflineModeEnabled, with the opposite
     * default of false.
     */
    public static boolean isOfflineModeEnabled2(Context context) {
        return PreferenceHelper.getBoolean(context, "isOfflineModeEnabled2", false);
    }

    public static void setAccountToken2(Context context, String value) {
        PreferenceHelper.putString(context, "setAccountToken2", value);
    }

    /**
     * Separate entry from isSyncEnabled, with default false where that getter defaults to true.
     */
    public static boolean isSyncEnabled2(Context context) {
        return PreferenceHelper.getBoolean(context, "isSyncEnabled2", false);
    }

    public static int getRetryCount2(Context context) {
        return PreferenceHelper.getInt(context, "getRetryCount2", 0);
    }

    public static int getMaxRetries2(Context context) {
        return PreferenceHelper.getInt(context, "getMaxRetries2", 0);
    }

    /**
     * Writes "getRetryCount", read back by getRetryCount with default 0.
     */
    public static void setRetryCount(Context context, int value) {
        PreferenceHelper.putInt(context, "getRetryCount", value);
    }

    public static String getLastUserName(Context context) {
        return PreferenceHelper.getString(context, "getLastUserName", "");
    }

    public static String getAuthToken(Context context) {
        return PreferenceHelper.getString(context, "getAuthToken", "");
    }

    /**
     * Default -1. setPageSize writes this "getLastSyncOffset2" key.
     */
    public static int getLastSyncOffset2(Context context) {
        return PreferenceHelper.getInt(context, "getLastSyncOffset2", -1);
    }

    public static boolean isNotificationsMuted(Context context) {
        return PreferenceHelper.getBoolean(context, "isNotificationsMuted", false);
    }

    /**
     * Default false. setDarkMode writes this key, so this returns the value last passed to
     * setDarkMode.
     */
    public static boolean isAutoUpdateEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isAutoUpdateEnabled", false);
    }

    /**
     * Default true. setAnalyticsAllowed writes the same "isAnalyticsAllowed" key.
     */
    public static boolean isAnalyticsAllowed(Context context) {
        return PreferenceHelper.getBoolean(context, "isAnalyticsAllowed", true);
    }

    public static String getDeviceId2(Context context) {
        return PreferenceHelper.getString(context, "getDeviceId2", "");
    }

    /**
     * setLaunchCount writes "getLaunchCount" and is read here. setLaunchCount2 writes
     * "setLaunchCount2", which this does not read.
     */
    public static int getLaunchCount(Context context) {
        return PreferenceHelper.getInt(context, "getLaunchCount", 0);
    }

    public static boolean isDarkModeEnabled2(Context context) {
        return PreferenceHelper.getBoolean(context, "isDarkModeEnabled2", true);
    }

    public static void setBooleanSettingX(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "setBooleanSettingX", value);
    }

    public static boolean isSoundEnabled2(Context context) {
        return PreferenceHelper.getBoolean(context, "isSoundEnabled2", true);
    }

    public static String getThemeName2(Context context) {
        return PreferenceHelper.getString(context, "getThemeName2", "");
    }

    /**
     * Default 3000, read from its own "getTimeoutMillis" key.
     */
    public static int getTimeoutMillis(Context context) {
        return PreferenceHelper.getInt(context, "getTimeoutMillis", 3000);
    }

    public static boolean isLocationAllowed(Context context) {
        return PreferenceHelper.getBoolean(context, "isLocationAllowed", true);
    }

    /**
     * Writes "isAutoPlayEnabled", which isAutoPlayEnabled reads with default false. setAutoplay
     * and isAutoplay use "isAutoplay" with default true, a separate value.
     */
    public static void setAutoPlayEnabled(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "isAutoPlayEnabled", value);
    }

    /**
     * Writes "getWidgetLabel", so getWidgetLabel returns this code unless setCountSlideText wrote
     * that key later. getLanguageCode reads "getLanguageCode" and does not see it.
     */
    public static void setLanguageCode(Context context, String value) {
        PreferenceHelper.putString(context, "getWidgetLabel", value);
    }

    public static boolean isTutorialShown(Context context) {
        return PreferenceHelper.getBoolean(context, "isTutorialShown", true);
    }

    public static String getRegionCode2(Context context) {
        return PreferenceHelper.getString(context, "getRegionCode2", "");
    }

    public static String getPlayerName(Context context) {
        return PreferenceHelper.getString(context, "getPlayerName", "");
    }

    public static void setAvatarUrl2(Context context, String value) {
        PreferenceHelper.putString(context, "setAvatarUrl2", value);
    }

    /**
     * Default 1, unlike the 24 used by getPageSize.
     */
    public static int getPageSize2(Context context) {
        return PreferenceHelper.getInt(context, "getPageSize2", 1);
    }

    public static String getCountryCode3(Context context) {
        return PreferenceHelper.getString(context, "getCountryCode3", "");
    }

    /**
     * Reads "getSessionId". setSessionId writes "readText14", which readText14 returns.
     */
    public static String getSessionId(Context context) {
        return PreferenceHelper.getString(context, "getSessionId", "");
    }

    public static void setUserName2(Context context, String value) {
        PreferenceHelper.putString(context, "setUserName2", value);
    }

    /**
     * Writes "getRandomItemData", which setRandomSlideText also writes and getRandomItemData
     * reads. getServerUrl reads "getServerUrl" instead.
     */
    public static void setServerUrl(Context context, String value) {
        PreferenceHelper.putString(context, "getRandomItemData", value);
    }

    public static boolean isRoamingAllowed(Context context) {
        return PreferenceHelper.getBoolean(context, "isRoamingAllowed", true);
    }

    /**
     * Default 1. setFontSize(Context, int) writes this key, but the String overload of setFontSize
     * writes "setFontSize".
     */
    public static int getFontSize(Context context) {
        return PreferenceHelper.getInt(context, "getFontSize", 1);
    }

    public static String getCarrierName(Context context) {
        return PreferenceHelper.getString(context, "getCarrierName", "");
    }

    public static void setWifiOnly2(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "setWifiOnly2", value);
    }

    /**
     * Writes "getRandomItemDetails", a key also written by setRandomSlideTitle and read by
     * getRandomItemDetails.
     */
    public static void setReferrerId(Context context, String value) {
        PreferenceHelper.putString(context, "getRandomItemDetails", value);
    }

    public static String getBuildVersion(Context context) {
        return PreferenceHelper.getString(context, "getBuildVersion", "");
    }

    public static String getInstallSource2(Context context) {
        return PreferenceHelper.getString(context, "getInstallSource2", "");
    }

    public static String getPushToken(Context context) {
        return PreferenceHelper.getString(context, "getPushToken", "");
    }

    public static void setLastPageUrl(Context context, String value) {
        PreferenceHelper.putString(context, "setLastPageUrl", value);
    }

    /**
     * Writes "getTypeOrder", so getTypeOrder returns the path given here.
     */
    public static void setFileCachePath(Context context, String value) {
        PreferenceHelper.putString(context, "getTypeOrder", value);
    }

    public static boolean isCacheEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isCacheEnabled", true);
    }

    /**
     * Default 2400000 under its own key.
     */
    public static int getCacheTtlMillis(Context context) {
        return PreferenceHelper.getInt(context, "getCacheTtlMillis", 2400000);
    }

    public static String getCacheDirectory(Context context) {
        return PreferenceHelper.getString(context, "getCacheDirectory", "");
    }

    public static String getNickname(Context context) {
        return PreferenceHelper.getString(context, "getNickname", "");
    }

    /**
     * Writes "getText15", the key setText15 also writes and getText15 reads. getNickname reads
     * "getNickname" and does not see it.
     */
    public static void setNickname(Context context, String value) {
        PreferenceHelper.putString(context, "getText15", value);
    }

    public static int getSyncIntervalMillis(Context context) {
        return PreferenceHelper.getInt(context, "getSyncIntervalMillis", 300000);
    }

    /**
     * Default 7 when nothing is stored.
     */
    public static int getMaxImageCount(Context context) {
        return PreferenceHelper.getInt(context, "getMaxImageCount", 7);
    }

    public static void setTimeZone2(Context context, String value) {
        PreferenceHelper.putString(context, "setTimeZone2", value);
    }

    public static void setPreferredCity(Context context, String value) {
        PreferenceHelper.putString(context, "setPreferredCity", value);
    }

    public static String getCity(Context context) {
        return PreferenceHelper.getString(context, "getCity", "");
    }

    /**
     * Reads the key setPriority writes, with default 0.
     */
    public static int getPriority(Context context) {
        return PreferenceHelper.getInt(context, "getPriority", 0);
    }

    /**
     * Writes the key isNotificationsEnabled reads, whose default is true.
     */
    public static void setNotificationsEnabled(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "isNotificationsEnabled", value);
    }

    public static void setSearchQuery(Context context, String value) {
        PreferenceHelper.putString(context, "setSearchQuery", value);
    }

    public static boolean isPrivacyAccepted(Context context) {
        return PreferenceHelper.getBoolean(context, "isPrivacyAccepted", true);
    }

    public static boolean isDebugMode(Context context) {
        return PreferenceHelper.getBoolean(context, "isDebugMode", false);
    }

    /**
     * The key is fetched from ColorKeys.getColorAsString() on every call. getLong2 fetches it the
     * same way, so the two share a value as long as that call returns the same key each time.
     */
    public static void setColorValue(Context context, long value) {
        PreferenceHelper.putLong(context, ColorKeys.getColorAsString(), value);
    }

    /**
     * getFavoriteNames reads this same "getDisplayName2" key, and setRegion writes it.
     */
    public static String getDisplayName2(Context context) {
        return PreferenceHelper.getString(context, "getDisplayName2", "");
    }

    /**
     * Writes "getDisplayName", which getDisplayName reads back with an empty default.
     */
    public static void setDisplayName(Context context, String value) {
        PreferenceHelper.putString(context, "getDisplayName", value);
    }

    public static boolean isWidgetEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isWidgetEnabled", true);
    }

    public static String getWidgetLabel(Context context) {
        return PreferenceHelper.getString(context, "getWidgetLabel", "");
    }

    public static void setLaunchCount2(Context context, int value) {
        PreferenceHelper.putInt(context, "setLaunchCount2", value);
    }

    public static void setSearchHistory2(Context context, String value) {
        PreferenceHelper.putString(context, "setSearchHistory2", value);
    }

    public static void setLastError(Context context, String value) {
        PreferenceHelper.putString(context, "setLastError", value);
    }

    public static int getUpdateIntervalMillis(Context context) {
        return PreferenceHelper.getInt(context, "getUpdateIntervalMillis", 300000);
    }

    /**
     * Long with default 0L. setLongValue and setCountSlideTime both write "getStartupTimeMillis",
     * so whichever ran last sets this.
     */
    public static long getStartupTimeMillis(Context context) {
        return PreferenceHelper.getLong(context, "getStartupTimeMillis", 0L);
    }

    /**
     * Stores the long under "getLastModifiedMillis", which getLastModifiedMillis returns.
     */
    public static void setLastSyncTime(Context context, long value) {
        PreferenceHelper.putLong(context, "getLastModifiedMillis", value);
    }

    /**
     * Writes "isAnalyticsAllowed", read by isAnalyticsAllowed with default true.
     */
    public static void setAnalyticsAllowed(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "isAnalyticsAllowed", value);
    }

    /*
     * Typed accessors that read and write preference values through PreferenceHelper.
     */

    public static void setText1 (Context context, String value) {
        // Writes "getText1". setStringKeyTwo and setFavoriteKeys write the same key, and getText1,
        // getFavoriteKeys and getOverlayOrder read it, so all six methods share one string.
        PreferenceHelper.putString(context, "getText1", value);
    }

    public static String getText1(Context context) {
        return PreferenceHelper.getString(context, "getText1", "");
    }

    public static String getText2(Context context) {
        return PreferenceHelper.getString(context, "getText2", "");
    }

    /**
     * Writes "getLong1". setLong2, setPrimaryTimestamp and setSecondaryTimestamp write the same
     * key, so getLong1 returns whichever of the four ran last.
     */
    public static void setLong1(Context context, long value) {
        PreferenceHelper.putLong(context, "getLong1", value);
    }

    /**
     * Writes "getInt1", which getInt1 reads with default 50.
     */
    public static void setInt1(Context context, int value) {
        PreferenceHelper.putInt(context, "getInt1", value);
    }

    public static void setText2 (Context context, String value) {
        PreferenceHelper.putString(context, "getText2", value);
    }

    public static String getText3(Context context) {
        return PreferenceHelper.getString(context, "getText3", "");
    }

    public static String getText4(Context context) {
        return PreferenceHelper.getString(context, "getText4", "");
    }

    public static void setLong2(Context context, long value) {
        PreferenceHelper.putLong(context, "getLong1", value);
    }

    /**
     * Writes "getInt2", which getInt2 reads with default 4.
     */
    public static void setInt2(Context context, int value) {
        PreferenceHelper.putInt(context, "getInt2", value);
    }

    public static void setText3 (Context context, String value) {
        PreferenceHelper.putString(context, "getText3", value);
    }

    public static String getText5(Context context) {
        return PreferenceHelper.getString(context, "getText5", "");
    }

    public static String getText6(Context context) {
        return PreferenceHelper.getString (context, "getText6", "");
    }

    /**
     * Default true for "isFlag1". isFlag5 and isFlag6 default to false, so these numbered flags do
     * not share one convention.
     */
    public static boolean isFlag1(Context context) {
        return PreferenceHelper.getBoolean(context, "isFlag1", true);
    }

    public static void setInt3(Context context, int value) {
        PreferenceHelper.putInt(context, "getInt3", value);
    }

    public static void setText4 (Context context, String value) {
        PreferenceHelper.putString(context, "getText4", value);
    }

    public static String getText7(Context context) {
        return PreferenceHelper.getString (context, "getText7", "");
    }

    /**
     * Default 0L. The four long setters listed at setLong1 all feed this key.
     */
    public static long getLong1(Context context) {
        return PreferenceHelper.getLong(context, "getLong1", 0L);
    }

    /**
     * Returns 0L when nothing is stored; setColorValue is the writer for this key.
     */
    public static long getLong2(Context context) {
        // The key of this value is provided by ColorKeys
        return PreferenceHelper.getLong(context, ColorKeys.getColorAsString(), 0L);
    }

    public static void setText5 (Context context, String value) {
        PreferenceHelper.putString(context, "getText5", value);
    }

    public static void setText6 (Context context, String value) {
        PreferenceHelper.putString(context, "getText6", value);
    }

    /**
     * Returns 50 until setInt1 has stored a value.
     */
    public static int getInt1(Context context) {
        return PreferenceHelper.getInt(context, "getInt1", 50);
    }

    public static int getInt2(Context context) {
        return PreferenceHelper.getInt(context, "getInt2", 4);
    }

    /**
     * Default 60; setInt3 is the writer.
     */
    public static int getInt3(Context context) {
        return PreferenceHelper.getInt(context, "getInt3", 60);
    }

    public static void setText7 (Context context, String value) {
        PreferenceHelper.putString(context, "getText7", value);
    }

    public static String getText8(Context context) {
        return PreferenceHelper.getString(context, "getText8", "");
    }

    public static boolean isFlag2(Context context) {
        return PreferenceHelper.getBoolean(context, "isFlag2", true);
    }

    public static String getText9(Context context) {
        return PreferenceHelper.getString(context, "getText9", "");
    }

    /**
     * Stores under "setFlag", which none of the isFlagN getters read.
     */
    public static void setFlag(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "setFlag", value);
    }

    public static void setText8 (Context context, String value) {
        PreferenceHelper.putString(context, "getText8", value);
    }

    public static String getText10(Context context) {
        return PreferenceHelper.getString(context, "getText10", "");
    }

    /**
     * Default 400; setInt4 writes this key.
     */
    public static int getInt4(Context context) {
        return PreferenceHelper.getInt(context, "getInt4", 400);
    }

    /**
     * Default -1. setIntTwelve writes "getInt5", whereas setInt5 writes "getConnectionLimit" and
     * does not affect this value.
     */
    public static int getInt5(Context context) {
        return PreferenceHelper.getInt(context, "getInt5", -1);
    }

    public static void setText9 (Context context, String value) {
        PreferenceHelper.putString(context, "getText9", value);
    }

    /**
     * Default 5; writeNumber9 writes this "getInt6" key.
     */
    public static int getInt6(Context context) {
        return PreferenceHelper.getInt(context, "getInt6", 5);
    }

    public static void setText10 (Context context, String value) {
        PreferenceHelper.putString(context, "getReferrerCode", value);
    }

    public static String getText11(Context context) {
        return PreferenceHelper.getString(context, "getText11", "");
    }

    public static boolean isFlag5(Context context) {
        return PreferenceHelper.getBoolean(context, "isFlag5", false);
    }

    public static void setText11 (Context context, String value) {
        PreferenceHelper.putString(context, "getText11", value);
    }

    /**
     * Default 0; setIntFourteen writes this "getInt7" key.
     */
    public static int getInt7(Context context) {
        return PreferenceHelper.getInt(context, "getInt7", 0);
    }

    public static void setText12 (Context context, String value) {
        PreferenceHelper.putString(context, "getText12", value);
    }

    public static String getText12(Context context) {
        return PreferenceHelper.getString(context, "getText12", "");
    }

    /**
     * Default -1 under "getInt8".
     */
    public static int getInt8(Context context) {
        return PreferenceHelper.getInt(context, "getInt8", -1);
    }

    public static void setText13 (Context context, String value) {
        PreferenceHelper.putString(context, "getText13", value);
    }

    /**
     * Reads the key setBatchSize writes, with default 0.
     */
    public static int getInt9(Context context) {
        return PreferenceHelper.getInt(context, "getInt9", 0);
    }

    public static void setText14 (Context context, String value) {
        PreferenceHelper.putString(context, "getText14", value);
    }

    public static String getText13(Context context) {
        return PreferenceHelper.getString(context, "getText13", "");
    }

    /**
     * Reads "getRetryLimit", the key getRetryLimit uses, with the same default 2, so the two
     * always return the same number.
     */
    public static int getInt10(Context context) {
        return PreferenceHelper.getInt(context, "getRetryLimit", 2);
    }

    public static void setText15 (Context context, String value) {
        PreferenceHelper.putString(context, "getText15", value);
    }

    public static void setInt4(Context context, int value) {
        PreferenceHelper.putInt(context, "getInt4", value);
    }

    public static void setText16 (Context context, String value) {
        PreferenceHelper.putString(context, "getText16", value);
    }

    public static String getText14(Context context) {
        return PreferenceHelper.getString(context, "getText14", "");
    }

    public static String getText15(Context context) {
        return PreferenceHelper.getString(context, "getText15", "");
    }

    public static boolean isFlag3(Context context) {
        return PreferenceHelper.getBoolean(context, "isFlag3", true);
    }

    /**
     * Writes "getConnectionLimit", so getConnectionLimit returns this value.
     */
    public static void setInt5(Context context, int value) {
        PreferenceHelper.putInt(context, "getConnectionLimit", value);
    }

    public static void setText17 (Context context, String value) {
        PreferenceHelper.putString(context, "getText17", value);
    }

    public static String getText16(Context context) {
        return PreferenceHelper.getString(context, "getText16", "");
    }

    /**
     * Default -1; writeNumber7 writes this "getInt11" key.
     */
    public static int getInt11(Context context) {
        return PreferenceHelper.getInt(context, "getInt11", -1);
    }

    public static boolean isFlag6(Context context) {
        return PreferenceHelper.getBoolean(context, "isFlag6", false);
    }

    /**
     * Default 1; setLimitCount is the writer.
     */
    public static int getInt12(Context context) {
        return PreferenceHelper.getInt(context, "getInt12", 1);
    }

    public static void setText18 (Context context, String value) {
        PreferenceHelper.putString(context, "getText18", value);
    }

    /**
     * Default 100 under "getInt13".
     */
    public static int getInt13(Context context) {
        return PreferenceHelper.getInt(context, "getInt13", 100);
    }

    /**
     * Default 2700000 under "getInt14".
     */
    public static int getInt14(Context context) {
        return PreferenceHelper.getInt(context, "getInt14", 2700000);
    }

    public static String getText17(Context context) {
        return PreferenceHelper.getString(context, "getText17", "");
    }

    /**
     * Default 1; setSlotIndex writes this key.
     */
    public static int getInt15(Context context) {
        return PreferenceHelper.getInt(context, "getInt15", 1);
    }

    public static String getText18(Context context) {
        return PreferenceHelper.getString(context, "getText18", "");
    }

    /**
     * Default 300 under "getInt16".
     */
    public static int getInt16(Context context) {
        return PreferenceHelper.getInt(context, "getInt16", 300);
    }

    public static String getText19(Context context) {
        return PreferenceHelper.getString(context, "getText19", "");
    }

    public static boolean isFlag4(Context context) {
        return PreferenceHelper.getBoolean(context, "isFlag4", true);
    }

    // Typed read and write accessors for stored settings; each one delegates to the preference helper.

    public static boolean isSsidCheckEnabled(Context context) {
        // Default true when nothing is stored under "isSsidCheckEnabled".
        return PreferenceHelper.getBoolean(context, "isSsidCheckEnabled", true);
    }

    public static String getSsidList(Context context) {
        return PreferenceHelper.getString(context, "getSsidList", "");
    }

    public static String getModelGroupList(Context context) {
        return PreferenceHelper.getString(context, "getModelGroupList", "");
    }

    public static String getModelDetailList(Context context) {
        return PreferenceHelper.getString(context, "getModelDetailList", "");
    }

    public static String getGroupDetailList(Context context) {
        return PreferenceHelper.getString(context, "getGroupDetailList", "");
    }

    public static void setCurrentExecItem(Context context, String item) {
        PreferenceHelper.putString(context, "setCurrentExecItem", item);
    }

    /**
     * Default 99; setCurrentBatteryLevel writes this key.
     */
    public static int getCurrentBatteryLevel(Context context) {
        return PreferenceHelper.getInt(context, "getCurrentBatteryLevel", 99);
    }

    public static String getSystemGroupInfo(Context context) {
        return PreferenceHelper.getString(context, "getSystemGroupInfo", "");
    }

    public static boolean isWifiAutoDisableEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isWifiAutoDisableEnabled", true);
    }

    public static String getSavedWifiSsid(Context context) {
        return PreferenceHelper.getString(context, "getSavedWifiSsid", "");
    }

    /**
     * Writes "getSavedWifiSsid", so getSavedWifiSsid returns the SSID given here.
     */
    public static void setSavedWifiSsid(Context context, String ssid) {
        PreferenceHelper.putString(context, "getSavedWifiSsid", ssid);
    }

    public static String getProgramStartTimestamp(Context context) {
        return PreferenceHelper.getString(context, "getProgramStartTimestamp", "");
    }

    public static String getNextScheduledRun(Context context) {
        return PreferenceHelper.getString(context, "getNextScheduledRun", "");
    }

    /**
     * Default 1, while getExecuteCount defaults to 0; setRunCount writes this key.
     */
    public static int getRunCount(Context context) {
        return PreferenceHelper.getInt(context, "getRunCount", 1);
    }

    public static String getLastRunResult(Context context) {
        return PreferenceHelper.getString(context, "getLastRunResult", "");
    }

    /**
     * Writes "getLastRunResult", so it forms a pair with getLastRunResult.
     */
    public static void setLastRunResult(Context context, String result) {
        PreferenceHelper.putString(context, "getLastRunResult", result);
    }

    public static String getFastboot3DeviceType(Context context) {
        return PreferenceHelper.getString(context, "getFastboot3DeviceType", "");
    }

    public static String getFastboot3DeviceModel(Context context) {
        return PreferenceHelper.getString(context, "getFastboot3DeviceModel", "");
    }

    /**
     * Default true, so a flow is reported in progress when nothing is stored.
     */
    public static boolean isFastboot3FlowInProgress(Context context) {
        return PreferenceHelper.getBoolean(context, "isFastboot3FlowInProgress", true);
    }

    public static String getFastboot3LastDetectedTime(Context context) {
        return PreferenceHelper.getString(context, "getFastboot3LastDetectedTime", "");
    }

    /**
     * Writes the key getFastboot3LastDetectedTime reads.
     */
    public static void setFastboot3LastDetectedTime(Context context, String time) {
        PreferenceHelper.putString(context, "getFastboot3LastDetectedTime", time);
    }

    /**
     * Default 0; setExecuteCount writes this key.
     */
    public static int getExecuteCount(Context context) {
        return PreferenceHelper.getInt(context, "getExecuteCount", 0);
    }

    public static boolean isPortChecked(Context context) {
        return PreferenceHelper.getBoolean(context, "isPortChecked", true);
    }

    public static boolean isOverheatWarningEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isOverheatWarningEnabled", true);
    }

    /**
     * Reads under whatever key the caller passes, with an empty default. setTargetDeviceIp always
     * stores under "setTargetDeviceIp", so only that literal as targetKey returns its value.
     * Passing "getTargetIp1" reads the same entry as getTargetIp1.
     */
    public static String getTargetDeviceIp(Context context, String targetKey) {
        return PreferenceHelper.getString(context, targetKey, "");
    }

    public static void setTargetDeviceIp(Context context, String ip) {
        PreferenceHelper.putString(context, "setTargetDeviceIp", ip);
    }

    public static String getTargetIp1(Context context) {
        return PreferenceHelper.getString(context, "getTargetIp1", "");
    }

    public static String getTargetIp2(Context context) {
        return PreferenceHelper.getString(context, "getTargetIp2", "");
    }

    public static boolean isWatchdogEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isWatchdogEnabled", true);
    }

    /**
     * Writes "getWatchdogHitCount", which getWatchdogHitCount reads with default 0.
     */
    public static void setWatchdogHitCount(Context context, int count) {
        PreferenceHelper.putInt(context, "getWatchdogHitCount", count);
    }

    /**
     * Writes the key getWatchdogRunningPkg reads.
     */
    public static void setWatchdogRunningPkg(Context context, String pkg) {
        PreferenceHelper.putString(context, "getWatchdogRunningPkg", pkg);
    }

    public static boolean isWatchdogActive(Context context) {
        return PreferenceHelper.getBoolean(context, "isWatchdogActive", true);
    }

    public static String getWatchdogRunningPkg(Context context) {
        return PreferenceHelper.getString(context, "getWatchdogRunningPkg", "");
    }

    public static String getWatchdogMode(Context context) {
        return PreferenceHelper.getString(context, "getWatchdogMode", "");
    }

    /**
     * Default 100; setWatchdogThreshold writes this key.
     */
    public static int getWatchdogThreshold(Context context) {
        return PreferenceHelper.getInt(context, "getWatchdogThreshold", 100);
    }

    /**
     * Writes "getWatchdogMode", paired with getWatchdogMode.
     */
    public static void setWatchdogMode(Context context, String mode) {
        PreferenceHelper.putString(context, "getWatchdogMode", mode);
    }

    public static String getCalendarKey(Context context) {
        return PreferenceHelper.getString(context, "getCalendarKey", "");
    }

    /**
     * Long with default 0L under "getLastWatchdogTime".
     */
    public static long getLastWatchdogTime(Context context) {
        return PreferenceHelper.getLong(context, "getLastWatchdogTime", 0L);
    }

    public static String getLastWatchdogReason(Context context) {
        return PreferenceHelper.getString(context, "getLastWatchdogReason", "");
    }

    public static void setExecuteCount(Context context, int count) {
        PreferenceHelper.putInt(context, "getExecuteCount", count);
    }

    public static void setRunCount(Context context, int count) {
        PreferenceHelper.putInt(context, "getRunCount", count);
    }

    public static int getWatchdogHitCount(Context context) {
        return PreferenceHelper.getInt(context, "getWatchdogHitCount", 0);
    }

    public static String getUnknownExitedAppName(Context context) {
        return PreferenceHelper.getString(context, "getUnknownExitedAppName", "");
    }

    public static String getDefConfig3(Context context) {
        return PreferenceHelper.getString(context, "getDefConfig3", "");
    }

    public static String getPingTarget(Context context) {
        return PreferenceHelper.getString(context, "getPingTarget", "");
    }

    /**
     * Writes "getUnclosedDialogName", read by getUnclosedDialogName.
     */
    public static void setUnclosedDialogName(Context context, String dialogName) {
        PreferenceHelper.putString(context, "getUnclosedDialogName", dialogName);
    }

    /**
     * Default 10; setPingInterval writes this key.
     */
    public static int getPingInterval(Context context) {
        return PreferenceHelper.getInt(context, "getPingInterval", 10);
    }

    public static String getPingResult(Context context) {
        return PreferenceHelper.getString(context, "getPingResult", "");
    }

    public static String getStorageMonitorPath(Context context) {
        return PreferenceHelper.getString(context, "getStorageMonitorPath", "");
    }

    public static void setUnknownExitedAppName(Context context, String appName) {
        PreferenceHelper.putString(context, "getUnknownExitedAppName", appName);
    }

    public static void setPingInterval(Context context, int interval) {
        PreferenceHelper.putInt(context, "getPingInterval", interval);
    }

    public static String getUnclosedDialogName(Context context) {
        return PreferenceHelper.getString(context, "getUnclosedDialogName", "");
    }

    /**
     * Writes the key getCurrentBatteryLevel reads, where 99 is the default.
     */
    public static void setCurrentBatteryLevel(Context context, int level) {
        PreferenceHelper.putInt(context, "getCurrentBatteryLevel", level);
    }

    public static void setWatchdogThreshold(Context context, int threshold) {
        PreferenceHelper.putInt(context, "getWatchdogThreshold", threshold);
    }

    public static void setBitRate(Context context, int bitRate) {
        PreferenceHelper.putInt(context, "setBitRate", bitRate);
    }

    public static void setDisplayMode(Context context, int mode) {
        PreferenceHelper.putInt(context, "setDisplayMode", mode);
    }

    public static boolean isFirstBootupDone(Context context) {
        return PreferenceHelper.getBoolean(context, "isFirstBootupDone", true);
    }

    public static void setGroupSize(Context context, int size) {
        PreferenceHelper.putInt(context, "setGroupSize", size);
    }

    /**
     * Default 1500000, the same literal getIntSettingDefault1500000 uses, but read from a separate
     * key.
     */
    public static int getDefConfig5(Context context) {
        return PreferenceHelper.getInt(context, "getDefConfig5", 1500000);
    }

    // Falls back to true when the stored flag is off and no secondary storage is present.
    public static boolean getDefConfig6(Context context) {
        boolean b1 = PreferenceHelper.getBoolean(context, "getDefConfig6", true);
        // The ternary binds last, so this reads as (b1 || hasSecondaryStorage) ? b1 : true.
        // Traced: when b1 is true, hasSecondaryStorage is never called and true is returned. When
        // b1 is false and secondary storage is present, b1 (false) is returned; without secondary
        // storage the result is true.
        return b1
                || StorageUtils.hasSecondaryStorage(context)
                ? b1 : true;
    }

    public static void setFramesPerSec(Context context, int framesPerSec) {
        PreferenceHelper.putInt(context, "setFramesPerSec", framesPerSec);
    }

    /**
     * Default 2 under "getDefConfig8".
     */
    public static int getDefConfig8(Context context) {
        return PreferenceHelper.getInt(context, "getDefConfig8", 2);
    }

    public static void setLastForegroundPkg(Context context, String pkg) {
        PreferenceHelper.putString(context, "setLastForegroundPkg", pkg);
    }

    /**
     * Default true under "getBgMode".
     */
    public static boolean getBgMode(Context context) {
        return PreferenceHelper.getBoolean(context, "getBgMode", true);
    }

    /**
     * Stores an int under "setLastForegroundClass"; setLastForegroundPkg keeps its String under a
     * separate key.
     */
    public static void setLastForegroundClass(Context context, int cls) {
        PreferenceHelper.putInt(context, "setLastForegroundClass", cls);
    }

    public static boolean isAutoReturnAndWait(Context context) {
        return PreferenceHelper.getBoolean(context, "isAutoReturnAndWait", true);
    }

    public static void setLastRunningTestcase(Context context, String testcase) {
        PreferenceHelper.putString(context, "setLastRunningTestcase", testcase);
    }

    public static boolean isExecuteNetworkResearch(Context context) {
        return PreferenceHelper.getBoolean(context, "isExecuteNetworkResearch", true);
    }

    public static void setTvUsbSerial(Context context, String serial) {
        PreferenceHelper.putString(context, "setTvUsbSerial", serial);
    }

    // Typed getters and setters that read and write app settings through PreferenceHelper.

    public static boolean getBooleanSettingTrueA(Context ctx) {
        // Default true under "getBooleanSettingTrueA". The B, C and D variants also default to
        // true, but each has its own key.
        return PreferenceHelper.getBoolean(ctx, "getBooleanSettingTrueA", true);
    }

    public static void setIntSettingA(Context ctx, int mulValue) {
        PreferenceHelper.putInt(ctx, "setIntSettingA", mulValue);
    }

    public static int getIntSettingByIndex(Context ctx, int mulValue) {
        // This local is only the default; it does not limit the range of mulValue.
        int settingsCount = 12;
        // With mulValue 3 the key becomes "getIntSettingByIndex3", and the trailing empty string
        // adds nothing. setIntIndexedPairTwo builds the same key, so it writes each index read
        // here; an index never written returns 12.
        int ret = PreferenceHelper.getInt(ctx, "getIntSettingByIndex" + mulValue + "", settingsCount);
        return ret;
    }

    /**
     * Writes "getStringSettingA", which getStringSettingA reads back.
     */
    public static void setStringSettingA(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "getStringSettingA", s);
    }

    public static void setBooleanSettingA(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "setBooleanSettingA", onOff);
    }

    /**
     * Default 0 under "getIntSettingZeroA".
     */
    public static int getIntSettingZeroA(Context ctx) {
        return PreferenceHelper.getInt(ctx, "getIntSettingZeroA", 0);
    }

    public static void setIntSettingB(Context ctx, int mulValue) {
        PreferenceHelper.putInt(ctx, "setIntSettingB", mulValue);
    }

    public static String getStringSettingA(Context ctx) {
        return PreferenceHelper.getString(ctx, "getStringSettingA", "");
    }

    /**
     * Writes "getStringSettingB", paired with getStringSettingB.
     */
    public static void setStringSettingB(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "getStringSettingB", s);
    }

    public static String getStringSettingB(Context ctx) {
        String s = PreferenceHelper.getString(ctx, "getStringSettingB", "");

        return s;
    }

    public static String getStringSettingC(Context ctx) {
        return PreferenceHelper.getString(ctx, "getStringSettingC", "");
    }

    /**
     * Writes "getStringSettingC", paired with getStringSettingC.
     */
    public static void setStringSettingC(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "getStringSettingC", s);
    }

    public static void setBooleanSettingB(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "setBooleanSettingB", onOff);
    }

    /**
     * Writes "getCountryCode3", which getCountryCode3 returns. getStringSettingD reads
     * "getStringSettingD" and does not see this value.
     */
    public static void setStringSettingD(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "getCountryCode3", s);
    }

    public static String getStringSettingD(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "getStringSettingD", "");

        return ret;
    }

    public static void setStringSettingE(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "getStringSettingE", s);
    }

    /**
     * Default false under "getBooleanSettingFalseA"; getBooleanSettingFalseB uses a separate key
     * with the same default.
     */
    public static boolean getBooleanSettingFalseA(Context ctx) {
        boolean val = PreferenceHelper.getBoolean(ctx, "getBooleanSettingFalseA", false);
        return val;
    }

    public static boolean getBooleanSettingFalseB(Context ctx) {
        boolean val = PreferenceHelper.getBoolean(ctx, "getBooleanSettingFalseB", false);
        return val;
    }

    public static void setStringSettingF(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "getStringSettingF", s);
    }

    public static String getStringSettingE(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "getStringSettingE", "");
        return ret;
    }

    public static String getStringSettingF(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "getStringSettingF", "");
        return ret;
    }

    public static boolean getBooleanSettingTrueB(Context ctx) {
        return PreferenceHelper.getBoolean(ctx, "getBooleanSettingTrueB", true);
    }

    public static void setIntSettingC(Context ctx, int mulValue) {
        PreferenceHelper.putInt(ctx, "setIntSettingC", mulValue);
    }

    public static String getStringSettingG(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "getStringSettingG", "");
        return ret;
    }

    public static void setIntSettingD(Context ctx, int mulValue) {
        PreferenceHelper.putInt(ctx, "setIntSettingD", mulValue);
    }

    /**
     * The local holds the default of 150; nothing else is done with it.
     */
    public static int getIntSettingDefault150(Context ctx) {
        int defVal = 150;
        return PreferenceHelper.getInt(ctx, "getIntSettingDefault150", defVal);
    }

    public static void setStringSettingG(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "getStringSettingG", s);
    }

    public static String getStringSettingH(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "getStringSettingH", "");
        return ret;
    }

    public static void setBooleanSettingC(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "setBooleanSettingC", onOff);
    }

    /**
     * The boxed Integer unboxes when passed as the int default. It comes from a literal, so it
     * cannot be null.
     */
    public static int getIntSettingDefault60000(Context ctx) {
        Integer defVal = 60000;
        int val = PreferenceHelper.getInt(ctx, "getIntSettingDefault60000", defVal);
        return val;
    }

    public static void setIntSettingE(Context ctx, int mulValue) {
        PreferenceHelper.putInt(ctx, "setIntSettingE", mulValue);
    }

    public static String getStringSettingI(Context ctx) {
        return PreferenceHelper.getString(ctx, "getStringSettingI", "");
    }

    /**
     * Stores under any caller-chosen key. Passing an existing literal such as "getText1" replaces
     * the value getText1 returns.
     */
    public static void setStringSettingByKey(Context ctx, String key, String value) {
        PreferenceHelper.putString(ctx, key, value);
    }

    public static void setBooleanSettingD(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "setBooleanSettingD", onOff);
    }

    /**
     * Default 1500000, read from a key separate from getDefConfig5's.
     */
    public static int getIntSettingDefault1500000(Context ctx) {
        int ret = PreferenceHelper.getInt(ctx, "getIntSettingDefault1500000", 1500000);
        return ret;
    }

    public static void setStringSettingH(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "getStringSettingH", s);
    }

    /**
     * Default 1 under "getIntSettingDefault1A". The 1B and 1C variants have separate keys with the
     * same default.
     */
    public static int getIntSettingDefault1A(Context ctx) {
        int val = PreferenceHelper.getInt(ctx, "getIntSettingDefault1A", 1);
        return val;
    }

    public static String getStringSettingJ(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "getStringSettingJ", "");
        return ret;
    }

    public static void setBooleanSettingE(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "setBooleanSettingE", onOff);
    }

    public static String getStringSettingK(Context ctx) {
        return PreferenceHelper.getString(ctx, "getStringSettingK", "");
    }

    public static boolean getBooleanSettingTrueC(Context ctx) {
        boolean val = PreferenceHelper.getBoolean(ctx, "getBooleanSettingTrueC", true);
        return val;
    }

    public static void setStringSettingI(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "getStringSettingI", s);
    }

    public static void setBooleanSettingF(Context ctx, boolean boolValue) {
        PreferenceHelper.putBoolean(ctx, "setBooleanSettingF", boolValue);
    }

    public static String getStringSettingL(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "getStringSettingL", "");
        return ret;
    }

    public static void setStringSettingJ(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "getStringSettingJ", s);
    }

    /**
     * setBufferSize writes this "getIntSettingDefault1B" key. getBufferSize reads it too, but with
     * default 0.
     */
    public static int getIntSettingDefault1B(Context ctx) {
        int val = PreferenceHelper.getInt(ctx, "getIntSettingDefault1B", 1);
        return val;
    }

    /**
     * Default 0 under "getIntSettingZeroC".
     */
    public static int getIntSettingZeroC(Context ctx) {
        return PreferenceHelper.getInt(ctx, "getIntSettingZeroC", 0);
    }

    public static void setStringSettingK(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "getStringSettingK", s);
    }

    /**
     * Writes "getDeviceId", the key getDeviceId reads and setDeviceId also writes.
     */
    public static void setStringSettingL(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "getDeviceId", s);
    }

    public static String getStringSettingM(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "getStringSettingM", "");
        return ret;
    }

    public static void setBooleanSettingG(Context ctx, boolean boolValue) {
        PreferenceHelper.putBoolean(ctx, "setBooleanSettingG", boolValue);
    }

    /**
     * Default 1; setScrollSpeed writes this "getIntSettingDefault1C" key.
     */
    public static int getIntSettingDefault1C(Context ctx) {
        int val = PreferenceHelper.getInt(ctx, "getIntSettingDefault1C", 1);
        return val;
    }

    public static boolean getBooleanSettingTrueD(Context ctx) {
        return PreferenceHelper.getBoolean(ctx, "getBooleanSettingTrueD", true);
    }

    public static void setBooleanSettingH(Context ctx, boolean boolValue) {
        PreferenceHelper.putBoolean(ctx, "setBooleanSettingH", boolValue);
    }

    /**
     * Default 5; writeNumber6 writes this key.
     */
    public static int getIntSettingDefault5A(Context ctx) {
        int defVal = 5;
        int val = PreferenceHelper.getInt(ctx, "getIntSettingDefault5A", defVal);
        return val;
    }

    public static void setStringSettingM(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "getStringSettingM", s);
    }

    /**
     * The index is appended, so mulValue 0 reads "getStringSettingByIndex0" and 10 reads
     * "getStringSettingByIndex10".
     */
    public static String getStringSettingByIndex(Context ctx, int mulValue) {
        String ret = PreferenceHelper.getString(ctx, "getStringSettingByIndex" + mulValue, "");
        return ret;
    }

    /**
     * Default 5; setIntSettingDefault5B writes this key.
     */
    public static int getIntSettingDefault5B(Context ctx) {
        int val = PreferenceHelper.getInt(ctx, "getIntSettingDefault5B", 5);
        return val;
    }

    public static void setStringSettingN(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "getStringSettingN", s);
    }

    /**
     * Writes "isAutoSyncEnabled", so isAutoSyncEnabled returns this value.
     */
    public static void setBooleanSettingI(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "isAutoSyncEnabled", onOff);
    }

    /**
     * Writes "getDeviceId2", which getDeviceId2 reads back.
     */
    public static void setStringSettingO(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "getDeviceId2", s);
    }

    public static String getStringSettingN(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "getStringSettingN", "");
        return ret;
    }

    /**
     * Writes "isLoggedIn", the key isLoggedIn reads with default true.
     */
    public static void setBooleanSettingJ(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "isLoggedIn", onOff);
    }

    public static void setStringSettingP(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "setStringSettingP", s);
    }

    /**
     * Default 46 under "getIntSettingDefault46".
     */
    public static int getIntSettingDefault46(Context ctx) {
        int val = PreferenceHelper.getInt(ctx, "getIntSettingDefault46", 46);
        return val;
    }

    /**
     * Writes "readFlagWithFallback", which readFlagWithFallback reads with default false.
     */
    public static void setBooleanSettingK(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "readFlagWithFallback", onOff);
    }

    public static void setBooleanSettingL(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "setBooleanSettingL", onOff);
    }

    public static String getStringSettingO(Context ctx) {
        return PreferenceHelper.getString(ctx, "getStringSettingO", "");
    }

    public static void setBooleanSettingM(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "setBooleanSettingM", onOff);
    }

    public static int getIntSettingZeroB(Context ctx) {
        return PreferenceHelper.getInt(ctx, "getIntSettingZeroB", 0);
    }

    /**
     * Writes the key getIntSettingZeroB reads, with 0 as its default.
     */
    public static void setIntSettingZeroB(Context ctx, int value) {
        PreferenceHelper.putInt(ctx, "getIntSettingZeroB", value);
    }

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

    public static String getDisplayName(Context context) {
        // Reads the key setDisplayName writes, with an empty default.
        return PreferenceHelper.getString(context,
            "getDisplayName", "");
    }

    /**
     * Writes "isSoundEnabled", which isSoundEnabled reads with default true. isSoundEnabled2 is a
     * separate entry.
     */
    public static void setSoundEnabled(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "isSoundEnabled", enabled);
    }

    /**
     * Default 1; setFontScale writes this key.
     */
    public static int getFontScale(Context context) {
        return PreferenceHelper.getInt(context,
            "getFontScale", 1);
    }

    public static String getEmailAddress(Context context) {
        return PreferenceHelper.getString(context,
            "getEmailAddress", "");
    }

    /**
     * Writes "isWifiOnly", the key isWifiOnly reads.
     */
    public static void setWifiOnly(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "isWifiOnly", enabled);
    }

    /**
     * Default 200, the same as getDefaultMaxItems, but stored under a separate key; setMaxItems
     * writes this one.
     */
    public static int getMaxItems(Context context) {
        return PreferenceHelper.getInt(context,
            "getMaxItems", 200);
    }

    /**
     * Writes "isOfflineEnabled", paired with isOfflineEnabled, whose default is false.
     */
    public static void setOfflineEnabled(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "isOfflineEnabled", enabled);
    }

    /**
     * Writes "getEmailAddress", which getEmailAddress reads back.
     */
    public static void setEmailAddress(Context context, String value) {
        PreferenceHelper.putString(context, "getEmailAddress", value);
    }

    /**
     * Writes "isSyncEnabled", read by isSyncEnabled with default true.
     */
    public static void setSyncEnabled(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "isSyncEnabled", enabled);
    }

    public static void setFontScale(Context context, int value) {
        PreferenceHelper.putInt(context, "getFontScale", value);
    }

    /**
     * The in-memory mode is updated first and the flag is persisted after. The persisted boolean
     * does not restore borderColorMode on its own.
     */
    public static void setBorderColorEnabled(Context context, boolean enabled) {
        try {
            // When enabled is true the mode becomes 2 without touching resources, so that branch
            // cannot reach the catch.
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
        // This runs after the try block, so the flag is stored even when the resource read threw
        // and borderColorMode kept its earlier value.
        PreferenceHelper.putBoolean(context, "setBorderColorEnabled", enabled);
    }

    public static void setMaxItems(Context context, int value) {
        // Writes "getMaxItems", so getMaxItems returns it instead of 200.
        PreferenceHelper.putInt(context, "getMaxItems", value);
    }

    /**
     * Writes "getDeviceName", the key getDeviceName reads and setDeviceName writes.
     */
    public static void setAvatarUrl(Context context, String value) {
        PreferenceHelper.putString(context, "getDeviceName", value);
    }

    /**
     * Reads "getAvatarUrl", not the key setAvatarUrl writes.
     */
    public static String getAvatarUrl(Context context) {
        return PreferenceHelper.getString(context,
            "getAvatarUrl", "");
    }

    public static void setHideWatchedVideos(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "setHideWatchedVideos", enabled);
    }

    /**
     * Writes "getPreferredServer", paired with getPreferredServer.
     */
    public static void setPreferredServer(Context context, String value) {
        PreferenceHelper.putString(context, "getPreferredServer", value);
    }

    public static String getPreferredServer(Context context) {
        return PreferenceHelper.getString(context,
            "getPreferredServer", "");
    }

    /**
     * Writes "getVolumeLevel", which getVolumeLevel reads with default 100.
     */
    public static void setVolumeLevel(Context context, int value) {
        PreferenceHelper.putInt(context, "getVolumeLevel", value);
    }

    public static void setThemeName(Context context, String value) {
        PreferenceHelper.putString(context, "getThemeName", value);
    }

    public static void setRefreshTimeout(Context context, int value) {
        PreferenceHelper.putInt(context, "getRefreshTimeout", value);
    }

    public static void setPlaylistOrder(Context context, int value) {
        PreferenceHelper.putInt(context, "getPlaylistOrder", value);
    }

    /**
     * Writes "getIntSettingDefault1B". Before any write, getIntSettingDefault1B reports 1 and
     * getBufferSize reports 0 for this same entry, because each passes its own default.
     */
    public static void setBufferSize(Context context, int value) {
        PreferenceHelper.putInt(context, "getIntSettingDefault1B", value);
    }

    public static void setGreenTheme(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "setGreenTheme", enabled);
    }

    /**
     * Writes "getSearchHistory", which getSearchHistory reads; setSearchHistory2 uses another key.
     */
    public static void setSearchHistory(Context context, String value) {
        PreferenceHelper.putString(context, "getSearchHistory", value);
    }

    /**
     * Writes "getFontSize", read by getFontSize with default 1.
     */
    public static void setFontSize(Context context, int value) {
        PreferenceHelper.putInt(context, "getFontSize", value);
    }

    /**
     * Default 100.
     */
    public static int getVolumeLevel(Context context) {
        return PreferenceHelper.getInt(context,
            "getVolumeLevel", 100);
    }

    public static String getSearchHistory(Context context) {
        return PreferenceHelper.getString(context,
            "getSearchHistory", "");
    }

    /**
     * Default 300000; setRefreshTimeout writes this key.
     */
    public static int getRefreshTimeout(Context context) {
        return PreferenceHelper.getInt(context,
            "getRefreshTimeout", 300000);
    }

    /**
     * Writes "getLaunchCount", read by getLaunchCount with default 0.
     */
    public static void setLaunchCount(Context context, int value) {
        PreferenceHelper.putInt(context, "getLaunchCount", value);
    }

    /**
     * Writes "isAutoplay", which isAutoplay reads with default true.
     */
    public static void setAutoplay(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "isAutoplay", enabled);
    }

    /**
     * Default 0; setPlaylistOrder writes this key.
     */
    public static int getPlaylistOrder(Context context) {
        return PreferenceHelper.getInt(context,
            "getPlaylistOrder", 0);
    }

    public static void setLocationEnabled(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "setLocationEnabled", enabled);
    }

    public static void setSelectedTab(Context context, int value) {
        PreferenceHelper.putInt(context, "setSelectedTab", value);
    }

    public static void setGridColumns(Context context, int value) {
        PreferenceHelper.putInt(context, "setGridColumns", value);
    }

    /**
     * Writes "getUserId", paired with getUserId.
     */
    public static void setUserId(Context context, String value) {
        PreferenceHelper.putString(context, "getUserId", value);
    }

    public static String getUserId(Context context) {
        return PreferenceHelper.getString(context,
            "getUserId", "");
    }

    public static void setVibrationEnabled(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "setVibrationEnabled", enabled);
    }

    /**
     * Writes "getLastVersion", paired with getLastVersion; setLastVersionCode keeps an int under a
     * separate key.
     */
    public static void setLastVersion(Context context, String value) {
        PreferenceHelper.putString(context, "getLastVersion", value);
    }

    public static void setFirstLaunch(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "setFirstLaunch", enabled);
    }

    public static String getLastVersion(Context context) {
        return PreferenceHelper.getString(context,
            "getLastVersion", "");
    }

    /**
     * Writes "getDownloadPath", paired with getDownloadPath.
     */
    public static void setDownloadPath(Context context, String value) {
        PreferenceHelper.putString(context, "getDownloadPath", value);
    }

    /**
     * Default false under "isOfflineEnabled".
     */
    public static boolean isOfflineEnabled(Context context) {
        return PreferenceHelper.getBoolean(context,
            "isOfflineEnabled", false);
    }

    /**
     * Writes "getDeviceName", the same key setAvatarUrl writes, so the later call wins.
     */
    public static void setDeviceName(Context context, String value) {
        PreferenceHelper.putString(context, "getDeviceName", value);
    }

    public static void setDefaultCategory(Context context, String value) {
        PreferenceHelper.putString(context, "setDefaultCategory", value);
    }

    public static void setLastVersionCode(Context context, int value) {
        PreferenceHelper.putInt(context, "setLastVersionCode", value);
    }

    public static void setShowHints(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "setShowHints", enabled);
    }

    public static void setBrightnessLevel(Context context, int value) {
        PreferenceHelper.putInt(context, "setBrightnessLevel", value);
    }

    public static void setKeepScreenOn(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "setKeepScreenOn", enabled);
    }

    /**
     * Writes "getCacheLimit", which getCacheLimit reads with default -1.
     */
    public static void setCacheLimit(Context context, int value) {
        PreferenceHelper.putInt(context, "getCacheLimit", value);
    }

    /**
     * Writes "getSortOrder", which getSortOrder returns.
     */
    public static void setSortOrder(Context context, String value) {
        PreferenceHelper.putString(context, "getSortOrder", value);
    }

    public static void setLastQuery(Context context, String value) {
        PreferenceHelper.putString(context, "setLastQuery", value);
    }

    /**
     * Writes "isAnalyticsEnabled", which isAnalyticsEnabled reads with default false.
     */
    public static void setAnalyticsEnabled(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "isAnalyticsEnabled", enabled);
    }

    /**
     * Writes "isAutoUpdateEnabled", so isAutoUpdateEnabled returns this value; neither dark-mode
     * getter reads this key.
     */
    public static void setDarkMode(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "isAutoUpdateEnabled", enabled);
    }

    public static String getDownloadPath(Context context) {
        return PreferenceHelper.getString(context,
            "getDownloadPath", "");
    }

    /**
     * Default true, which differs from isAutoPlayEnabled's false because the two read separate
     * keys.
     */
    public static boolean isAutoplay(Context context) {
        return PreferenceHelper.getBoolean(context,
            "isAutoplay", true);
    }

    public static void setFullscreen(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "setFullscreen", enabled);
    }

    public static void setStartPage(Context context, String value) {
        PreferenceHelper.putString(context, "setStartPage", value);
    }

    public static void setWallpaperPath(Context context, String value) {
        PreferenceHelper.putString(context, "setWallpaperPath", value);
    }

    public static void setRingtoneUri(Context context, String value) {
        PreferenceHelper.putString(context, "setRingtoneUri", value);
    }

    public static void setAutoUpdate(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "setAutoUpdate", enabled);
    }


    /**
     * Stores an int under "brlav", which getBrlav reads back with default 0.
     */
    public static void putBrlav(Context context, int value) {
        PreferenceHelper.putInt(context,
                "brlav", value);
    }

    public static void putLmvndkcso(Context context, int value) {
        PreferenceHelper.putInt(context,
                "lmvndkcso", value);
    }

    /**
     * Stores under "brdon", which getBrdon reads with default false. getBroff reads the separate
     * "broff" key.
     */
    public static void putBrdon(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "brdon", value);
    }

    public static void putLklerjgui(Context context, String value) {
        PreferenceHelper.putString(context,
                "lklerjgui", value);
    }

    /**
     * "dif_spsh_a" and the "dif_spsh_s" key used by putDifSpshS are separate entries.
     */
    public static void putDifSpshA(Context context, int value) {
        PreferenceHelper.putInt(context,
                "dif_spsh_a", value);
    }

    public static void putThtropgfdjkyure(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "thtropgfdjkyure", value);
    }

    public static void putDifSpshS(Context context, int value) {
        PreferenceHelper.putInt(context,
                "dif_spsh_s", value);
    }

    /**
     * Default 1; putIconsShowTagPcontrol writes this same key.
     */
    public static int getIconsShowTagPcontrol(Context context) {
        return PreferenceHelper.getInt(context,
                "icons_show_tag_pcontrol", 1);
    }

    public static void putCfPdMv52343d3(Context context, String value) {
        PreferenceHelper.putString(context,
                "cf_pd_mv52343d3", value);
    }

    public static void putNinLtb(Context context, int value) {
        PreferenceHelper.putInt(context,
                "nin_ltb", value);
    }

    public static void putCums(Context context, String value) {
        PreferenceHelper.putString(context,
                "cums", value);
    }

    public static void putUfrjkemlq(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "ufrjkemlq", value);
    }

    /**
     * The default is the string "-1", not the empty string, so callers testing for "" will not
     * treat an unset value as empty.
     */
    public static String getBguhhddrfhhh3(Context context) {
        return PreferenceHelper.getString(context,
                "bguhhddrfhhh3", "-1");
    }

    public static void putUfrjnsrq(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "ufrjnsrq", value);
    }

    /**
     * Reads the key putBrdon writes, with default false.
     */
    public static boolean getBrdon(Context context) {
        return PreferenceHelper.getBoolean(context,
                "brdon", false);
    }

    public static void putUrtfnsgsdl(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "urtfnsgsdl", value);
    }

    /**
     * Reads the key putBrlav writes, with default 0.
     */
    public static int getBrlav(Context context) {
        return PreferenceHelper.getInt(context,
                "brlav", 0);
    }

    public static void putWuehjsdhd(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "wuehjsdhd", value);
    }

    /**
     * Default true under "broff", a key separate from "brdon".
     */
    public static boolean getBroff(Context context) {
        return PreferenceHelper.getBoolean(context,
                "broff", true);
    }

    public static void putOirfaq(Context context, String value) {
        PreferenceHelper.putString(context,
                "oirfaq", value);
    }

    /**
     * Default true under "brota".
     */
    public static boolean getBrota(Context context) {
        return PreferenceHelper.getBoolean(context,
                "brota", true);
    }

    public static void putOkgjryt(Context context, String value) {
        PreferenceHelper.putString(context,
                "okgjryt", value);
    }

    // Indexed keys: the entry position is appended to the key
    public static String getDsosmj2(Context context, int position) {
        // Position 4 gives the key "dsosmj24", and a negative position such as -1 gives
        // "dsosmj2-1".
        return PreferenceHelper.getString(context,
                "dsosmj2" + position, "");
    }

    public static void putYtotkr(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "ytotkr", value);
    }

    /**
     * Same scheme with prefix "dsosmj3": position 4 reads "dsosmj34", with an empty default.
     */
    public static String getDsosmj3(Context context, int position) {
        return PreferenceHelper.getString(context,
                "dsosmj3" + position, "");
    }

    public static void putPidejsjcdk(Context context, int value) {
        PreferenceHelper.putInt(context,
                "pidejsjcdk", value);
    }

    public static void putGdcsgc(Context context, String value) {
        PreferenceHelper.putString(context,
                "gdcsgc", value);
    }

    public static void putPoreusdgysd(Context context, int value) {
        PreferenceHelper.putInt(context,
                "poreusdgysd", value);
    }

    /**
     * Boolean per position, with default true: position 0 reads "dsosmj50".
     */
    public static boolean getDsosmj5(Context context, int position) {
        return PreferenceHelper.getBoolean(context,
                "dsosmj5" + position, true);
    }

    public static void putOreijjgieor(Context context, String value) {
        PreferenceHelper.putString(context,
                "oreijjgieor", value);
    }

    public static String getIjfdrudke(Context context) {
        return PreferenceHelper.getString(context,
                "ijfdrudke", "");
    }

    /**
     * Boolean per position, but with default false, the opposite of getDsosmj5.
     */
    public static boolean getDsosmj7(Context context, int position) {
        return PreferenceHelper.getBoolean(context,
                "dsosmj7" + position, false);
    }

    public static void putRgijregijre(Context context, int value) {
        PreferenceHelper.putInt(context,
                "rgijregijre", value);
    }

    /**
     * Position 2 reads "dsosmj82", with an empty default.
     */
    public static String getDsosmj8(Context context, int position) {
        return PreferenceHelper.getString(context,
                "dsosmj8" + position, "");
    }

    public static void putRgiotrep(Context context, int value) {
        PreferenceHelper.putInt(context,
                "rgiotrep", value);
    }

    public static String getDsosmj9(Context context, int position) {
        return PreferenceHelper.getString(context,
                "dsosmj9" + position, "");
    }

    public static void putRtyegtrwufds(Context context, int value) {
        PreferenceHelper.putInt(context,
                "rtyegtrwufds", value);
    }

    public static void putGjtrlhjtr(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "gjtrlhjtr", value);
    }

    public static void putRwjdkidk(Context context, int value) {
        PreferenceHelper.putInt(context,
                "rwjdkidk", value);
    }

    public static void putGksdhrf(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "gksdhrf", value);
    }

    /**
     * Default "-1", like getBguhhddrfhhh3; putIotrjkdkjfhjdh3 writes this key.
     */
    public static String getIotrjkdkjfhjdh3(Context context) {
        return PreferenceHelper.getString(context,
                "iotrjkdkjfhjdh3", "-1");
    }

    public static void putHp01(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "hp01", value);
    }

    public static String getIrejfilermfkjmg(Context context) {
        return PreferenceHelper.getString(context,
                "irejfilermfkjmg", "");
    }

    /**
     * Writes "ijfdrudke", which getIjfdrudke reads back with an empty default.
     */
    public static void putIjfdrudke(Context context, String value) {
        PreferenceHelper.putString(context,
                "ijfdrudke", value);
    }

    /**
     * Default 1 under "irjfirgrrg".
     */
    public static int getIrjfirgrrg(Context context) {
        return PreferenceHelper.getInt(context,
                "irjfirgrrg", 1);
    }

    public static void putIkfyets3(Context context, String value) {
        PreferenceHelper.putString(context,
                "ikfyets3", value);
    }

    public static void putTghtrhrtrhtr(Context context, int value) {
        PreferenceHelper.putInt(context,
                "tghtrhrtrhtr", value);
    }

    /**
     * Writes the key getIconsShowTagPcontrol reads, replacing its default of 1.
     */
    public static void putIconsShowTagPcontrol(Context context, int value) {
        PreferenceHelper.putInt(context,
                "icons_show_tag_pcontrol", value);
    }

    public static void putJdigjerio(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "jdigjerio", value);
    }

    public static void putIotrjkdkjfhjdh3(Context context, String value) {
        PreferenceHelper.putString(context,
                "iotrjkdkjfhjdh3", value);
    }

    public static void putIvjvyghfdjhgb(Context context, String value) {
        PreferenceHelper.putString(context,
                "ivjvyghfdjhgb", value);
    }

    public static void putJkfkdffglgg(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "jkfkdffglgg", value);
    }

    public static void putIconsSortByFavorite(Context context, int value) {
        PreferenceHelper.putInt(context,
                "icons_sort_by_favorite", value);
    }

    public static void putJksdhjfhrehf(Context context, String value) {
        PreferenceHelper.putString(context,
                "jksdhjfhrehf", value);
    }

    public static void putJsilvukrhuf3(Context context, String value) {
        PreferenceHelper.putString(context,
                "jsilvukrhuf3", value);
    }

    public static void putJyrehjfusi(Context context, String value) {
        PreferenceHelper.putString(context,
                "jyrehjfusi", value);
    }

    public static void putKghsyeia(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "kghsyeia", value);
    }

    public static void putKlmlkuijuey(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "klmlkuijuey", value);
    }

    public static void putKopfiofurfruh(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "kopfiofurfruh", value);
    }

    public static void putKiuhjgfkreg3(Context context, String value) {
        PreferenceHelper.putString(context,
                "kiuhjgfkreg3", value);
    }

    public static void putKjhnjewud(Context context, String value) {
        PreferenceHelper.putString(context,
                "kjhnjewud", value);
    }

    public static void putLpewljkdfew(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "lpewljkdfew", value);
    }

    public static void putKoifdkiuhh(Context context, String value) {
        PreferenceHelper.putString(context,
                "koifdkiuhh", value);
    }

    public static void putKojidfgitiu(Context context, String value) {
        PreferenceHelper.putString(context,
                "kojidfgitiu", value);
    }

    public static void putJregkrelit(Context context, int value) {
        PreferenceHelper.putInt(context,
                "jregkrelit", value);
    }

    public static void putKhukdfhvrfu(Context context, int value) {
        PreferenceHelper.putInt(context,
                "khukdfhvrfu", value);
    }

    // The entry position sits inside the key
    public static String getRijgLrege(Context context, int position) {
        // Position 5 gives "rijg5lrege". Because the suffix is fixed, distinct positions such as 1
        // and 12 yield distinct keys ("rijg1lrege" and "rijg12lrege").
        return PreferenceHelper.getString(context,
                "rijg" + position + "lrege", "");
    }

    public static void putKjfrjfhdd(Context context, int value) {
        PreferenceHelper.putInt(context,
                "kjfrjfhdd", value);
    }

    public static void putLdfkjhdfru(Context context, String value) {
        PreferenceHelper.putString(context,
                "ldfkjhdfru", value);
    }

    public static void putOkgregkje(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "okgregkje", value);
    }


    public static void setIntValue(Context context, int value) {

        // Stores under "setIntValue"; none of the getters above pass that literal.
        PreferenceHelper.putInt(context,
                "setIntValue", value);
    }

    public static String getStringValue(Context context) {

        // Reads the key setStringValue writes, with an empty default.
        String value = PreferenceHelper.getString(context,
                "getStringValue",
                "");


        return value;
    }

    public static boolean getBooleanValue(Context context) {

        // Default false; setBooleanValue writes this "getBooleanValue" key.
        boolean value = PreferenceHelper.getBoolean(context,
                "getBooleanValue",
                false);


        return value;
    }

    public static String getStringValueOrEmpty(Context context) {

        String value = PreferenceHelper.getString(context,
                "getStringValueOrEmpty",
                "");
        return value;
    }

    public static void setIntSetting(Context context, int value) {

        PreferenceHelper.putInt(context,
                "setIntSetting", value);
    }

    public static void setBooleanValue(Context context, boolean value) {

        // Writes "getBooleanValue", so getBooleanValue returns this flag.
        PreferenceHelper.putBoolean(context,
                "getBooleanValue", value);
    }

    public static void setIntSettingTwo(Context context, int value) {

        PreferenceHelper.putInt(context,
                "setIntSettingTwo", value);
    }

    public static boolean getBooleanDefaultTrue(Context context) {

        // Default true under "getBooleanDefaultTrue".
        boolean value = PreferenceHelper.getBoolean(context,
                "getBooleanDefaultTrue",
                true);


        return value;
    }

    public static void setStringValue(Context context, String value) {

        // Writes "getStringValue", paired with getStringValue.
        PreferenceHelper.putString(context,
                "getStringValue", value);
    }

    public static boolean getBooleanFlag(Context context) {


        // Default true; setBooleanFlag writes this key, while setBooleanFlagTwo uses its own.
        boolean value = PreferenceHelper.getBoolean(context,
                "getBooleanFlag",
                true);


        return value;
    }

    public static String getStringSetting(Context context) {

        // Reads the key setStringSetting writes.
        String value = PreferenceHelper.getString(context,
                "getStringSetting",
                "");


        return value;
    }

    public static void setBooleanFlag(Context context, boolean value) {

        // Writes "getBooleanFlag", paired with getBooleanFlag.
        PreferenceHelper.putBoolean(context,
                "getBooleanFlag", value);
    }

    public static void setStringSetting(Context context, String value) {

        PreferenceHelper.putString(context,
                "getStringSetting", value);
    }

    public static void setBooleanFlagTwo(Context context, boolean value) {

        PreferenceHelper.putBoolean(context,
                "setBooleanFlagTwo", value);
    }

    public static void setBooleanOption(Context context, boolean value) {

        PreferenceHelper.putBoolean(context,
                "setBooleanOption", value);
    }

    public static void setIntOption(Context context, int value) {

        PreferenceHelper.putInt(context,
                "setIntOption", value);
    }

    public static void setBooleanSetting(Context context, boolean value) {


        PreferenceHelper.putBoolean(context,
                "setBooleanSetting", value);
    }

    public static void setIntCounter(Context context, int value) {

        // Writes "getIntDefaultOneAlt", so getIntDefaultOneAlt returns this value instead of 1.
        PreferenceHelper.putInt(context,
                "getIntDefaultOneAlt", value);
    }

    public static void setIntLimit(Context context, int value) {

        PreferenceHelper.putInt(context,
                "setIntLimit", value);
    }

    public static void setStringOption(Context context, String value) {

        PreferenceHelper.putString(context,
                "setStringOption", value);
    }

    public static void setIntLevel(Context context, int value) {

        PreferenceHelper.putInt(context,
                "setIntLevel", value);
    }

    public static String getStringAt(Context context, int index) {

        // Index 2 reads "getStringAt2"; setStringAtIndex builds the same key.
        String value = PreferenceHelper.getString(context,
                "getStringAt" + index,
                "");


        return value;
    }

    public static void setIntAt(Context context, int value) {

        // Uses the single key "setIntAt" with no index, so it does not write any of the per-index
        // entries that getIntAt reads.
        PreferenceHelper.putInt(context,
                "setIntAt", value);
    }

    public static boolean getBooleanAt(Context context, int index) {

        // Default true per index; setBooleanAtIndex writes "getBooleanAt" plus the index.
        boolean value = PreferenceHelper.getBoolean(context,
                "getBooleanAt" + index,
                true);


        return value;
    }

    public static void setIntSlot(Context context, int value) {

        PreferenceHelper.putInt(context,
                "setIntSlot", value);
    }

    public static String getStringSlot(Context context, int index) {


        // Index 3 reads "getStringSlot3", with an empty default.
        String value = PreferenceHelper.getString(context,
                "getStringSlot" + index,
                "");


        return value;
    }

    public static void setIntSlotTwo(Context context, int value) {


        PreferenceHelper.putInt(context,
                "setIntSlotTwo", value);
    }

    public static boolean getBooleanSlot(Context context, int index) {

        // Default true per index under "getBooleanSlot" plus the index. setBooleanSlot stores
        // under the fixed key "setBooleanSlot".
        boolean value = PreferenceHelper.getBoolean(context,
                "getBooleanSlot" + index,
                true);


        return value;
    }

    public static void setBooleanSlot(Context context, boolean value) {

        PreferenceHelper.putBoolean(context,
                "setBooleanSlot", value);
    }

    public static void setStringKey(Context context, String value) {


        PreferenceHelper.putString(context,
                "setStringKey", value);
    }

    public static void setStringKeyTwo(Context context, String value) {

        // Writes "getText1", the key shared by getText1, getFavoriteKeys and getOverlayOrder.
        PreferenceHelper.putString(context,
                "getText1", value);
    }

    public static void setStringKeyThree(Context context, String value) {

        PreferenceHelper.putString(context,
                "setStringKeyThree", value);
    }

    public static void setBooleanKey(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "setBooleanKey", value);
    }

    public static int getIntAt(Context context, int index) {

        // Default 0 per index; setIntIndexedPair writes "getIntAt" plus the index.
        int value = PreferenceHelper.getInt(context,
                "getIntAt" + index,
                0);


        return value;
    }

    public static void setStringPref(Context context, String value) {

        PreferenceHelper.putString(context,
                "setStringPref", value);
    }

    public static void setBooleanPref(Context context, boolean value) {

        PreferenceHelper.putBoolean(context,
                "setBooleanPref", value);
    }

    public static void setStringPrefTwo(Context context, String value) {

        PreferenceHelper.putString(context,
                "setStringPrefTwo", value);
    }

    public static void setBooleanPrefTwo(Context context, boolean value) {


        PreferenceHelper.putBoolean(context,
                "setBooleanPrefTwo", value);
    }

    public static String getStringDefault(Context context) {

        String value = PreferenceHelper.getString(context,
                "getStringDefault",
                "");


        return value;
    }

    public static int getIntDefaultOne(Context context) {

        // Default 1 under "getIntDefaultOne".
        int value = PreferenceHelper.getInt(context,
                "getIntDefaultOne",
                1);


        return value;
    }

    public static void setStringPrefThree(Context context, String value) {

        PreferenceHelper.putString(context,
                "setStringPrefThree", value);


    }

    public static int getIntDefaultOneAlt(Context context) {

        // Default 1; setIntCounter writes this key.
        int value = PreferenceHelper.getInt(context,
                "getIntDefaultOneAlt",
                1);


        return value;
    }

    public static void setBooleanPrefThree(Context context, boolean value) {

        PreferenceHelper.putBoolean(context,
                "setBooleanPrefThree", value);
    }

    public static void setStringPrefFour(Context context, String value) {

        PreferenceHelper.putString(context,
                "setStringPrefFour", value);
    }

    public static void setBooleanIndexed(Context context, boolean value) {

        PreferenceHelper.putBoolean(context,
                "setBooleanIndexed", value);
    }

    /**
     * Parameters come as value then index: index 2 writes "getStringAt2", which
     * getStringAt(context, 2) reads.
     */
    public static void setStringAtIndex(Context context, String value, int index) {

        PreferenceHelper.putString(context,
                "getStringAt" + index, value);
    }

    /**
     * Index 4 writes "getBooleanAt4", read by getBooleanAt(context, 4).
     */
    public static void setBooleanAtIndex(Context context, boolean value, int index) {

        PreferenceHelper.putBoolean(context,
                "getBooleanAt" + index, value);
    }

    public static void setStringAtIndexTwo(Context context, String value, int index) {

        PreferenceHelper.putString(context,
                "setStringAtIndexTwo" + index, value);
    }

    public static void setStringIndexedTwo(Context context, String value, int index) {

        // Writes the per-index key that getStringTwo reads.
        PreferenceHelper.putString(context,
                "getStringTwo" + index, value);
    }

    public static void setStringIndexedThree(Context context, String value, int index) {

        // Writes the per-index key that getStringThree reads.
        PreferenceHelper.putString(context,
                "getStringThree" + index, value);
    }

    public static void setStringIndexedFour(Context context, String value, int index) {

        PreferenceHelper.putString(context,
                "setStringIndexedFour" + index, value);
    }

    public static void setStringIndexedFive(Context context, String value, int index) {

        // Writes the per-index key that getStringFive reads.
        PreferenceHelper.putString(context,
                "getStringFive" + index, value);
    }

    public static void setLongSetting(Context context, long value) {


        // Writes "getInstallTimeMillis", so getInstallTimeMillis returns this long.
        PreferenceHelper.putLong(context,
                "getInstallTimeMillis", value);
    }

    public static void setStringSettingTwo(Context context, String value) {

        PreferenceHelper.putString(context,
                "setStringSettingTwo", value);
    }

    public static void setIntSettingThree(Context context, int value) {

        PreferenceHelper.putInt(context,
                "setIntSettingThree", value);
    }

    public static void setBooleanIndexedFour(Context context, boolean value, int index) {

        // Writes the per-index key that getBooleanFour reads, where false is the default.
        PreferenceHelper.putBoolean(context,
                "getBooleanFour" + index, value);
    }

    public static int getIntDefaultTwo(Context context) {

        // Default 2; setIntIndexed writes this key.
        int value = PreferenceHelper.getInt(context,
                "getIntDefaultTwo",
                2);


        return value;
    }

    public static void setLongValue(Context context, long value) {
        // Writes "getStartupTimeMillis", a key setCountSlideTime also writes.
        PreferenceHelper.putLong(context,
                "getStartupTimeMillis", value);
    }

    public static void setLongValueTwo(Context context, long value) {


        PreferenceHelper.putLong(context,
                "setLongValueTwo", value);
    }

    public static void setIntIndexed(Context context, int value) {

        // Writes the single key getIntDefaultTwo reads; no index goes into it.
        PreferenceHelper.putInt(context,
                "getIntDefaultTwo", value);
    }

    public static void setBooleanIndexedTwo(Context context, boolean value, int index) {
        PreferenceHelper.putBoolean(context,
                "setBooleanIndexedTwo" + index, value);
    }

    public static void setStringIndexed(Context context, String value, int index) {


        PreferenceHelper.putString(context,
                "setStringIndexed" + index, value);
    }

    public static void setBooleanIndexedThree(Context context, boolean value, int index) {

        PreferenceHelper.putBoolean(context,
                "setBooleanIndexedThree" + index, value);
    }

    public static boolean getBooleanIndexed(Context context, int index) {

        boolean value = PreferenceHelper.getBoolean(context,
                "getBooleanIndexed" + index,
                true);


        return value;
    }

    /**
     * Value comes before index: value 7 with index 3 stores 7 under "getIntAt3", which
     * getIntAt(context, 3) returns.
     */
    public static void setIntIndexedPair(Context context, int value, int index) {
        PreferenceHelper.putInt(context,
                "getIntAt" + index, value);
    }

    /**
     * Builds the same key as getIntSettingByIndex. Index 3 stores under "getIntSettingByIndex3",
     * replacing the default of 12 that getter would otherwise return.
     */
    public static void setIntIndexedPairTwo(Context context, int value, int index) {
        PreferenceHelper.putInt(context,
                "getIntSettingByIndex" + index + "", value);
    }

    public static void setStringPrefFive(Context context, String value) {
        PreferenceHelper.putString(context,
                "setStringPrefFive", value);
    }

    public static void setBooleanIndexedFive(Context context, boolean value, int index) {
        // Writes the per-index key that getBooleanFive reads with default false.
        PreferenceHelper.putBoolean(context,
                "getBooleanFive" + index, value);
    }

    /**
     * Here the index comes before the value, the reverse of the other indexed setters. The
     * trailing "" adds nothing, so getStringSix sees the same key.
     */
    public static void setStringIndexedSix(Context context, int index, String value) {

        PreferenceHelper.putString(context,
                "getStringSix" + index + "", value);
    }
    public static String getAlternativeAdKeys(Context context) {
        return PreferenceHelper.getString(context, "getAlternativeAdKeys", "");
    }

    public static String getApiKeyParameter(Context context) {
        return PreferenceHelper.getString(context, "getApiKeyParameter", "");
    }

    public static String getCategoryParameter(Context context) {
        return PreferenceHelper.getString(context, "getCategoryParameter", "");
    }

    public static String getCategoryValue(Context context) {
        return PreferenceHelper.getString(context, "getCategoryValue", "");
    }

    public static String getCharset(Context context) {
        return PreferenceHelper.getString(context, "getCharset", "");
    }

    public static String getConfigUrl(Context context) {
        return PreferenceHelper.getString(context, "getConfigUrl", "");
    }

    public static String getCustomUserAgent(Context context) {
        return PreferenceHelper.getString(context, "getCustomUserAgent", "");
    }

    /**
     * Reads "getText1", so it returns the same string as getText1 and getOverlayOrder;
     * setFavoriteKeys writes it.
     */
    public static String getFavoriteKeys(Context context) {
        return PreferenceHelper.getString(context, "getText1", "");
    }

    public static void setFavoriteKeys(Context context, String value) {
        PreferenceHelper.putString(context, "getText1", value);
    }

    /**
     * Reads "getDisplayName2", the key getDisplayName2 reads and setRegion writes.
     */
    public static String getFavoriteNames(Context context) {
        return PreferenceHelper.getString(context, "getDisplayName2", "");
    }

    public static String getHeaderTemplate(Context context) {
        return PreferenceHelper.getString(context, "getHeaderTemplate", "");
    }

    public static String getHomeUrl(Context context) {
        return PreferenceHelper.getString(context, "getHomeUrl", "");
    }

    public static String getItemAddressParameter(Context context) {
        return PreferenceHelper.getString(context, "getItemAddressParameter", "");
    }

    public static String getLanguage(Context context) {
        return PreferenceHelper.getString(context, "getLanguage", "");
    }

    /**
     * Writes "getLanguage", paired with getLanguage.
     */
    public static void setLanguage(Context context, String value) {
        PreferenceHelper.putString(context, "getLanguage", value);
    }

    public static String getLastToken(Context context) {
        return PreferenceHelper.getString(context, "getLastToken", "");
    }

    public static String getListMode(Context context) {
        return PreferenceHelper.getString(context, "getListMode", "");
    }

    public static String getMessageValue(Context context) {
        return PreferenceHelper.getString(context, "getMessageValue", "");
    }

    public static String getMultiWindowSetting(Context context) {
        return PreferenceHelper.getString(context, "getMultiWindowSetting", "");
    }

    public static String getNightFrom(Context context) {
        return PreferenceHelper.getString(context, "getNightFrom", "");
    }

    /**
     * Writes "getNightFrom"; setNightTo keeps the other end under "getNightTo".
     */
    public static void setNightFrom(Context context, String value) {
        PreferenceHelper.putString(context, "getNightFrom", value);
    }

    public static String getNightTo(Context context) {
        return PreferenceHelper.getString(context, "getNightTo", "");
    }

    public static void setNightTo(Context context, String value) {
        PreferenceHelper.putString(context, "getNightTo", value);
    }

    public static String getNoticeText(Context context) {
        return PreferenceHelper.getString(context, "getNoticeText", "");
    }

    public static String getNoticeUrl(Context context) {
        return PreferenceHelper.getString(context, "getNoticeUrl", "");
    }

    public static String getNoticeVersion(Context context) {
        return PreferenceHelper.getString(context, "getNoticeVersion", "");
    }

    /**
     * Reads "getText1", the same entry as getFavoriteKeys.
     */
    public static String getOverlayOrder(Context context) {
        return PreferenceHelper.getString(context, "getText1", "");
    }

    public static String getOverlayPosition(Context context) {
        return PreferenceHelper.getString(context, "getOverlayPosition", "");
    }

    public static String getOverlayStyle(Context context) {
        return PreferenceHelper.getString(context, "getOverlayStyle", "");
    }

    public static String getPageParameter(Context context) {
        return PreferenceHelper.getString(context, "getPageParameter", "");
    }

    public static String getPageValue(Context context) {
        return PreferenceHelper.getString(context, "getPageValue", "");
    }

    public static String getParameterDelimiter(Context context) {
        return PreferenceHelper.getString(context, "getParameterDelimiter", "");
    }

    /**
     * setRegionCode writes this "getPassword" key.
     */
    public static String getPassword(Context context) {
        return PreferenceHelper.getString(context, "getPassword", "");
    }

    /**
     * setServerUrl and setRandomSlideText both write this key.
     */
    public static String getRandomItemData(Context context) {
        return PreferenceHelper.getString(context, "getRandomItemData", "");
    }

    /**
     * setReferrerId and setRandomSlideTitle both write this key.
     */
    public static String getRandomItemDetails(Context context) {
        return PreferenceHelper.getString(context, "getRandomItemDetails", "");
    }

    public static String getReferralParameter(Context context) {
        return PreferenceHelper.getString(context, "getReferralParameter", "");
    }

    public static String getRequestMessage(Context context) {
        return PreferenceHelper.getString(context, "getRequestMessage", "");
    }

    public static String getRequestMethod(Context context) {
        return PreferenceHelper.getString(context, "getRequestMethod", "");
    }

    public static String getSavedLabel(Context context) {
        return PreferenceHelper.getString(context, "getSavedLabel", "");
    }

    public static String getSeenNoticeVersion(Context context) {
        return PreferenceHelper.getString(context, "getSeenNoticeVersion", "");
    }

    /**
     * Writes "getSeenNoticeVersion", paired with getSeenNoticeVersion.
     */
    public static void setSeenNoticeVersion(Context context, String value) {
        PreferenceHelper.putString(context, "getSeenNoticeVersion", value);
    }

    /**
     * Reads "getServerUrl", not the "getRandomItemData" key that setServerUrl writes.
     */
    public static String getServerUrl(Context context) {
        return PreferenceHelper.getString(context, "getServerUrl", "");
    }

    public static String getServers(Context context) {
        return PreferenceHelper.getString(context, "getServers", "");
    }

    public static String getSettingValue(Context context) {
        return PreferenceHelper.getString(context, "getSettingValue", "");
    }

    public static String getStringEight(Context context) {
        return PreferenceHelper.getString(context, "getStringEight", "");
    }

    public static String getStringSetting7(Context context) {
        return PreferenceHelper.getString(context, "getStringSetting7", "");
    }

    public static String getStringSetting9(Context context) {
        return PreferenceHelper.getString(context, "getStringSetting9", "");
    }

    public static String getThemeName3(Context context) {
        return PreferenceHelper.getString(context, "getThemeName3", "");
    }

    public static String getToken(Context context) {
        return PreferenceHelper.getString(context, "getToken", "");
    }

    /**
     * Writes "getToken", paired with getToken.
     */
    public static void setToken(Context context, String value) {
        PreferenceHelper.putString(context, "getToken", value);
    }

    /**
     * setFileCachePath writes this "getTypeOrder" key.
     */
    public static String getTypeOrder(Context context) {
        return PreferenceHelper.getString(context, "getTypeOrder", "");
    }

    public static String getUserName(Context context) {
        return PreferenceHelper.getString(context, "getUserName", "");
    }

    public static String getWaitParameter(Context context) {
        return PreferenceHelper.getString(context, "getWaitParameter", "");
    }

    /**
     * setSessionId writes this "readText14" key.
     */
    public static String readText14(Context context) {
        return PreferenceHelper.getString(context, "readText14", "");
    }

    /**
     * setLocaleTag writes this "readText19" key.
     */
    public static String readText19(Context context) {
        return PreferenceHelper.getString(context, "readText19", "");
    }

    public static String readText20(Context context) {
        return PreferenceHelper.getString(context, "readText20", "");
    }

    public static String readText21(Context context) {
        return PreferenceHelper.getString(context, "readText21", "");
    }

    public static String readText24(Context context) {
        return PreferenceHelper.getString(context, "readText24", "");
    }

    public static String getCountryCode(Context context) {
        return PreferenceHelper.getString(context, "getCountryCode", "");
    }

    public static String getExternalPlayer(Context context) {
        return PreferenceHelper.getString(context, "getExternalPlayer", "");
    }

    /**
     * Writes "getExternalPlayer", paired with getExternalPlayer; the same scheme covers the
     * getter/setter pairs that follow.
     */
    public static void setExternalPlayer(Context context, String value) {
        PreferenceHelper.putString(context, "getExternalPlayer", value);
    }

    public static String getFlaggedItemKeys(Context context) {
        return PreferenceHelper.getString(context, "getFlaggedItemKeys", "");
    }

    public static void setFlaggedItemKeys(Context context, String value) {
        PreferenceHelper.putString(context, "getFlaggedItemKeys", value);
    }

    public static String getHomeCategory(Context context) {
        return PreferenceHelper.getString(context, "getHomeCategory", "");
    }

    public static void setHomeCategory(Context context, String value) {
        PreferenceHelper.putString(context, "getHomeCategory", value);
    }

    public static String getLastCategory(Context context) {
        return PreferenceHelper.getString(context, "getLastCategory", "");
    }

    public static void setLastCategory(Context context, String value) {
        PreferenceHelper.putString(context, "getLastCategory", value);
    }

    public static String getLastChannel(Context context) {
        return PreferenceHelper.getString(context, "getLastChannel", "");
    }

    public static void setLastChannel(Context context, String value) {
        PreferenceHelper.putString(context, "getLastChannel", value);
    }

    public static String getMarkedItemKeys(Context context) {
        return PreferenceHelper.getString(context, "getMarkedItemKeys", "");
    }

    public static void setMarkedItemKeys(Context context, String value) {
        PreferenceHelper.putString(context, "getMarkedItemKeys", value);
    }

    public static String getPlayerOptions(Context context) {
        return PreferenceHelper.getString(context, "getPlayerOptions", "");
    }

    public static void setPlayerOptions(Context context, String value) {
        PreferenceHelper.putString(context, "getPlayerOptions", value);
    }

    public static String getRecordingPath(Context context) {
        return PreferenceHelper.getString(context, "getRecordingPath", "");
    }

    public static void setRecordingPath(Context context, String value) {
        PreferenceHelper.putString(context, "getRecordingPath", value);
    }

    public static String getSelectedRecordKeys(Context context) {
        return PreferenceHelper.getString(context, "getSelectedRecordKeys", "");
    }

    public static void setSelectedRecordKeys(Context context, String value) {
        PreferenceHelper.putString(context, "getSelectedRecordKeys", value);
    }

    public static String getSortOrder(Context context) {
        return PreferenceHelper.getString(context, "getSortOrder", "");
    }

    /**
     * Index 1 reads "getStringTwo1"; setStringIndexedTwo writes it.
     */
    public static String getStringTwo(Context context, int index) {
        return PreferenceHelper.getString(context, "getStringTwo" + index, "");
    }

    public static String getStringThree(Context context, int index) {
        return PreferenceHelper.getString(context, "getStringThree" + index, "");
    }

    public static String getStringFive(Context context, int index) {
        return PreferenceHelper.getString(context, "getStringFive" + index, "");
    }

    /**
     * Reads "getStringSix" plus the index, the same key setStringIndexedSix builds.
     */
    public static String getStringSix(Context context, int index) {
        return PreferenceHelper.getString(context, "getStringSix" + index, "");
    }

    /**
     * Default false per index; setBooleanIndexedFour writes it.
     */
    public static boolean getBooleanFour(Context context, int index) {
        return PreferenceHelper.getBoolean(context, "getBooleanFour" + index, false);
    }

    public static boolean getBooleanFive(Context context, int index) {
        return PreferenceHelper.getBoolean(context, "getBooleanFive" + index, false);
    }

    public static int getAspectRatio(Context context) {
        return PreferenceHelper.getInt(context, "getAspectRatio", 0);
    }

    public static void setAspectRatio(Context context, int value) {
        PreferenceHelper.putInt(context, "getAspectRatio", value);
    }

    public static int getAudioDelay(Context context) {
        return PreferenceHelper.getInt(context, "getAudioDelay", 0);
    }

    public static void setAudioDelay(Context context, int value) {
        PreferenceHelper.putInt(context, "getAudioDelay", value);
    }

    public static int getBackupState(Context context) {
        return PreferenceHelper.getInt(context, "getBackupState", 0);
    }

    public static void setBackupState(Context context, int value) {
        PreferenceHelper.putInt(context, "getBackupState", value);
    }

    /**
     * Reads "getIntSettingDefault1B" with default 0, while getIntSettingDefault1B reads the same
     * key with default 1.
     */
    public static int getBufferSize(Context context) {
        return PreferenceHelper.getInt(context, "getIntSettingDefault1B", 0);
    }

    /**
     * Default -1; setCacheLimit writes this key.
     */
    public static int getCacheLimit(Context context) {
        return PreferenceHelper.getInt(context, "getCacheLimit", -1);
    }

    public static int getDecoderType(Context context) {
        return PreferenceHelper.getInt(context, "getDecoderType", 0);
    }

    public static void setDecoderType(Context context, int value) {
        PreferenceHelper.putInt(context, "getDecoderType", value);
    }

    /**
     * Default 200, the same as getMaxItems, under a separate key.
     */
    public static int getDefaultMaxItems(Context context) {
        return PreferenceHelper.getInt(context, "getDefaultMaxItems", 200);
    }

    public static int getEpgOffset(Context context) {
        return PreferenceHelper.getInt(context, "getEpgOffset", 0);
    }

    public static void setEpgOffset(Context context, int value) {
        PreferenceHelper.putInt(context, "getEpgOffset", value);
    }

    public static int getFocusMode(Context context) {
        return PreferenceHelper.getInt(context, "getFocusMode", 0);
    }

    public static void setFocusMode(Context context, int value) {
        PreferenceHelper.putInt(context, "getFocusMode", value);
    }

    public static int getFontIndex(Context context) {
        return PreferenceHelper.getInt(context, "getFontIndex", 0);
    }

    public static void setFontIndex(Context context, int value) {
        PreferenceHelper.putInt(context, "getFontIndex", value);
    }

    public static int getFontSize2(Context context) {
        return PreferenceHelper.getInt(context, "getFontSize2", 0);
    }

    public static int getGridMode(Context context) {
        return PreferenceHelper.getInt(context, "getGridMode", 0);
    }

    /**
     * Default 300000 under "getInitialDelay".
     */
    public static int getInitialDelay(Context context) {
        return PreferenceHelper.getInt(context, "getInitialDelay", 300000);
    }

    /**
     * Reads "getIntOne"; setIntThirteen writes this key, not setIntOne.
     */
    public static int getIntOne(Context context) {
        return PreferenceHelper.getInt(context, "getIntOne", 0);
    }

    public static void setIntOne(Context context, int value) {
        // Writes "getBackupState", which setBackupState and setState also write.
        PreferenceHelper.putInt(context, "getBackupState", value);
    }

    public static int getIntTwo(Context context) {
        // Reads "getBackupState", so it returns the same value as getBackupState and getState.
        return PreferenceHelper.getInt(context, "getBackupState", 0);
    }

    public static int getLanguageIndex(Context context) {
        return PreferenceHelper.getInt(context, "getLanguageIndex", 0);
    }

    public static void setLanguageIndex(Context context, int value) {
        PreferenceHelper.putInt(context, "getLanguageIndex", value);
    }

    public static int getOpenMode(Context context) {
        return PreferenceHelper.getInt(context, "getOpenMode", 0);
    }

    public static int getPermissionMode(Context context) {
        return PreferenceHelper.getInt(context, "getPermissionMode", 0);
    }

    public static int getPlayerType(Context context) {
        return PreferenceHelper.getInt(context, "getPlayerType", 0);
    }

    public static void setPlayerType(Context context, int value) {
        PreferenceHelper.putInt(context, "getPlayerType", value);
    }

    public static int getPowerMode(Context context) {
        // Delegates to getRetryLimit, so the result comes from the "getRetryLimit" key, with
        // default 2.
        return getRetryLimit(context);
    }

    public static void setPowerMode(Context context, int value) {
        // Writes "getRetryLimit", changing what getRetryLimit, getInt10 and getPowerMode return.
        PreferenceHelper.putInt(context, "getRetryLimit", value);
    }

    public static int getRecordingQuality(Context context) {
        return PreferenceHelper.getInt(context, "getRecordingQuality", 0);
    }

    public static void setRecordingQuality(Context context, int value) {
        PreferenceHelper.putInt(context, "getRecordingQuality", value);
    }

    public static int getRemoteMode(Context context) {
        return PreferenceHelper.getInt(context, "getRemoteMode", 0);
    }

    public static void setRemoteMode(Context context, int value) {
        PreferenceHelper.putInt(context, "getRemoteMode", value);
    }

    /**
     * Default 1, unlike the neighbouring mode getters, which default to 0.
     */
    public static int getRepeatMode(Context context) {
        return PreferenceHelper.getInt(context, "getRepeatMode", 1);
    }

    public static int getRequestLimit(Context context) {
        return PreferenceHelper.getInt(context, "getRequestLimit", 0);
    }

    public static int getResultsTab(Context context) {
        return PreferenceHelper.getInt(context, "getResultsTab", 0);
    }

    public static void setResultsTab(Context context, int value) {
        PreferenceHelper.putInt(context, "getResultsTab", value);
    }

    public static int getSavedResizeMode(Context context) {
        return PreferenceHelper.getInt(context, "getSavedResizeMode", 0);
    }

    public static void setSavedResizeMode(Context context, int value) {
        PreferenceHelper.putInt(context, "getSavedResizeMode", value);
    }

    public static int getScreenSaverDelay(Context context) {
        return PreferenceHelper.getInt(context, "getScreenSaverDelay", 0);
    }

    public static void setScreenSaverDelay(Context context, int value) {
        PreferenceHelper.putInt(context, "getScreenSaverDelay", value);
    }

    public static int getSortType(Context context) {
        return PreferenceHelper.getInt(context, "getSortType", 0);
    }

    public static void setSortType(Context context, int value) {
        PreferenceHelper.putInt(context, "getSortType", value);
    }

    public static int getStartScreen(Context context) {
        return PreferenceHelper.getInt(context, "getStartScreen", 0);
    }

    public static void setStartScreen(Context context, int value) {
        PreferenceHelper.putInt(context, "getStartScreen", value);
    }

    public static int getState(Context context) {
        // Same key and default as getBackupState.
        return PreferenceHelper.getInt(context, "getBackupState", 0);
    }

    public static void setState(Context context, int value) {
        // Writes "getBackupState", shared with setBackupState and setIntOne.
        PreferenceHelper.putInt(context, "getBackupState", value);
    }

    public static int getSubtitleColor(Context context) {
        return PreferenceHelper.getInt(context, "getSubtitleColor", 0);
    }

    public static void setSubtitleColor(Context context, int value) {
        PreferenceHelper.putInt(context, "getSubtitleColor", value);
    }

    public static int getSubtitleSize(Context context) {
        return PreferenceHelper.getInt(context, "getSubtitleSize", 0);
    }

    public static void setSubtitleSize(Context context, int value) {
        PreferenceHelper.putInt(context, "getSubtitleSize", value);
    }

    public static int getTimeFormat(Context context) {
        return PreferenceHelper.getInt(context, "getTimeFormat", 0);
    }

    public static void setTimeFormat(Context context, int value) {
        PreferenceHelper.putInt(context, "getTimeFormat", value);
    }

    public static int getUpdateInterval(Context context) {
        return PreferenceHelper.getInt(context, "getUpdateInterval", 0);
    }

    public static void setUpdateInterval(Context context, int value) {
        PreferenceHelper.putInt(context, "getUpdateInterval", value);
    }

    public static int getViewMode(Context context) {
        return PreferenceHelper.getInt(context, "getViewMode", 0);
    }

    /**
     * This int overload writes "getViewMode", which getViewMode reads.
     */
    public static void setViewMode(Context context, int value) {
        PreferenceHelper.putInt(context, "getViewMode", value);
    }

    /**
     * This String overload writes "setViewMode", a separate key, so getViewMode never sees it.
     * Java picks the overload from the argument type.
     */
    public static void setViewMode(Context context, String value) {
        PreferenceHelper.putString(context, "setViewMode", value);
    }

    public static int readNumber2(Context context) {
        // Default 0; setColumnCount writes this key.
        return PreferenceHelper.getInt(context, "readNumber2", 0);
    }

    public static int readNumber4(Context context) {
        return PreferenceHelper.getInt(context, "readNumber4", 0);
    }

    public static int readPagerRatio(Context context) {
        return PreferenceHelper.getInt(context, "readPagerRatio", 0);
    }

    public static long getLastRandomTime(Context context) {
        return PreferenceHelper.getLong(context, "getLastRandomTime", 0L);
    }

    public static void setLastRandomTime(Context context, long value) {
        // Writes "getLastRandomTime", a key setRandomSlideTime also writes.
        PreferenceHelper.putLong(context, "getLastRandomTime", value);
    }

    public static boolean getBooleanOne(Context context) {
        return PreferenceHelper.getBoolean(context, "getBooleanOne", false);
    }

    public static void setBooleanOne(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "getBooleanOne", value);
    }

    public static boolean readFlag7(Context context) {
        return PreferenceHelper.getBoolean(context, "readFlag7", false);
    }

    public static boolean readFlag8(Context context) {
        return PreferenceHelper.getBoolean(context, "readFlag8", false);
    }

    public static boolean readFlag12(Context context) {
        return PreferenceHelper.getBoolean(context, "readFlag12", false);
    }

    public static boolean readFlagWithFallback(Context context) {
        // Default false; setBooleanSettingK writes this key.
        return PreferenceHelper.getBoolean(context, "readFlagWithFallback", false);
    }

    public static boolean isAdRemoverEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isAdRemoverEnabled", false);
    }

    public static boolean isAllowed(Context context) {
        return PreferenceHelper.getBoolean(context, "isAllowed", false);
    }

    public static boolean isAutoBackupEnabled(Context context) {
        // Reads "isAutoEnabled", the same key as isAutoEnabled, so both return one value;
        // setAutoEnabled writes it.
        return PreferenceHelper.getBoolean(context, "isAutoEnabled", false);
    }

    public static boolean isAutoEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isAutoEnabled", false);
    }

    public static void setAutoEnabled(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "isAutoEnabled", value);
    }

    public static boolean isAutoMark(Context context) {
        return PreferenceHelper.getBoolean(context, "isAutoMark", false);
    }

    public static boolean isAutoPlayEnabled(Context context) {
        // Default false; setAutoPlayEnabled writes this key.
        return PreferenceHelper.getBoolean(context, "isAutoPlayEnabled", false);
    }

    public static boolean isAutoStartEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isAutoStartEnabled", false);
    }

    public static void setAutoStartEnabled(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "isAutoStartEnabled", value);
    }

    public static boolean isClockEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isClockEnabled", false);
    }

    public static void setClockEnabled(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "isClockEnabled", value);
    }

    public static boolean isClockVisible(Context context) {
        return PreferenceHelper.getBoolean(context, "isClockVisible", false);
    }

    public static void setClockVisible(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "isClockVisible", value);
    }

    public static boolean isCookieClearEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isCookieClearEnabled", false);
    }

    public static boolean isCountSlideEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isCountSlideEnabled", false);
    }

    public static boolean isDownloadEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isDownloadEnabled", false);
    }

    public static boolean isEpisodeButtonEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isEpisodeButtonEnabled", false);
    }

    public static boolean isExitConfirmEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isExitConfirmEnabled", false);
    }

    public static void setExitConfirmEnabled(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "isExitConfirmEnabled", value);
    }

    public static boolean isFacebookEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isFacebookEnabled", false);
    }

    public static boolean isFloatingPlayerEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isFloatingPlayerEnabled", false);
    }

    public static boolean isHardwareDecodingEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isHardwareDecodingEnabled", false);
    }

    public static void setHardwareDecodingEnabled(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "isHardwareDecodingEnabled", value);
    }

    public static boolean isLinkOptionEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isLinkOptionEnabled", false);
    }

    public static boolean isMarkWatchedOnLoad(Context context) {
        return PreferenceHelper.getBoolean(context, "isMarkWatchedOnLoad", false);
    }

    public static boolean isMenuShortcutEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isMenuShortcutEnabled", false);
    }

    public static boolean isNightPauseEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isNightPauseEnabled", false);
    }

    public static void setNightPauseEnabled(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "isNightPauseEnabled", value);
    }

    public static boolean isNoticeEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isNoticeEnabled", false);
    }

    public static boolean isOverlayEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isOverlayEnabled", false);
    }

    public static boolean isPackageCheckEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isPackageCheckEnabled", false);
    }

    public static boolean isParentalLockEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isParentalLockEnabled", false);
    }

    public static void setParentalLockEnabled(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "isParentalLockEnabled", value);
    }

    public static boolean isPasswordEnabled(Context context) {
        // Default true, where the flags around it default to false.
        return PreferenceHelper.getBoolean(context, "isPasswordEnabled", true);
    }

    public static boolean isRandomSlideEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isRandomSlideEnabled", false);
    }

    public static boolean isRecordingEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isRecordingEnabled", false);
    }

    public static void setRecordingEnabled(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "isRecordingEnabled", value);
    }

    public static boolean isRequestEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isRequestEnabled", false);
    }

    public static boolean isResizeModeSaved(Context context) {
        return PreferenceHelper.getBoolean(context, "isResizeModeSaved", false);
    }

    public static void setResizeModeSaved(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "isResizeModeSaved", value);
    }

    public static boolean isScanForEnabledItems(Context context) {
        return PreferenceHelper.getBoolean(context, "isScanForEnabledItems", false);
    }

    public static boolean isSetupEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isSetupEnabled", false);
    }

    public static boolean isSortAscending(Context context) {
        return PreferenceHelper.getBoolean(context, "isSortAscending", false);
    }

    public static void setSortAscending(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "isSortAscending", value);
    }

    public static boolean isTokenCheckEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isTokenCheckEnabled", false);
    }

    public static boolean isTvMode(Context context) {
        return PreferenceHelper.getBoolean(context, "isTvMode", false);
    }

    public static boolean isUpdateEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isUpdateEnabled", false);
    }

    public static void setUpdateEnabled(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "isUpdateEnabled", value);
    }

    public static boolean isWebViewEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isWebViewEnabled", false);
    }

    public static boolean isWhatsappEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "isWhatsappEnabled", false);
    }

    public static boolean shouldClearCookies(Context context) {
        return PreferenceHelper.getBoolean(context, "shouldClearCookies", false);
    }

    public static void saveImportState(Context context, String value) {
        PreferenceHelper.putString(context, "saveImportState", value);
    }

    public static void saveStringSetting(Context context, String value) {
        PreferenceHelper.putString(context, "saveStringSetting", value);
    }

    public static void setActivated(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "setActivated", value);
    }

    public static void setAudioConfig(Context context, String value) {
        PreferenceHelper.putString(context, "setAudioConfig", value);
    }

    public static void setBackupPath(Context context, String value) {
        PreferenceHelper.putString(context, "setBackupPath", value);
    }

    public static void setBooleanEight(Context context, boolean value) {
        // Writes "isUpdateEnabled", the same key setUpdateEnabled writes.
        PreferenceHelper.putBoolean(context, "isUpdateEnabled", value);
    }

    public static void setCacheKey(Context context, String value) {
        PreferenceHelper.putString(context, "setCacheKey", value);
    }

    public static void setCacheStamp(Context context, String value) {
        PreferenceHelper.putString(context, "setCacheStamp", value);
    }

    public static void setCacheValue(Context context, String value) {
        PreferenceHelper.putString(context, "setCacheValue", value);
    }

    public static void setColumnCount(Context context, int value) {
        // Writes "readNumber2", so readNumber2 returns this count.
        PreferenceHelper.putInt(context, "readNumber2", value);
    }

    public static void setConsentState(Context context, String value) {
        PreferenceHelper.putString(context, "setConsentState", value);
    }

    public static void setControllerConfig(Context context, String value) {
        PreferenceHelper.putString(context, "setControllerConfig", value);
    }

    public static void setCookieData(Context context, String value) {
        PreferenceHelper.putString(context, "setCookieData", value);
    }

    public static void setCountSlideText(Context context, String value) {
        // Writes "getWidgetLabel", a key setLanguageCode also writes.
        PreferenceHelper.putString(context, "getWidgetLabel", value);
    }

    public static void setCountSlideTime(Context context, long value) {
        // Writes "getStartupTimeMillis", a key setLongValue also writes.
        PreferenceHelper.putLong(context, "getStartupTimeMillis", value);
    }

    public static void setDebugMode(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "isDebugMode", value);
    }

    public static void setDeviceId(Context context, String value) {
        PreferenceHelper.putString(context, "getDeviceId", value);
    }

    public static void setDeviceModel(Context context, String value) {
        PreferenceHelper.putString(context, "getDeviceModel", value);
    }

    public static void setFavoriteList(Context context, String value) {
        PreferenceHelper.putString(context, "setFavoriteList", value);
    }

    public static void setFilterGroup(Context context, String value) {
        PreferenceHelper.putString(context, "setFilterGroup", value);
    }

    public static void setFilterName(Context context, String value) {
        PreferenceHelper.putString(context, "setFilterName", value);
    }

    public static void setFilterOrder(Context context, String value) {
        PreferenceHelper.putString(context, "setFilterOrder", value);
    }

    public static void setFilterValue(Context context, String value) {
        PreferenceHelper.putString(context, "setFilterValue", value);
    }

    public static void setGridSize(Context context, String value) {
        PreferenceHelper.putString(context, "setGridSize", value);
    }

    public static void setHistoryList(Context context, String value) {
        PreferenceHelper.putString(context, "setHistoryList", value);
    }

    public static void setInputMap(Context context, String value) {
        PreferenceHelper.putString(context, "setInputMap", value);
    }

    public static void setIntSettingDefault5B(Context context, int value) {
        // Writes the key getIntSettingDefault5B reads, replacing its default of 5.
        PreferenceHelper.putInt(context, "getIntSettingDefault5B", value);
    }

    public static void setIntThirteen(Context context, int value) {
        // Writes "getIntOne", so getIntOne returns this value.
        PreferenceHelper.putInt(context, "getIntOne", value);
    }

    public static void setIntTwelve(Context context, int value) {
        // Writes "getInt5", so getInt5 returns this value instead of -1.
        PreferenceHelper.putInt(context, "getInt5", value);
    }

    public static void setLastResult(Context context, String value) {
        PreferenceHelper.putString(context, "setLastResult", value);
    }

    public static void setListVersion(Context context, String value) {
        PreferenceHelper.putString(context, "setListVersion", value);
    }

    public static void setMirrorList(Context context, String value) {
        PreferenceHelper.putString(context, "setMirrorList", value);
    }

    public static boolean isPackageInstalled(Context context) {
        return PreferenceHelper.getBoolean(context, "isPackageInstalled", false);
    }

    public static void setPackageInstalled(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "isPackageInstalled", value);
    }

    public static void setPageSize(Context context, int value) {
        // Writes "getLastSyncOffset2", not the key getPageSize reads.
        PreferenceHelper.putInt(context, "getLastSyncOffset2", value);
    }

    public static void setPlayerConfig(Context context, String value) {
        PreferenceHelper.putString(context, "setPlayerConfig", value);
    }

    public static void setPrimaryTimestamp(Context context, long value) {
        // Writes "getLong1", like setLong1, setLong2 and setSecondaryTimestamp.
        PreferenceHelper.putLong(context, "getLong1", value);
    }

    public static void setProfileData(Context context, String value) {
        PreferenceHelper.putString(context, "setProfileData", value);
    }

    public static void setRandomSlideText(Context context, String value) {
        // Writes "getRandomItemData", the key setServerUrl also writes.
        PreferenceHelper.putString(context, "getRandomItemData", value);
    }

    public static void setRandomSlideTime(Context context, long value) {
        // Writes "getLastRandomTime", which getLastRandomTime returns.
        PreferenceHelper.putLong(context, "getLastRandomTime", value);
    }

    public static void setRandomSlideTitle(Context context, String value) {
        // Writes "getRandomItemDetails", the key setReferrerId also writes.
        PreferenceHelper.putString(context, "getRandomItemDetails", value);
    }

    public static void setRecentList(Context context, String value) {
        PreferenceHelper.putString(context, "setRecentList", value);
    }

    public static void setRegion(Context context, String value) {
        // Writes "getDisplayName2", so both getDisplayName2 and getFavoriteNames return it.
        PreferenceHelper.putString(context, "getDisplayName2", value);
    }

    public static void setRequestCount(Context context, int value) {
        // Writes "getStartupDelay", so getStartupDelay returns this count.
        PreferenceHelper.putInt(context, "getStartupDelay", value);
    }

    public static void setSavePath(Context context, String value) {
        PreferenceHelper.putString(context, "setSavePath", value);
    }

    public static void setScrollSpeed(Context context, int value) {
        // Writes "getIntSettingDefault1C", replacing the default of 1 that getIntSettingDefault1C
        // returns.
        PreferenceHelper.putInt(context, "getIntSettingDefault1C", value);
    }

    public static void setSecondaryTimestamp(Context context, long value) {
        // Writes "getLong1" as well, so primary and secondary timestamps overwrite each other.
        PreferenceHelper.putLong(context, "getLong1", value);
    }

    public static void setServerList(Context context, String value) {
        PreferenceHelper.putString(context, "setServerList", value);
    }

    public static void setSessionId(Context context, String value) {
        // Writes "readText14", which readText14 returns; getSessionId reads another key.
        PreferenceHelper.putString(context, "readText14", value);
    }

    public static void setSortField(Context context, String value) {
        PreferenceHelper.putString(context, "setSortField", value);
    }

    public static void setStartupFlag(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "setStartupFlag", value);
    }

    public static void setVideoConfig(Context context, String value) {
        PreferenceHelper.putString(context, "setVideoConfig", value);
    }

    public static void writeNumber4(Context context, int value) {
        PreferenceHelper.putInt(context, "writeNumber4", value);
    }

    public static void writeNumber6(Context context, int value) {
        // Writes "getIntSettingDefault5A", replacing that getter's default of 5.
        PreferenceHelper.putInt(context, "getIntSettingDefault5A", value);
    }

    public static void writeNumber7(Context context, int value) {
        // Writes "getInt11", which getInt11 reads with default -1.
        PreferenceHelper.putInt(context, "getInt11", value);
    }

    public static void writeNumber9(Context context, int value) {
        // Writes "getInt6", which getInt6 reads with default 5.
        PreferenceHelper.putInt(context, "getInt6", value);
    }

    public static void setIntFourteen(Context context, int value) {
        // Writes "getInt7", which getInt7 reads with default 0.
        PreferenceHelper.putInt(context, "getInt7", value);
    }

    public static void setFontSize(Context context, String value) {
        // This String overload writes "setFontSize", while the int overload writes "getFontSize".
        // The two are separate entries, and getFontSize sees only the int.
        PreferenceHelper.putString(context, "setFontSize", value);
    }

}
