package com.dalvolor.rom.download.service.starter;

import android.content.Context;

/**
 * Starts the app's background service. Which service it started is not readable from its
 * callers, so it starts none.
 */
public class ServiceLauncher {

    public static void launch(Context context) {
    }
}
