package com.dalvolor.rom.ui.library.lists;

/**
 * App-wide switches, all off until set: enabled, hideMissing (drop entries whose video is
 * absent), offlineMode and restrictedMode (catalogue queries add "p = 0").
 */
public class DebugFlags {
    public static boolean enabled;
    public static boolean hideMissing;
    public static boolean offlineMode;
    public static boolean restrictedMode;
}
