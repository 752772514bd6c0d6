/*
 * Stores and loads display, sort and layout settings and a few remembered values as key-value
 * pairs in the default SharedPreferences of the given Context. Each public getter or setter passes
 * a fixed key string, and for getters a fixed default, to one of six private helpers: one reader
 * and one writer each for int, long and String. Readers fall back to the default when the
 * preferences object cannot be obtained, and writers stage the change with apply() and drop any
 * exception. The class holds no state of its own, so calls may come in any order, and a getter
 * sees what its matching setter wrote because both use the same key string.
 */
package com.dalvolor.rom.favorites2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * All members are static, so callers never create an instance and every call reads or writes the
 * one default preferences file shared by every key below.
 */
public class SettingsPrefs {

    private static int readIntPref(Context context, String pref, int defval) {
        SharedPreferences prefs = null;
        try {
            // If this lookup throws, prefs is left null and the method returns defval instead of
            // failing.
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        } catch (Exception e) {
            prefs = null;
        }

        int i;
        if(prefs != null) {
            // Only the lookup is inside the try; getInt runs outside it, so an exception from
            // getInt, such as a key already stored as another type, reaches the caller. A key that
            // is absent returns defval.
            i = prefs.getInt(pref, defval);
        } else {
            i = defval;
        }
        return i;
    }

    /**
     * Any failure is silent: the caller gets no result telling whether the value was stored.
     */
    private static void writeIntPref(Context context, String pref, int ival) {
        SharedPreferences.Editor editor = null;
        try {
            // Getting the editor and creating it share one try, so a failure at either step skips
            // the write entirely.
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        } catch (Exception e) {
            editor = null;
        }
        if(editor != null) {
            try {
                editor.putInt(pref, ival);
                // apply() updates the in-memory map at once, so an immediate read returns ival,
                // and writes to disk in the background. A write that fails there is not reported
                // to this code.
                editor.apply();
            } catch (Exception e) {
                /* ignore */
            }
        }
    }

    private static long readLongPref(Context context, String pref, long defval) {
        SharedPreferences prefs = null;
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        } catch (Exception e) {
            prefs = null;
        }

