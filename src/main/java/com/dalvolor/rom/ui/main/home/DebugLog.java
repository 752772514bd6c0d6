/*
 * Sends text to Android's debug log under tag, swallowing any exception.
 */
package com.dalvolor.rom.ui.main.home;

import android.util.Log;

public class DebugLog {


    public static void log(String tag, String text) {

        try {

            Log.d(tag, text);
        } catch (Exception e) {
        }

    }
}
