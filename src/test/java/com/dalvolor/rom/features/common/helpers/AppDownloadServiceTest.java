package com.dalvolor.rom.features.common.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.Downloads;
import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.favorites2.DownloadSettingsActivity;
import com.dalvolor.rom.ui.dialogs.mode.DownloadCacheManager;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

/** J75: the movie player's download reaches the DownloadManager through AppDownloadService and completes. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadServiceTest {

    @Before
    @After
    public void freshProcess() throws Exception {
        Downloads.freshProcess();
    }

    @Test
    public void playerDownloadRunsThroughTheServiceToCompleted() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Downloads.online(activity);
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            String url = server.serve("/movie.mp4", new byte[3000]);
            // As PlayerActivity.showTrackDialog calls it after the ad dialogs: title and duration in the request data.
            assertFalse(DownloadCacheManager.getDownloadTracker(activity.getApplicationContext()).showDialogIfNeeded(activity.getSupportFragmentManager(),
                    MediaItem.fromUri(url), DownloadCacheManager.createRenderersFactory(activity, false), "Movie###5000", activity));
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            Intent start = Shadows.shadowOf(activity.getApplication()).getNextStartedService();
            assertEquals(AppDownloadService.class.getName(), start.getComponent().getClassName());
            ServiceController<AppDownloadService> service = Robolectric.buildService(AppDownloadService.class, start).create().startCommand(0, 1);
            try {
                DownloadManager manager = DownloadCacheManager.getDownloadManager(activity);
                Download download = Downloads.waitFor(manager, url, Download.STATE_COMPLETED);
                assertEquals(Download.STATE_COMPLETED, download.state);
                assertEquals(3000, download.getBytesDownloaded());
                assertEquals("Movie###5000", new String(download.request.data));
                assertEquals("GET /movie.mp4\n", server.requests.get(0));
                // Multi downloads is on until the options dialog turns it off (isLoggedIn's default).
                assertEquals(3, manager.getMaxParallelDownloads());

                // The completion notice opens the downloads screen through an immutable PendingIntent (S58).
                NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification done = Shadows.shadowOf(nm).getNotification(2);
                Intent open = Shadows.shadowOf(done.contentIntent).getSavedIntent();
                assertEquals(DownloadSettingsActivity.class.getName(), open.getComponent().getClassName());
                assertTrue(Shadows.shadowOf(done.contentIntent).isImmutable());
            } finally {
                service.destroy();
            }
        }
    }
}
