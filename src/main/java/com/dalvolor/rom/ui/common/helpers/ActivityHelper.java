package com.dalvolor.rom.ui.common.helpers;

import android.app.Activity;

/**
 * Facts about a running activity.
 */
public class ActivityHelper {

    /** The activity's label (its title). */
    public static String getLabel(Activity activity) {
        return String.valueOf(activity.getTitle());
    }
}
