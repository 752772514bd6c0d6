/*
 * Shows ExoPlayer download progress in a foreground notification and posts a separate notification
 * when each download completes or fails. The base DownloadService calls getForegroundNotification
 * with the current download list. That method takes its text from the first item that is
 * downloading and passes the list on to the static ForegroundListener, if one is set. The
 * completion and failure notices come from a DownloadManager.Listener that is built in the
 * constructor, registered on the shared manager in onCreate and removed in onDestroy. The display
 * title is the part of a request's data before the first "###".
 */
package com.dalvolor.rom.features.common.helpers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;
import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.DownloadSettingsActivity;
import com.dalvolor.rom.ui.dialogs.mode.DownloadCacheManager;
import com.dalvolor.rom.data.common.helpers.FormatUtils;

import java.util.List;

public class AppDownloadService extends DownloadService {
    /**
     * Static, so it is shared by every instance of the service. It is set and cleared by the two
     * static methods and receives the full list on every foreground notification refresh.
     */
    private static AppDownloadService.ForegroundListener foregroundListener;
    /**
     * Each completion or failure notice takes the current value and then increments it, so earlier
     * notices are not replaced. It starts at 2 because id 1 is passed to the superclass as the
     * foreground notification id, and the constructor resets it to 2.
     */
    private static int notificationId = 2;
    private PendingIntent contentIntent;
    /**
     * Created in the constructor, so the instance already exists when onCreate registers it and
     * when onDestroy removes it.
     */
    DownloadManager.Listener downloadListener;
    private DownloadNotificationHelper notificationHelper;

    public static void clearForegroundListener() {
        AppDownloadService.foregroundListener = null;
    }

    @Override
    protected PlatformScheduler getScheduler() {
        // PlatformScheduler relies on JobScheduler, which is only available from API 21, and uses
        // job id 1 here. On older versions no scheduler is supplied.
        return Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new PlatformScheduler(this, 1) : null;
    }

    @Override
    protected DownloadManager getDownloadManager() {
        return DownloadCacheManager.getDownloadManager(this);
    }

    @Override
    protected Notification getForegroundNotification(List<Download> list) {
        // Stays empty when no item is downloading.
        String str = "";
        for (Download download : list) {
            // Only the first downloading item supplies the notification text.
            if (download.state == Download.STATE_DOWNLOADING) {
                try {
                    // The request bytes are decoded with the platform default charset. If that
                    // fails, for example because the data is null, the title stays empty.
                    str = new String(download.request.data).split("###")[0];
                } catch (Exception unused) {
                }
                // For example, if formatDecimal returns "42.5", the text becomes "42.5% Title". An
                // empty result leaves " Title" with a leading space.
                String formatDecimal = FormatUtils.formatDecimal(download.getPercentDownloaded());
                if (!formatDecimal.isEmpty()) {
                    formatDecimal = formatDecimal + "%";
                }
                str = formatDecimal + " " + str;
                break;
            }
        }
        try {
            // The static field is copied into a local first, so a clear between the null check and
            // the call cannot null the reference. Any exception the listener throws is swallowed,
            // so the notification is still built.
            ForegroundListener listener = foregroundListener;
            if (listener != null) {
                listener.onDownloadsUpdated(list);
            }
        } catch (Exception unused2) {
        }
        return this.notificationHelper.buildProgressNotification(this, R.drawable.htqxo3bwkrvtqc7yo29jq0xi5bpmkz, this.contentIntent, str, list);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Uses the same channel id that the constructor passes to the superclass.
        this.notificationHelper = new DownloadNotificationHelper(this, "download_channel");
        Intent buildIntent = new Intent(this, DownloadSettingsActivity.class);
        // An existing settings activity is brought forward instead of being stacked again.
        buildIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Android 12+ also needs the mutability flag.
        this.contentIntent = PendingIntent.getActivity(this, 0, buildIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Registers on the shared manager. onDestroy removes this same instance, so the manager
        // does not keep calling into a destroyed service.
        DownloadCacheManager.getDownloadManager(this).addListener(this.downloadListener);
    }

    @Override
    public void onDestroy() {
        DownloadCacheManager.getDownloadManager(this).removeListener(this.downloadListener);
        super.onDestroy();
    }

    public static void setForegroundListener(ForegroundListener listener) {
        foregroundListener = listener;
    }

    public AppDownloadService() {
        // Arguments: foreground notification id 1, a progress refresh every 1000 ms, the channel
        // id, the channel name resource, and 0 for no channel description.
        super(1, 1000, "download_channel", R.string.exo_download_notification_channel_name, 0);
        this.downloadListener = new DownloadManager.Listener() {
            @Override
            public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception exc) {
                String str = "";
                try {
                    str = new String(download.request.data).split("###")[0];
                } catch (Exception unused) {
                }
                Notification notification;
                // Every state but completed and failed posts nothing.
                if (download.state == Download.STATE_COMPLETED) {
                    notification = notificationHelper.buildDownloadCompletedNotification(AppDownloadService.this, R.drawable.kd8c68cvgadkpxu2ee6w4jyx1h5ike, contentIntent, str);
                } else if (download.state != Download.STATE_FAILED) {
                    return;
                } else {
                    notification = notificationHelper.buildDownloadFailedNotification(AppDownloadService.this, R.drawable.nh6eyh4w37i685cgv1mr22nnj861x1, contentIntent, str);
                }
                // Each notice gets a fresh id and stays visible alongside the others.
                NotificationUtil.setNotification(AppDownloadService.this, AppDownloadService.notificationId++, notification);
            }
        };
        notificationId = 2;
    }

    public interface ForegroundListener {
        void onDownloadsUpdated(List<Download> list);
    }
}
