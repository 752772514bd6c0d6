/*
 * Sends remove, resume and pause commands to AppDownloadService through ExoPlayer's static
 * DownloadService helpers, always with foreground set to false, and swallows any exception, so
 * callers get no failure signal.
 */
package app.model;

import android.content.Context;

import com.google.android.exoplayer2.offline.DownloadService;
import com.dalvolor.rom.features.common.helpers.AppDownloadService;

public class DownloadController
{
    /**
     * s is the download id that sendRemoveDownload passes to the service.
     */
    public static void removeDownload(final Context context, final String s) {
        try {
            DownloadService.sendRemoveDownload(context, (Class)AppDownloadService.class, s, false);
        }
        catch (Exception ex) {}
    }
	
    public static void resumeDownloads(final Context context) {
        try {
            DownloadService.sendResumeDownloads(context, (Class)AppDownloadService.class, false);
        }
        catch (Exception ex) {}
    }
	
    public static void pauseDownloads(final Context context) {
        try {
            DownloadService.sendPauseDownloads(context, (Class)AppDownloadService.class, false);
        }
        catch (Exception ex) {}
    }
}
