package app.trackdialog;

import android.content.Context;

import com.dalvolor.rom.common.util.TextResources.SettingsReader;

public class RemoteStrings {
    public static String configA = "";
    public static String configB = "";
    public static String configC = "";
    public static String configD = "";
    public static String configE = "";
    public static String configF = "";
    public static String configG = "";
    public static String configH = "";
    public static String configI = "";
    public static String configJ = "";
    public static String configK = "";
    public static String configL = "";
    public static String configM = "";
    public static String configN = "";
    public static String configO = "";
    public static String configP = "";
    public static String configQ = "";
    public static String configR = "";
    public static String configS = "";
    public static String configT = "";
    public static String configU = "";
    public static String configV = "";
    public static String configW = "";
    public static String configLowerA = "";
    public static String configLowerB = "";
    public static String configLowerC = "";
    public static String configLowerD = "";
    public static String configLowerE = "";
    public static String configLowerF = "";
    public static String configLowerG = "";
    public static String configLowerH = "";
    public static String configLowerI = "";
    public static String configLowerJ = "";
    public static String configLowerK = "";
    public static String configLowerL = "";
    public static String configLowerM = "";
    public static String configLowerN = "";
    public static String configLowerO = "";
    public static String configLowerP = "";
    public static String configLowerQ = "";
    public static String configLowerR = "";
    public static String configLowerS = "";
    public static String configLowerT = "";
    public static String configLowerU = "";
    public static String configLowerV = "";
    public static String configLowerW = "";
    public static String configLowerX = "";
    public static String configLowerY = "";
    public static String configLowerZ = "";

    public static void loadConfig(Context context) {
        try {
            configLowerA = SettingsReader.readSetting(context, "");
            configLowerB = SettingsReader.readSetting(context, "");
            configLowerC = SettingsReader.readSetting(context, "");
            configLowerD = SettingsReader.readSetting(context, "");
            configLowerE = SettingsReader.readSetting(context, "");
            configLowerF = SettingsReader.readSetting(context, "");
            configLowerG = SettingsReader.readSetting(context, "");
            configLowerH = SettingsReader.readSetting(context, "");
            configLowerI = SettingsReader.readSetting(context, "");
            configLowerJ = SettingsReader.readSetting(context, "");
            configLowerK = SettingsReader.readSetting(context, "");
            configLowerL = SettingsReader.readSetting(context, "");
            configLowerM = SettingsReader.readSetting(context, "");
            configLowerN = SettingsReader.readSetting(context, "");
            configLowerO = SettingsReader.readSetting(context, "");
            configLowerP = SettingsReader.readSetting(context, "");
            configLowerQ = SettingsReader.readSetting(context, "");
            configLowerR = SettingsReader.readSetting(context, "");
            configLowerS = SettingsReader.readSetting(context, "");
            configLowerT = SettingsReader.readSetting(context, "");
            configLowerU = SettingsReader.readSetting(context, "");
            configLowerV = SettingsReader.readSetting(context, "");
            configLowerW = SettingsReader.readSetting(context, "");
            configLowerX = SettingsReader.readSetting(context, "");
            configLowerY = SettingsReader.readSetting(context, "");
            configLowerZ = SettingsReader.readSetting(context, "");
            configA = SettingsReader.readSetting(context, "");
            configB = SettingsReader.readSetting(context, "");
            configC = SettingsReader.readSetting(context, "");
            configD = SettingsReader.readSetting(context, "");
            configE = SettingsReader.readSetting(context, "");
            configL = SettingsReader.readSetting(context, "");
            configM = SettingsReader.readSetting(context, "");
            configN = SettingsReader.readSetting(context, "");
            configO = SettingsReader.readSetting(context, "");
            configP = SettingsReader.readSetting(context, "");
            configQ = SettingsReader.readSetting(context, "");
            configR = SettingsReader.readSetting(context, "");
            configS = SettingsReader.readSetting(context, "");
            configT = SettingsReader.readSetting(context, "");
            configF = SettingsReader.readSetting(context, "");
            configG = SettingsReader.readSetting(context, "");
            configH = SettingsReader.readSetting(context, "");
            configI = SettingsReader.readSetting(context, "");
            configJ = SettingsReader.readSetting(context, "");
            configK = SettingsReader.readSetting(context, "");
            configU = SettingsReader.readSetting(context, "");
            configV = SettingsReader.readSetting(context, "");
            configW = SettingsReader.readSetting(context, "");
        } catch (Exception e) {
        }
    }
}
