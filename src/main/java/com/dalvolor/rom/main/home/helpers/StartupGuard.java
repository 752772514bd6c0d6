package com.dalvolor.rom.main.home.helpers;

import android.content.Context;

/**
 * The start-up activation check. Activation needs the licence server, which is not reachable
 * here, so the app is never activated and the callers' activated-only branch never runs.
 */
public class StartupGuard {

    public static boolean isActivated(Context context) {
        return false;
    }
}
