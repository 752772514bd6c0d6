package app.settings;

import android.content.Context;
import com.dalvolor.rom.app.ui.search.PreferenceHelper;
import com.dalvolor.rom.security.settings.colors.ColorKeys;

/*
 * Typed accessors that read and write preference values through PreferenceHelper.
 */
public class SettingsStore {

    public static void setText1 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static String getText1(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getText2(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setLong1(Context context, long value) {
        PreferenceHelper.putLong(context, "", value);
    }

    public static void setInt1(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static void setText2 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static String getText3(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getText4(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setLong2(Context context, long value) {
        PreferenceHelper.putLong(context, "", value);
    }

    public static void setInt2(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static void setText3 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static String getText5(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getText6(Context context) {
        return PreferenceHelper.getString (context, "", "");
    }

    public static boolean isFlag1(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static void setInt3(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static void setText4 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static String getText7(Context context) {
        return PreferenceHelper.getString (context, "", "");
    }

    public static long getLong1(Context context) {
        return PreferenceHelper.getLong(context, "", 0L);
    }

    public static long getLong2(Context context) {
        // The key of this value is provided by ColorKeys
        return PreferenceHelper.getLong(context, ColorKeys.getColorAsString(), 0L);
    }

    public static void setText5 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setText6 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static int getInt1(Context context) {
        return PreferenceHelper.getInt(context, "", 50);
    }

    public static int getInt2(Context context) {
        return PreferenceHelper.getInt(context, "", 4);
    }

    public static int getInt3(Context context) {
        return PreferenceHelper.getInt(context, "", 60);
    }

    public static void setText7 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static String getText8(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static boolean isFlag2(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static String getText9(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static void setFlag(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "", value);
    }

    public static void setText8 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static String getText10(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static int getInt4(Context context) {
        return PreferenceHelper.getInt(context, "", 400);
    }

    public static int getInt5(Context context) {
        return PreferenceHelper.getInt(context, "", -1);
    }

    public static void setText9 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static int getInt6(Context context) {
        return PreferenceHelper.getInt(context, "", 5);
    }

    public static void setText10 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static String getText11(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static boolean isFlag5(Context context) {
        return PreferenceHelper.getBoolean(context, "", false);
    }

    public static void setText11 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static int getInt7(Context context) {
        return PreferenceHelper.getInt(context, "", 0);
    }

    public static void setText12 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static String getText12(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static int getInt8(Context context) {
        return PreferenceHelper.getInt(context, "", -1);
    }

    public static void setText13 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static int getInt9(Context context) {
        return PreferenceHelper.getInt(context, "", 0);
    }

    public static void setText14 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static String getText13(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static int getInt10(Context context) {
        return PreferenceHelper.getInt(context, "", 2);
    }

    public static void setText15 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static void setInt4(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static void setText16 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static String getText14(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static String getText15(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static boolean isFlag3(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

    public static void setInt5(Context context, int value) {
        PreferenceHelper.putInt(context, "", value);
    }

    public static void setText17 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static String getText16(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static int getInt11(Context context) {
        return PreferenceHelper.getInt(context, "", -1);
    }

    public static boolean isFlag6(Context context) {
        return PreferenceHelper.getBoolean(context, "", false);
    }

    public static int getInt12(Context context) {
        return PreferenceHelper.getInt(context, "", 1);
    }

    public static void setText18 (Context context, String value) {
        PreferenceHelper.putString(context, "", value);
    }

    public static int getInt13(Context context) {
        return PreferenceHelper.getInt(context, "", 100);
    }

    public static int getInt14(Context context) {
        return PreferenceHelper.getInt(context, "", 2700000);
    }

    public static String getText17(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static int getInt15(Context context) {
        return PreferenceHelper.getInt(context, "", 1);
    }

    public static String getText18(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static int getInt16(Context context) {
        return PreferenceHelper.getInt(context, "", 300);
    }

    public static String getText19(Context context) {
        return PreferenceHelper.getString(context, "", "");
    }

    public static boolean isFlag4(Context context) {
        return PreferenceHelper.getBoolean(context, "", true);
    }

}
