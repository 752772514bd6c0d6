package app.settings;

import android.content.Context;
import com.dalvolor.rom.app.ui.search.PreferenceHelper;

public class SettingsStore {


    public static void setIntValue(Context context, int value) {

        PreferenceHelper.putInt(context,
                "", value);
    }

    public static String getStringValue(Context context) {

        String value = PreferenceHelper.getString(context,
                "",
                "");


        return value;
    }

    public static boolean getBooleanValue(Context context) {

        boolean value = PreferenceHelper.getBoolean(context,
                "",
                false);


        return value;
    }

    public static String getStringValueOrEmpty(Context context) {

        String value = PreferenceHelper.getString(context,
                "",
                "");
        return value;
    }

    public static void setIntSetting(Context context, int value) {

        PreferenceHelper.putInt(context,
                "", value);
    }

    public static void setBooleanValue(Context context, boolean value) {

        PreferenceHelper.putBoolean(context,
                "", value);
    }

    public static void setIntSettingTwo(Context context, int value) {

        PreferenceHelper.putInt(context,
                "", value);
    }

    public static boolean getBooleanDefaultTrue(Context context) {

        boolean value = PreferenceHelper.getBoolean(context,
                "",
                true);


        return value;
    }

    public static void setStringValue(Context context, String value) {

        PreferenceHelper.putString(context,
                "", value);
    }

    public static boolean getBooleanFlag(Context context) {


        boolean value = PreferenceHelper.getBoolean(context,
                "",
                true);


        return value;
    }

    public static String getStringSetting(Context context) {

        String value = PreferenceHelper.getString(context,
                "",
                "");


        return value;
    }

    public static void setBooleanFlag(Context context, boolean value) {

        PreferenceHelper.putBoolean(context,
                "", value);
    }

    public static void setStringSetting(Context context, String value) {

        PreferenceHelper.putString(context,
                "", value);
    }

    public static void setBooleanFlagTwo(Context context, boolean value) {

        PreferenceHelper.putBoolean(context,
                "", value);
    }

    public static void setBooleanOption(Context context, boolean value) {

        PreferenceHelper.putBoolean(context,
                "", value);
    }

    public static void setIntOption(Context context, int value) {

        PreferenceHelper.putInt(context,
                "", value);
    }

    public static void setBooleanSetting(Context context, boolean value) {


        PreferenceHelper.putBoolean(context,
                "", value);
    }

    public static void setIntCounter(Context context, int value) {

        PreferenceHelper.putInt(context,
                "", value);
    }

    public static void setIntLimit(Context context, int value) {

        PreferenceHelper.putInt(context,
                "", value);
    }

    public static void setStringOption(Context context, String value) {

        PreferenceHelper.putString(context,
                "", value);
    }

    public static void setIntLevel(Context context, int value) {

        PreferenceHelper.putInt(context,
                "", value);
    }

    public static String getStringAt(Context context, int index) {

        String value = PreferenceHelper.getString(context,
                "" + index,
                "");


        return value;
    }

    public static void setIntAt(Context context, int value) {

        PreferenceHelper.putInt(context,
                "", value);
    }

    public static boolean getBooleanAt(Context context, int index) {

        boolean value = PreferenceHelper.getBoolean(context,
                "" + index,
                true);


        return value;
    }

    public static void setIntSlot(Context context, int value) {

        PreferenceHelper.putInt(context,
                "", value);
    }

    public static String getStringSlot(Context context, int index) {


        String value = PreferenceHelper.getString(context,
                "" + index,
                "");


        return value;
    }

    public static void setIntSlotTwo(Context context, int value) {


        PreferenceHelper.putInt(context,
                "", value);
    }

    public static boolean getBooleanSlot(Context context, int index) {

        boolean value = PreferenceHelper.getBoolean(context,
                "" + index,
                true);


        return value;
    }

    public static void setBooleanSlot(Context context, boolean value) {

        PreferenceHelper.putBoolean(context,
                "", value);
    }

    public static void setStringKey(Context context, String value) {


        PreferenceHelper.putString(context,
                "", value);
    }

    public static void setStringKeyTwo(Context context, String value) {

        PreferenceHelper.putString(context,
                "", value);
    }

    public static void setStringKeyThree(Context context, String value) {

        PreferenceHelper.putString(context,
                "", value);
    }

