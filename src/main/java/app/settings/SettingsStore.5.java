package app.settings;

import android.content.Context;

import com.dalvolor.rom.app.ui.search.PreferenceHelper;

// Typed getters and setters that read and write app settings through PreferenceHelper.
public class SettingsStore {

    public static boolean getBooleanSettingTrueA(Context ctx) {
        return PreferenceHelper.getBoolean(ctx, "", true);
    }

    public static void setIntSettingA(Context ctx, int mulValue) {
        PreferenceHelper.putInt(ctx, "", mulValue);
    }

    public static int getIntSettingByIndex(Context ctx, int mulValue) {
        int settingsCount = 12;
        int ret = PreferenceHelper.getInt(ctx, "" + mulValue + "", settingsCount);
        return ret;
    }

    public static void setStringSettingA(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "", s);
    }

    public static void setBooleanSettingA(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "", onOff);
    }

    public static int getIntSettingZeroA(Context ctx) {
        return PreferenceHelper.getInt(ctx, "", 0);
    }

    public static void setIntSettingB(Context ctx, int mulValue) {
        PreferenceHelper.putInt(ctx, "", mulValue);
    }

    public static String getStringSettingA(Context ctx) {
        return PreferenceHelper.getString(ctx, "", "");
    }

    public static void setStringSettingB(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "", s);
    }

    public static String getStringSettingB(Context ctx) {
        String s = PreferenceHelper.getString(ctx, "", "");

        return s;
    }

    public static String getStringSettingC(Context ctx) {
        return PreferenceHelper.getString(ctx, "", "");
    }

    public static void setStringSettingC(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "", s);
    }

    public static void setBooleanSettingB(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "", onOff);
    }

    public static void setStringSettingD(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "", s);
    }

    public static String getStringSettingD(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "", "");

        return ret;
    }

    public static void setStringSettingE(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "", s);
    }

    public static boolean getBooleanSettingFalseA(Context ctx) {
        boolean val = PreferenceHelper.getBoolean(ctx, "", false);
        return val;
    }

    public static boolean getBooleanSettingFalseB(Context ctx) {
        boolean val = PreferenceHelper.getBoolean(ctx, "", false);
        return val;
    }

    public static void setStringSettingF(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "", s);
    }

    public static String getStringSettingE(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "", "");
        return ret;
    }

    public static String getStringSettingF(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "", "");
        return ret;
    }

    public static boolean getBooleanSettingTrueB(Context ctx) {
        return PreferenceHelper.getBoolean(ctx, "", true);
    }

    public static void setIntSettingC(Context ctx, int mulValue) {
        PreferenceHelper.putInt(ctx, "", mulValue);
    }

    public static String getStringSettingG(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "", "");
        return ret;
    }

    public static void setIntSettingD(Context ctx, int mulValue) {
        PreferenceHelper.putInt(ctx, "", mulValue);
    }

    public static int getIntSettingDefault150(Context ctx) {
        int defVal = 150;
        return PreferenceHelper.getInt(ctx, "", defVal);
    }

    public static void setStringSettingG(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "", s);
    }

    public static String getStringSettingH(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "", "");
        return ret;
    }

    public static void setBooleanSettingC(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "", onOff);
    }

    public static int getIntSettingDefault60000(Context ctx) {
        Integer defVal = 60000;
        int val = PreferenceHelper.getInt(ctx, "", defVal);
        return val;
    }

    public static void setIntSettingE(Context ctx, int mulValue) {
        PreferenceHelper.putInt(ctx, "", mulValue);
    }

    public static String getStringSettingI(Context ctx) {
        return PreferenceHelper.getString(ctx, "", "");
    }

    public static void setStringSettingByKey(Context ctx, String key, String value) {
        PreferenceHelper.putString(ctx, key, value);
    }

    public static void setBooleanSettingD(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "", onOff);
    }

    public static int getIntSettingDefault1500000(Context ctx) {
        int ret = PreferenceHelper.getInt(ctx, "", 1500000);
        return ret;
    }

    public static void setStringSettingH(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "", s);
    }

    public static int getIntSettingDefault1A(Context ctx) {
        int val = PreferenceHelper.getInt(ctx, "", 1);
        return val;
    }

    public static String getStringSettingJ(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "", "");
        return ret;
    }

    public static void setBooleanSettingE(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "", onOff);
    }

    public static String getStringSettingK(Context ctx) {
        return PreferenceHelper.getString(ctx, "", "");
    }

    public static boolean getBooleanSettingTrueC(Context ctx) {
        boolean val = PreferenceHelper.getBoolean(ctx, "", true);
        return val;
    }

    public static void setStringSettingI(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "", s);
    }

    public static void setBooleanSettingF(Context ctx, boolean boolValue) {
        PreferenceHelper.putBoolean(ctx, "", boolValue);
    }

    public static String getStringSettingL(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "", "");
        return ret;
    }

    public static void setStringSettingJ(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "", s);
    }

    public static int getIntSettingDefault1B(Context ctx) {
        int val = PreferenceHelper.getInt(ctx, "", 1);
        return val;
    }

    public static int getIntSettingZeroC(Context ctx) {
        return PreferenceHelper.getInt(ctx, "", 0);
    }

    public static void setStringSettingK(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "", s);
    }

    public static void setStringSettingL(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "", s);
    }

    public static String getStringSettingM(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "", "");
        return ret;
    }

    public static void setBooleanSettingG(Context ctx, boolean boolValue) {
        PreferenceHelper.putBoolean(ctx, "", boolValue);
    }

    public static int getIntSettingDefault1C(Context ctx) {
        int val = PreferenceHelper.getInt(ctx, "", 1);
        return val;
    }

    public static boolean getBooleanSettingTrueD(Context ctx) {
        return PreferenceHelper.getBoolean(ctx, "", true);
    }

    public static void setBooleanSettingH(Context ctx, boolean boolValue) {
        PreferenceHelper.putBoolean(ctx, "", boolValue);
    }

    public static int getIntSettingDefault5A(Context ctx) {
        int defVal = 5;
        int val = PreferenceHelper.getInt(ctx, "", defVal);
        return val;
    }

    public static void setStringSettingM(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "", s);
    }

    public static String getStringSettingByIndex(Context ctx, int mulValue) {
        String ret = PreferenceHelper.getString(ctx, "" + mulValue, "");
        return ret;
    }

    public static int getIntSettingDefault5B(Context ctx) {
        int val = PreferenceHelper.getInt(ctx, "", 5);
        return val;
    }

    public static void setStringSettingN(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "", s);
    }

    public static void setBooleanSettingI(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "", onOff);
    }

    public static void setStringSettingO(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "", s);
    }

    public static String getStringSettingN(Context ctx) {
        String ret = PreferenceHelper.getString(ctx, "", "");
        return ret;
    }

    public static void setBooleanSettingJ(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "", onOff);
    }

    public static void setStringSettingP(Context ctx, String s) {
        PreferenceHelper.putString(ctx, "", s);
    }

    public static int getIntSettingDefault46(Context ctx) {
        int val = PreferenceHelper.getInt(ctx, "", 46);
        return val;
    }

    public static void setBooleanSettingK(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "", onOff);
    }

    public static void setBooleanSettingL(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "", onOff);
    }

    public static String getStringSettingO(Context ctx) {
        return PreferenceHelper.getString(ctx, "", "");
    }

    public static void setBooleanSettingM(Context ctx, boolean onOff) {
        PreferenceHelper.putBoolean(ctx, "", onOff);
    }

    public static int getIntSettingZeroB(Context ctx) {
        return PreferenceHelper.getInt(ctx, "", 0);
    }
}
