package com.dalvolor.rom.core.sync.actions;

import android.content.Context;

/**
 * The step run after the catalogue sync. What it did is not readable from its caller, so it
 * does nothing.
 */
public class PostSyncAction {

    public static void run(Context context) {
    }
}
