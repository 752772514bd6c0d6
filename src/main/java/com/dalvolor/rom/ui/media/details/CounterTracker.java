package com.dalvolor.rom.ui.media.details;

import android.content.Context;

import com.dalvolor.rom.app.ui.search.PreferenceHelper;

/**
 * Keeps the last count seen for an entry of an address (an item index of a source).
 */
public class CounterTracker {

    public static void track(Context context, String address, int index, int value) {
        PreferenceHelper.putInt(context, "CounterTracker:" + address + ":" + index, value);
    }
}
