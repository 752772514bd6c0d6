package com.dalvolor.rom.download.service.starter;

import android.content.Context;

import com.dalvolor.rom.features.common.helpers.AppDownloadService;
import com.google.android.exoplayer2.offline.DownloadService;

/**
 * Starts the app's download service, so that downloads left unfinished resume. Its callers are
 * screens in the foreground, as DownloadService.start requires.
 */
public class ServiceLauncher {

    public static void launch(Context context) {
        try {
            DownloadService.start(context, AppDownloadService.class);
        } catch (Exception e) {
        }
    }
}
