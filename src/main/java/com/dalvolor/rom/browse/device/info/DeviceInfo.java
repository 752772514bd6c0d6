package com.dalvolor.rom.browse.device.info;

import android.content.Context;

/**
 * Facts about the device's screen.
 */
public class DeviceInfo {

    /** True on a phone-sized screen (smallest width under 600dp), where a list suits better than a grid. */
    public static boolean isListPreferred(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }
}