        long l;
        if(prefs != null) {
            // Works like readIntPref, but for 64-bit values.
            l = prefs.getLong(pref, defval);
        } else {
            l = defval;
        }
        return l;
    }

    /**
     * Same pattern as writeIntPref, using putLong so the matching reader must use getLong on the
     * key.
     */
    private static void writeLongPref(Context context, String pref, long lval) {
        SharedPreferences.Editor editor = null;
        try {
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        } catch (Exception e) {
            editor = null;
        }
        if(editor != null) {
            try {
                editor.putLong(pref, lval);
                editor.apply();
            } catch (Exception e) {
                /* ignore */
            }
        }
    }

    private static String readStringPref(Context context, String pref, String defval) {
        SharedPreferences prefs = null;
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        } catch (Exception e) {
            prefs = null;
        }

        String s;
        if(prefs != null) {
            // A stored null can be returned here as well as defval, so callers of the String
            // getters may need to handle null.
            s = prefs.getString(pref, defval);
        } else {
            s = defval;
        }
        return s;
    }

    private static void writeStringPref(Context context, String pref, String strval) {
        SharedPreferences.Editor editor = null;
        try {
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        } catch (Exception e) {
            editor = null;
        }
        if (editor != null) {
            try {
                // Passing a null strval to putString stores a null value under the key.
                editor.putString(pref, strval);
                editor.apply();
            } catch (Exception e) {
                /* ignore */
            }
        }
    }

    /**
     * With nothing stored yet this returns 0; after setMrSortBy(context, 2) it returns 2.
     */
    public static int getMrSortBy(Context context) {
        return readIntPref(context,"mr_sort_by", 0);
    }

    /**
     * The Sort-From getters default to 1 while the Sort-By getters default to 0, so a fresh
     * install reads sort by 0, from 1.
     */
    public static int getMrSortFrom(Context context) {
        return readIntPref(context,"mr_sort_from", 1);
    }

    public static int getSrSortBy(Context context) {
        return readIntPref(context,"sr_sort_by", 0);
    }

    public static int getSrSortFrom(Context context) {
        return readIntPref(context,"sr_sort_from", 1);
    }

    /**
     * The Show-Tag getters default to 1 until a setter stores another value.
     */
    public static int getMrShowTag(Context context) {
        return readIntPref(context,"mr_show_tag", 1);
    }

    public static int getSrShowTag(Context context) {
        return readIntPref(context,"sr_show_tag", 1);
    }

    /**
     * Reads "pc_show_tag", defaulting to 1. Only the shown code can change the key through
     * writeIntPref with that exact string.
     */
    public static int getPcShowTag(Context context) {
        return readIntPref(context,"pc_show_tag", 1);
    }

    /**
     * The Mr and Sr icon sizes default to 5, while the Grp icon size below defaults to 1.
     */
    public static int getMrIconsSize(Context context) {
        return readIntPref(context, "mr_icons_size", 5);
    }

    public static int getSrIconsSize(Context context) {
        return readIntPref(context,"sr_icons_size",5);
    }

    /**
     * Each setter stores exactly what it receives, with no range check, so the reading code must
     * accept any int.
     */
    public static void setMrSortBy(Context context, int v) {
        writeIntPref(context, "mr_sort_by", v);
    }

    public static void setMrSortFrom(Context context, int v) {
        writeIntPref(context, "mr_sort_from", v);
    }

    public static void setSrSortBy(Context context, int v) {
        writeIntPref(context, "sr_sort_by", v);
    }

    public static void setSrSortFrom(Context context, int v) {
        writeIntPref(context, "sr_sort_from", v);
    }

    public static void setMrShowTag(Context context, int v) {
        writeIntPref(context, "mr_show_tag", v);
    }

    public static void setSrShowTag(Context context, int v) {
        writeIntPref(context, "sr_show_tag", v);
    }

    public static void setMrIconsSize(Context context, int v) {
        writeIntPref(context, "mr_icons_size", v);
    }

    public static void setSrIconsSize(Context context, int v) {
        writeIntPref(context, "sr_icons_size", v);
    }

    public static int getGrpSortBy(Context context) {
        return readIntPref(context,"grp_sort_by", 0);
    }

    public static void setGrpSortBy(Context context, int v) {
        writeIntPref(context, "grp_sort_by", v);
    }

    public static int getGrpSortFrom(Context context) {
        return readIntPref(context,"grp_sort_from", 1);
    }

    public static void setGrpSortFrom(Context context, int v) {
        writeIntPref(context, "grp_sort_from", v);
    }

    public static int getGrpShowTag(Context context) {
        return readIntPref(context,"grp_show_tag", 1);
    }

    public static void setGrpShowTag(Context context, int v) {
        writeIntPref(context, "grp_show_tag", v);
    }

    /**
     * The key ends in "1", so it is separate from any other icon-size key; renaming it would lose
     * values already saved.
     */
    public static int getGrpIconsSize1(Context context) {
        return readIntPref(context,"grp_icons_size1", 1);
    }

    public static void setGrpIconsSize1(Context context, int v) {
        writeIntPref(context, "grp_icons_size1", v);
    }

    /**
     * Defaults to 1, while getEHide defaults to 0.
     */
    public static int getESort(Context context) {
        return readIntPref(context,"e_sort", 1);
    }

    public static void setESort(Context context, int v) {
        writeIntPref(context, "e_sort", v);
    }

    public static int getEHide(Context context) {
        return readIntPref(context,"e_hide", 0);
    }

    public static void setEHide(Context context, int v) {
        writeIntPref(context, "e_hide", v);
    }

    /**
     * The stored key is the literal "getRowCount", not the method name's form. Changing this
     * string in one accessor but not its partner would split reads from writes.
     */
    public static int getRowCount(Context context) {
        return readIntPref(context,"getRowCount", 0);
    }

    public static void setRowCount(Context context, int v) {
        // Writes under the same "getRowCount" key that getRowCount reads, so the pair stays in
        // step.
        writeIntPref(context, "getRowCount", v);
    }

    public static int getColumnCount(Context context) {
        return readIntPref(context,"getColumnCount", 0);
    }

    public static void setColumnCount(Context context, int v) {
        writeIntPref(context, "getColumnCount", v);
    }

    public static int getItemWidth(Context context) {
        return readIntPref(context,"getItemWidth", 0);
    }

    public static void setItemWidth(Context context, int v) {
        writeIntPref(context, "getItemWidth", v);
    }

    public static int getItemHeight(Context context) {
        return readIntPref(context,"getItemHeight", 0);
    }

    public static void setItemHeight(Context context, int v) {
        writeIntPref(context, "getItemHeight", v);
    }

    public static int getItemSpacing(Context context) {
        return readIntPref(context,"getItemSpacing", 0);
    }

    public static void setItemSpacing(Context context, int v) {
        writeIntPref(context, "getItemSpacing", v);
    }

    public static int getTextSize(Context context) {
        return readIntPref(context,"getTextSize", 0);
    }

    public static void setTextSize(Context context, int v) {
        writeIntPref(context, "getTextSize", v);
    }

    public static int getTitleSize(Context context) {
        return readIntPref(context,"getTitleSize", 0);
    }

    public static void setTitleSize(Context context, int v) {
        writeIntPref(context, "getTitleSize", v);
    }

    public static int getIconSize(Context context) {
        return readIntPref(context,"getIconSize", 0);
    }

    public static void setIconSize(Context context, int v) {
        writeIntPref(context, "getIconSize", v);
    }

    /**
     * A stored color is a plain int, and 0 is returned when nothing has been saved, matching the
     * other layout getters from here up.
     */
    public static int getBackgroundColor(Context context) {
        return readIntPref(context,"getBackgroundColor", 0);
    }

    public static void setBackgroundColor(Context context, int v) {
        writeIntPref(context, "getBackgroundColor", v);
    }

    public static int getAccentColor(Context context) {
        return readIntPref(context,"getAccentColor", 0);
    }

    public static void setAccentColor(Context context, int v) {
        writeIntPref(context, "getAccentColor", v);
    }

    /**
     * Defaults to -2 until setLastEditSearch stores a value; the long getters all use the same
     * default.
     */
    public static long getLastEditSearch(Context context) {
        return readLongPref(context,"last_edit_search", -2);
    }

    public static void setLastEditSearch(Context context, long v) {
        writeLongPref(context, "last_edit_search", v);
    }

    public static void setLastEditActors(Context context, long v) {
        writeLongPref(context, "last_edit_actors", v);
    }

    /**
     * Reads the same "last_edit_actors" key that setLastEditActors above writes, as a long.
     */
    public static long getLastEditActors(Context context) {
        return readLongPref(context,
                            "last_edit_actors",
                            -2);
    }

    public static void setLastEditVitem(Context context, long v) {
        writeLongPref(context, "last_edit_vitem", v);
    }

    public static long getLastEditVitem(Context context) {
        return readLongPref(context,"last_edit_vitem", -2);
    }

    /**
     * The String setters write the given value as is, so a later getter returns it unchanged.
     */
    public static void setKbv(Context context, String v) {
        writeStringPref(context, "kbv", v);
    }

    public static void setShmqv(Context context, String v) {
        writeStringPref(context, "shmqv", v);
    }

    public static void setAmalv(Context context, String v) {
        writeStringPref(context, "amalv", v);
    }

    /**
     * Returns the string "0" when no value is stored, not a number; callers must parse it
     * themselves if they need one.
     */
    public static String getKbv(Context context) {
        return readStringPref(context,"kbv", "0");
    }

    public static String getShmqv(Context context) {
        return readStringPref(context,"shmqv", "0");
    }

    public static String getAmalv(Context context) {
        return readStringPref(context,"amalv", "0");
    }

}
