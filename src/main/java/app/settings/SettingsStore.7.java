package app.settings;

import android.content.Context;

import com.dalvolor.rom.app.ui.search.PreferenceHelper;

/**
 * Static wrappers over PreferenceHelper, one fixed key string per setting. A get and put pair must
 * use the same key and the same value type. Changing a key string leaves values stored under the
 * old key unread, and reads then fall back to their defaults.
 */
public class SettingsStore {

    public static void putBrlav(Context context, int value) {
        // getBrlav reads this key as an int with default 0.
        PreferenceHelper.putInt(context,
                "brlav", value);
    }

    public static void putLmvndkcso(Context context, int value) {
        PreferenceHelper.putInt(context,
                "lmvndkcso", value);
    }

    public static void putBrdon(Context context, boolean value) {
        // getBrdon reads this key back with default false.
        PreferenceHelper.putBoolean(context,
                "brdon", value);
    }

    public static void putLklerjgui(Context context, String value) {
        PreferenceHelper.putString(context,
                "lklerjgui", value);
    }

    public static void putDifSpshA(Context context, int value) {
        // Key spelled with underscores, "dif_spsh_a", unlike the camel-case method name. A rename
        // must keep the stored spelling.
        PreferenceHelper.putInt(context,
                "dif_spsh_a", value);
    }

    public static void putThtropgfdjkyure(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "thtropgfdjkyure", value);
    }

    public static void putDifSpshS(Context context, int value) {
        // Stored under "dif_spsh_s". Only the last letter sets it apart from the dif_spsh_a key.
        PreferenceHelper.putInt(context,
                "dif_spsh_s", value);
    }

    public static int getIconsShowTagPcontrol(Context context) {
        // Reads 1 when nothing has been stored, so an unset value reads as 1, not 0.
        // putIconsShowTagPcontrol writes this same key.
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

    public static String getBguhhddrfhhh3(Context context) {
        // Absent means "-1", not "". A caller testing for "" will never see it here.
        return PreferenceHelper.getString(context,
                "bguhhddrfhhh3", "-1");
    }

    public static void putUfrjnsrq(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "ufrjnsrq", value);
    }

    public static boolean getBrdon(Context context) {
        // An unset value reads as false. putBrdon writes this same key with a boolean.
        return PreferenceHelper.getBoolean(context,
                "brdon", false);
    }

    public static void putUrtfnsgsdl(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "urtfnsgsdl", value);
    }

    public static int getBrlav(Context context) {
        // An unset value reads as 0. putBrlav writes this key as an int, so keep both int.
        return PreferenceHelper.getInt(context,
                "brlav", 0);
    }

    public static void putWuehjsdhd(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "wuehjsdhd", value);
    }

    public static boolean getBroff(Context context) {
        // An unset value reads as true.
        return PreferenceHelper.getBoolean(context,
                "broff", true);
    }

    public static void putOirfaq(Context context, String value) {
        PreferenceHelper.putString(context,
                "oirfaq", value);
    }

    public static boolean getBrota(Context context) {
        // An unset value reads as true, the same default as broff.
        return PreferenceHelper.getBoolean(context,
                "brota", true);
    }

    public static void putOkgjryt(Context context, String value) {
        PreferenceHelper.putString(context,
                "okgjryt", value);
    }

    // Indexed keys: the entry position is appended to the key
    public static String getDsosmj2(Context context, int position) {
        // Position 3 reads key "dsosmj23". A negative position gives "dsosmj2-1", and an absent
        // entry comes back as "".
        return PreferenceHelper.getString(context,
                "dsosmj2" + position, "");
    }

    public static void putYtotkr(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "ytotkr", value);
    }

    public static String getDsosmj3(Context context, int position) {
        // Same scheme as dsosmj2, so position 3 reads "dsosmj33"; the digit after "dsosmj" keeps
        // each family's keys apart.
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

    public static boolean getDsosmj5(Context context, int position) {
        // An unset entry reads as true, unlike the string families beside it, so a missing
        // position counts as set, not as empty.
        return PreferenceHelper.getBoolean(context,
                "dsosmj5" + position, true);
    }

    public static void putOreijjgieor(Context context, String value) {
        PreferenceHelper.putString(context,
                "oreijjgieor", value);
    }

    public static String getIjfdrudke(Context context) {
        // An unset value reads as "". putIjfdrudke writes this key as a string.
        return PreferenceHelper.getString(context,
                "ijfdrudke", "");
    }

    public static boolean getDsosmj7(Context context, int position) {
        // Unlike dsosmj5, an unset entry here reads as false.
        return PreferenceHelper.getBoolean(context,
                "dsosmj7" + position, false);
    }

    public static void putRgijregijre(Context context, int value) {
        PreferenceHelper.putInt(context,
                "rgijregijre", value);
    }

    public static String getDsosmj8(Context context, int position) {
        // Position 0 reads "dsosmj80".
        return PreferenceHelper.getString(context,
                "dsosmj8" + position, "");
    }

    public static void putRgiotrep(Context context, int value) {
        PreferenceHelper.putInt(context,
                "rgiotrep", value);
    }

    public static String getDsosmj9(Context context, int position) {
        // Position 10 reads "dsosmj910".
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

    public static String getIotrjkdkjfhjdh3(Context context) {
        // Like bguhhddrfhhh3, an unset value reads as "-1".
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

    public static void putIjfdrudke(Context context, String value) {
        // Shares its key with getIjfdrudke, so the value must stay a String.
        PreferenceHelper.putString(context,
                "ijfdrudke", value);
    }

    public static int getIrjfirgrrg(Context context) {
        // An unset value reads as 1.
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

    public static void putIconsShowTagPcontrol(Context context, int value) {
        // Must stay on the key getIconsShowTagPcontrol reads, or the stored value is never seen
        // and reads give 1.
        PreferenceHelper.putInt(context,
                "icons_show_tag_pcontrol", value);
    }

    public static void putJdigjerio(Context context, boolean value) {
        PreferenceHelper.putBoolean(context,
                "jdigjerio", value);
    }

    public static void putIotrjkdkjfhjdh3(Context context, String value) {
        // Shares its key with getIotrjkdkjfhjdh3. Storing "-1" reads the same as never storing
        // anything.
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
        // Position 4 reads key "rijg4lrege". Any writer must build the key in the same order,
        // number between the two parts, or the read misses and returns "".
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
}