    public static void setBooleanKey(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "", value);
    }

    public static int getIntAt(Context context, int index) {

        int value = PreferenceHelper.getInt(context,
                "" + index,
                0);


        return value;
    }

    public static void setStringPref(Context context, String value) {

        PreferenceHelper.putString(context,
                "", value);
    }

    public static void setBooleanPref(Context context, boolean value) {

        PreferenceHelper.putBoolean(context,
                "", value);
    }

    public static void setStringPrefTwo(Context context, String value) {

        PreferenceHelper.putString(context,
                "", value);
    }

    public static void setBooleanPrefTwo(Context context, boolean value) {


        PreferenceHelper.putBoolean(context,
                "", value);
    }

    public static String getStringDefault(Context context) {

        String value = PreferenceHelper.getString(context,
                "",
                "");


        return value;
    }

    public static int getIntDefaultOne(Context context) {

        int value = PreferenceHelper.getInt(context,
                "",
                1);


        return value;
    }

    public static void setStringPrefThree(Context context, String value) {

        PreferenceHelper.putString(context,
                "", value);


    }

    public static int getIntDefaultOneAlt(Context context) {

        int value = PreferenceHelper.getInt(context,
                "",
                1);


        return value;
    }

    public static void setBooleanPrefThree(Context context, boolean value) {

        PreferenceHelper.putBoolean(context,
                "", value);
    }

    public static void setStringPrefFour(Context context, String value) {

        PreferenceHelper.putString(context,
                "", value);
    }

    public static void setBooleanIndexed(Context context, boolean value) {

        PreferenceHelper.putBoolean(context,
                "", value);
    }

    public static void setStringAtIndex(Context context, String value, int index) {

        PreferenceHelper.putString(context,
                "" + index, value);
    }

    public static void setBooleanAtIndex(Context context, boolean value, int index) {

        PreferenceHelper.putBoolean(context,
                "" + index, value);
    }

    public static void setStringAtIndexTwo(Context context, String value, int index) {

        PreferenceHelper.putString(context,
                "" + index, value);
    }

    public static void setStringIndexedTwo(Context context, String value, int index) {

        PreferenceHelper.putString(context,
                "" + index, value);
    }

    public static void setStringIndexedThree(Context context, String value, int index) {

        PreferenceHelper.putString(context,
                "" + index, value);
    }

    public static void setStringIndexedFour(Context context, String value, int index) {

        PreferenceHelper.putString(context,
                "" + index, value);
    }

    public static void setStringIndexedFive(Context context, String value, int index) {

        PreferenceHelper.putString(context,
                "" + index, value);
    }

    public static void setLongSetting(Context context, long value) {


        PreferenceHelper.putLong(context,
                "", value);
    }

    public static void setStringSettingTwo(Context context, String value) {

        PreferenceHelper.putString(context,
                "", value);
    }

    public static void setIntSettingThree(Context context, int value) {

        PreferenceHelper.putInt(context,
                "", value);
    }

    public static void setBooleanIndexedFour(Context context, boolean value, int index) {

        PreferenceHelper.putBoolean(context,
                "" + index, value);
    }

    public static int getIntDefaultTwo(Context context) {

        int value = PreferenceHelper.getInt(context,
                "",
                2);


        return value;
    }

    public static void setLongValue(Context context, long value) {
        PreferenceHelper.putLong(context,
                "", value);
    }

    public static void setLongValueTwo(Context context, long value) {


        PreferenceHelper.putLong(context,
                "", value);
    }

    public static void setIntIndexed(Context context, int value) {

        PreferenceHelper.putInt(context,
                "", value);
    }

    public static void setBooleanIndexedTwo(Context context, boolean value, int index) {
        PreferenceHelper.putBoolean(context,
                "" + index, value);
    }

    public static void setStringIndexed(Context context, String value, int index) {


        PreferenceHelper.putString(context,
                "" + index, value);
    }

    public static void setBooleanIndexedThree(Context context, boolean value, int index) {

        PreferenceHelper.putBoolean(context,
                "" + index, value);
    }

    public static boolean getBooleanIndexed(Context context, int index) {

        boolean value = PreferenceHelper.getBoolean(context,
                "" + index,
                true);


        return value;
    }

    public static void setIntIndexedPair(Context context, int value, int index) {
        PreferenceHelper.putInt(context,
                "" + index, value);
    }

    public static void setIntIndexedPairTwo(Context context, int value, int index) {
        PreferenceHelper.putInt(context,
                "" + index + "", value);
    }

    public static void setStringPrefFive(Context context, String value) {
        PreferenceHelper.putString(context,
                "", value);
    }

    public static void setBooleanIndexedFive(Context context, boolean value, int index) {
        PreferenceHelper.putBoolean(context,
                "" + index, value);
    }

    public static void setStringIndexedSix(Context context, int index, String value) {

        PreferenceHelper.putString(context,
                "" + index + "", value);
    }
}
