/*
 * Holds display texts in public static fields that callers read directly. The fields keep their
 * initial empty strings until loadConfig assigns each one from SettingsReader under a fixed
 * setting key, so loadConfig has to run with a Context before those reads. Every read sits in one
 * try block: if one readSetting call throws, the fields assigned before it keep their new values
 * and all later ones keep their old ones. The fields are not read in alphabetical order. The
 * lower-case group comes first, then configA to configE, configL to configT, configF to configK,
 * and last configU to configW.
 */
package app.trackdialog;

import android.content.Context;

import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

public class RemoteStrings {
    /**
     * configA to configD come from stage_text_0 to stage_text_3, and configE comes from
     * stage_text_other.
     */
    public static String configA = "";
    public static String configB = "";
    public static String configC = "";
    public static String configD = "";
    public static String configE = "";
    /**
     * configF to configK come in selected and unselected pairs: position, footer, then label.
     */
    public static String configF = "";
    public static String configG = "";
    public static String configH = "";
    public static String configI = "";
    public static String configJ = "";
    public static String configK = "";
    public static String configL = "";
    /**
     * configL to configR come from category_text_0 to category_text_6 in order.
     */
    public static String configM = "";
    public static String configN = "";
    public static String configO = "";
    public static String configP = "";
    public static String configQ = "";
    public static String configR = "";
    /**
     * configS comes from default_name and configT from key_prefix.
     */
    public static String configS = "";
    public static String configT = "";
    /**
     * configU to configW come from kind_text_0 to kind_text_2.
     */
    public static String configU = "";
    public static String configV = "";
    public static String configW = "";
    /**
     * configLowerA to configLowerT come from type_text keys that skip 5 and 8: LowerE reads
     * type_text_4, LowerF reads type_text_6, LowerG reads type_text_7 and LowerH reads
     * type_text_9.
     */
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
    /**
     * configLowerU to configLowerX come from index_prefix and its special, selected and
     * selected-special variants.
     */
    public static String configLowerX = "";
    /**
     * configLowerY comes from empty_value and configLowerZ from amount_unit.
     */
    public static String configLowerY = "";
    public static String configLowerZ = "";

    /**
     * Each call overwrites the fields again, so calling it a second time refreshes every text that
     * reads without an exception. The key order below decides how far a partial load gets before
     * an exception stops it.
     */
    public static void loadConfig(Context context) {
        try {
            configLowerA = SettingsReader.readSetting(context, "type_text_0");
            configLowerB = SettingsReader.readSetting(context, "type_text_1");
            configLowerC = SettingsReader.readSetting(context, "type_text_2");
            configLowerD = SettingsReader.readSetting(context, "type_text_3");
            configLowerE = SettingsReader.readSetting(context, "type_text_4");
            // type_text_5 is not read, so LowerF continues from type_text_6.
            configLowerF = SettingsReader.readSetting(context, "type_text_6");
            configLowerG = SettingsReader.readSetting(context, "type_text_7");
            // type_text_8 is not read, so LowerH takes type_text_9.
            configLowerH = SettingsReader.readSetting(context, "type_text_9");
            configLowerI = SettingsReader.readSetting(context, "type_text_10");
            configLowerJ = SettingsReader.readSetting(context, "type_text_11");
            configLowerK = SettingsReader.readSetting(context, "type_text_12");
            configLowerL = SettingsReader.readSetting(context, "type_text_13");
            configLowerM = SettingsReader.readSetting(context, "type_text_14");
            configLowerN = SettingsReader.readSetting(context, "type_text_15");
            configLowerO = SettingsReader.readSetting(context, "type_text_16");
            configLowerP = SettingsReader.readSetting(context, "type_text_17");
            configLowerQ = SettingsReader.readSetting(context, "type_text_18");
            configLowerR = SettingsReader.readSetting(context, "type_text_19");
            configLowerS = SettingsReader.readSetting(context, "type_text_20");
            configLowerT = SettingsReader.readSetting(context, "type_text_21");
            configLowerU = SettingsReader.readSetting(context, "index_prefix");
            configLowerV = SettingsReader.readSetting(context, "index_prefix_special");
            configLowerW = SettingsReader.readSetting(context, "index_prefix_selected");
            configLowerX = SettingsReader.readSetting(context, "index_prefix_selected_special");
            configLowerY = SettingsReader.readSetting(context, "empty_value");
            configLowerZ = SettingsReader.readSetting(context, "amount_unit");
            // The upper-case fields load only after all 26 lower-case reads have succeeded.
            configA = SettingsReader.readSetting(context, "stage_text_0");
            configB = SettingsReader.readSetting(context, "stage_text_1");
            configC = SettingsReader.readSetting(context, "stage_text_2");
            configD = SettingsReader.readSetting(context, "stage_text_3");
            configE = SettingsReader.readSetting(context, "stage_text_other");
            configL = SettingsReader.readSetting(context, "category_text_0");
            configM = SettingsReader.readSetting(context, "category_text_1");
            configN = SettingsReader.readSetting(context, "category_text_2");
            configO = SettingsReader.readSetting(context, "category_text_3");
            configP = SettingsReader.readSetting(context, "category_text_4");
            configQ = SettingsReader.readSetting(context, "category_text_5");
            configR = SettingsReader.readSetting(context, "category_text_6");
            configS = SettingsReader.readSetting(context, "default_name");
            configT = SettingsReader.readSetting(context, "key_prefix");
            // configF to configK are assigned after configT, so a failure among the category or
            // name keys leaves these unchanged.
            configF = SettingsReader.readSetting(context, "selected_position");
            configG = SettingsReader.readSetting(context, "unselected_position");
            configH = SettingsReader.readSetting(context, "selected_footer");
            configI = SettingsReader.readSetting(context, "unselected_footer");
            configJ = SettingsReader.readSetting(context, "selected_label");
            configK = SettingsReader.readSetting(context, "unselected_label");
            configU = SettingsReader.readSetting(context, "kind_text_0");
            configV = SettingsReader.readSetting(context, "kind_text_1");
            configW = SettingsReader.readSetting(context, "kind_text_2");
        } catch (Exception e) {
        }
    }
}
