package com.dalvolor.rom.presentation.screens.detail;

import android.app.Activity;

/**
 * The start-up migration of the home screen. Nothing to migrate is known, so migrate answers
 * false and the notice whose tap calls run is not shown.
 */
public class StartupHelper {

    public static boolean migrate(Activity activity) {
        return false;
    }

    public static void run(Activity activity) {
    }
}
