package com.dalvolor.rom.device.info.client;

import android.content.Context;

/**
 * Facts about this app as a client.
 */
public class ClientInfo {

    /** The app's label. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
