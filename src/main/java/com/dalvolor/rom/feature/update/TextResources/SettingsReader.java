package com.dalvolor.rom.feature.update.TextResources;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * Reads a text setting of the app: the value stored under the key in the default
 * SharedPreferences (the store SettingsPrefs uses), or "" when none is stored.
 */
public class SettingsReader {

    public static String readSetting(Context context, String key) {
        Object value = PreferenceManager.getDefaultSharedPreferences(context).getAll().get(key);
        return value == null ? "" : value.toString();
    }
}
