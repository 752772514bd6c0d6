package com.dalvolor.rom.content.pages.db;

import android.content.Context;

/**
 * The background work started with the home screen. What it did is not readable from its
 * caller, so it does nothing.
 */
public class BackgroundSync {

    public static void start(Context context) {
    }
}
