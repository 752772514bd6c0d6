package com.dalvolor.rom.security.settings.keys;

public class ColorKeys {

    // Preference key that SettingsStore.setColorValue writes and SettingsStore.getLong2 reads.
    public static String getColorAsString() {
        return "getLong2";
    }
}
