package com.dalvolor.rom.ui.widget.task;

import android.app.Activity;
import android.view.View;

/**
 * The step before an episode action. Its own effect is not readable from its caller; it goes
 * on with the action.
 */
public class AddRecordTask {

    public static void run(Activity activity, View.OnClickListener action) {
        action.onClick(new View(activity));
    }
}
