// Stand-in for an outside analytics service (none here): events go to the device log only, nothing is sent.
package com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter;

import android.content.Context;
import android.util.Log;

public class EventLogger2 {

    private static final String TAG = "EventLogger2";

    /** An event with its code (back pressed, action taken, player tick ...). */
    public static void logEvent(Context context, int code, String value) {
        try {
            Log.d(TAG, "event " + code + " " + (context == null ? "" : context.getClass().getSimpleName()) + " " + value);
        } catch (Exception ignored) {
        }
    }

    /** A screen opened, at the end of its onCreate. */
    public static void logScreen(Context context, boolean flag) {
        try {
            Log.d(TAG, "screen " + (context == null ? "" : context.getClass().getSimpleName()) + " " + flag);
        } catch (Exception ignored) {
        }
    }

    /** Analytics started once the app is ready. */
    public static void start(Context context) {
        try {
            Log.d(TAG, "start");
        } catch (Exception ignored) {
        }
    }
}
