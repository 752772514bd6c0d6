package com.dalvolor.rom.library.support.grid;

import android.content.Context;

/**
 * Grid layout settings. No column count is configured, so the caller's default is used.
 */
public class GridSettings {

    public static int getColumnCount(Context context, int defaultCount) {
        return defaultCount;
    }
}
