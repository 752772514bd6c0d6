package com.dalvolor.rom.home.common.helpers;

import android.content.Context;

/**
 * The home screen's set-up step: apply marks it done, isApplied tells whether it ran.
 */
public class SetupHelper {

    private static boolean applied;

    public static void seta(Context context) {
    }

    public static void apply(Context context, boolean force) {
        applied = true;
    }

    public static boolean isApplied(Context context) {
        return applied;
    }
}
