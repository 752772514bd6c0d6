package app.settings;

import android.content.Context;
import com.dalvolor.rom.app.ui.search.PreferenceHelper;
import com.dalvolor.rom.core.ui.dialogs.StorageUtils;

// Typed read and write accessors for stored settings; each one delegates to the preference helper.
public class SettingsStore {

    public static boolean isSsidCheckEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static String getSsidList(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getModelGroupList(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getModelDetailList(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getGroupDetailList(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setCurrentExecItem(Context context, String item) {
        PreferenceHelper.putString(context, "", item);
    }

    public static int getCurrentBatteryLevel(Context context) {
        return PreferenceHelper.getInt(context, "", 99);
    }

    public static String getSystemGroupInfo(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static boolean isWifiAutoDisableEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static String getSavedWifiSsid(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setSavedWifiSsid(Context context, String ssid) {
        PreferenceHelper.putString(context, "", ssid);
    }

    public static String getProgramStartTimestamp(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getNextScheduledRun(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static int getRunCount(Context context) {
        return PreferenceHelper.getInt(context, "", 1);
    }

    public static String getLastRunResult(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setLastRunResult(Context context, String result) {
        PreferenceHelper.putString(context, "", result);
    }

    public static String getFastboot3DeviceType(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getFastboot3DeviceModel(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static boolean isFastboot3FlowInProgress(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static String getFastboot3LastDetectedTime(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setFastboot3LastDetectedTime(Context context, String time) {
        PreferenceHelper.putString(context, "", time);
    }

    public static int getExecuteCount(Context context) {
        return PreferenceHelper.getInt(context, "", 0);
    }

    public static boolean isPortChecked(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static boolean isOverheatWarningEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static String getTargetDeviceIp(Context context, String targetKey) {
        return PreferenceHelper.getString(context, targetKey, "");
    }

    public static void setTargetDeviceIp(Context context, String ip) {
        PreferenceHelper.putString(context, "", ip);
    }

    public static String getTargetIp1(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getTargetIp2(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static boolean isWatchdogEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static void setWatchdogHitCount(Context context, int count) {
        PreferenceHelper.putInt(context, "", count);
    }

    public static void setWatchdogRunningPkg(Context context, String pkg) {
        PreferenceHelper.putString(context, "", pkg);
    }

    public static boolean isWatchdogActive(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static String getWatchdogRunningPkg(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getWatchdogMode(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static int getWatchdogThreshold(Context context) {
        return PreferenceHelper.getInt(context, "", 100);
    }

    public static void setWatchdogMode(Context context, String mode) {
        PreferenceHelper.putString(context, "", mode);
    }

    public static String getCalendarKey(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static long getLastWatchdogTime(Context context) {
        return PreferenceHelper.getLong(context, "", 0L);
    }

    public static String getLastWatchdogReason(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setExecuteCount(Context context, int count) {
        PreferenceHelper.putInt(context, "", count);
    }

    public static void setRunCount(Context context, int count) {
        PreferenceHelper.putInt(context, "", count);
    }

    public static int getWatchdogHitCount(Context context) {
        return PreferenceHelper.getInt(context, "", 0);
    }

    public static String getUnknownExitedAppName(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getDefConfig3(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getPingTarget(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setUnclosedDialogName(Context context, String dialogName) {
        PreferenceHelper.putString(context, "", dialogName);
    }

    public static int getPingInterval(Context context) {
        return PreferenceHelper.getInt(context, "", 10);
    }

    public static String getPingResult(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getStorageMonitorPath(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setUnknownExitedAppName(Context context, String appName) {
        PreferenceHelper.putString(context, "", appName);
    }

    public static void setPingInterval(Context context, int interval) {
        PreferenceHelper.putInt(context, "", interval);
    }

    public static String getUnclosedDialogName(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setCurrentBatteryLevel(Context context, int level) {
        PreferenceHelper.putInt(context, "", level);
    }

    public static void setWatchdogThreshold(Context context, int threshold) {
        PreferenceHelper.putInt(context, "", threshold);
    }

    public static void setBitRate(Context context, int bitRate) {
        PreferenceHelper.putInt(context, "", bitRate);
    }

    public static void setDisplayMode(Context context, int mode) {
        PreferenceHelper.putInt(context, "", mode);
    }

    public static boolean isFirstBootupDone(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static void setGroupSize(Context context, int size) {
        PreferenceHelper.putInt(context, "", size);
    }

    public static int getDefConfig5(Context context) {
        return PreferenceHelper.getInt(context, "", 1500000);
    }

    // Falls back to true when the stored flag is off and no secondary storage is present.
    public static boolean getDefConfig6(Context context) {
        boolean b1 = PreferenceHelper.getBoolean(context, "", true);
        return b1
                || StorageUtils.hasSecondaryStorage(context)
                ? b1 : true;
    }

    public static void setFramesPerSec(Context context, int framesPerSec) {
        PreferenceHelper.putInt(context, "", framesPerSec);
    }

    public static int getDefConfig8(Context context) {
        return PreferenceHelper.getInt(context, "", 2);
    }

    public static void setLastForegroundPkg(Context context, String pkg) {
        PreferenceHelper.putString(context, "", pkg);
    }

    public static boolean getBgMode(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static void setLastForegroundClass(Context context, int cls) {
        PreferenceHelper.putInt(context, "", cls);
    }

    public static boolean isAutoReturnAndWait(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static void setLastRunningTestcase(Context context, String testcase) {
        PreferenceHelper.putString(context, "", testcase);
    }

    public static boolean isExecuteNetworkResearch(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static void setTvUsbSerial(Context context, String serial) {
        PreferenceHelper.putString(context, "", serial);
    }

}
