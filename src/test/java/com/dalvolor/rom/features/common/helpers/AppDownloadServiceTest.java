/*
 * Drives one movie download from the player's options menu to a completed ExoPlayer download. A
 * local HTTPS server serves a generated file, and the player is started and waited on until it is
 * ready. The download option then passes a confirm dialog and a reward gate, and the gate's
 * alternative ad must be clicked before any service start is recorded. That recorded intent
 * becomes a running AppDownloadService, and the DownloadManager is polled until the download
 * completes. The test then checks the stored data, the parallel limit and the completion
 * notification. A second run with the gate switched off expects a service start without the ad.
 */
package com.dalvolor.rom.features.common.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.dalvolor.rom.Downloads;
import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.R;
import com.dalvolor.rom.Taps;
import com.dalvolor.rom.TitlePages;
import com.dalvolor.rom.app.library.items.DownloadProgress;
import com.dalvolor.rom.favorites2.DownloadSettingsActivity;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.screens.movie.details.PlayerActivity;
import com.dalvolor.rom.ui.dialogs.mode.DownloadCacheManager;
import com.google.android.exoplayer2.Player;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The movie player's download reaches the DownloadManager through AppDownloadService and completes. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadServiceTest {

    /**
     * Runs both before and after each test, so every test starts from a fresh download setup and
     * leaves one behind.
     */
    @Before
    @After
    public void freshProcess() throws Exception {
        Downloads.freshProcess();
    }

    @Test
    public void playerDownloadRunsThroughTheServiceToCompleted() throws Exception {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Downloads.online(caller);
        // The reward gate offers the alternative ad (network 3, AppLovin MAX's interstitial).
        Taps.setting("getAlternativeAdKeys", "3");
        Taps.setting("getPartnerId", "00#00#00#01#00#00#00");
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            String url = server.serve("/movie.wav", TitlePages.movie(5));
            PageRecord record = new PageRecord("m", "Movie", "", "", "", 1, "", "", 0, 0, -1, 0, 0f, 0, 0, 0, 0, 0L);
            // startPlayerFull only records an intent on the caller. Taps.nextStarted takes that
            // intent and TitlePages.start builds the PlayerActivity from it.
            PlayerActivity.startPlayerFull(caller, url, "Movie", "", "m", record, false, "", -1, true, true, "", "", 0,
                    new ArrayList<DownloadProgress>(), false);
            PlayerActivity player = TitlePages.start(PlayerActivity.class, Taps.nextStarted(caller));
            // The options menu is used only once playback is ready, because the duration stored
            // with the download comes from what the player read.
            Taps.waitFor(() -> player.player.getPlaybackState() == Player.STATE_READY);

            // Options menu → download → "watch an ad?" → the alternative ad, which the user clicks.
            TitlePages.pickOption(player, 2);
            TitlePages.click(ShadowDialog.getLatestDialog(), R.id.button_ok);
            TitlePages.click(TitlePages.dialogWith(R.id.layout_failed), R.id.btn_b);
            // peek is used so that this check leaves the started-service queue untouched for the
            // getNextStartedService call further down.
            assertNull(Shadows.shadowOf(player.getApplication()).peekNextStartedService());
            MaxInterstitialAd.clickLastAdForTest();
            Taps.waitFor(() -> Shadows.shadowOf(player.getApplication()).peekNextStartedService() != null);

            Intent start = Shadows.shadowOf(player.getApplication()).getNextStartedService();
            assertEquals(AppDownloadService.class.getName(), start.getComponent().getClassName());
            // Robolectric does not run started services, so the recorded intent is fed to a
            // ServiceController and given one start command. The finally block destroys the
            // service even when an assertion fails.
            ServiceController<AppDownloadService> service = Robolectric.buildService(AppDownloadService.class, start).create().startCommand(0, 1);
            try {
                DownloadManager manager = DownloadCacheManager.getDownloadManager(player);
                Download download = Downloads.waitFor(manager, url, Download.STATE_COMPLETED);
                assertEquals(Download.STATE_COMPLETED, download.state);
                // The downloaded byte count must equal the whole served file, TitlePages.movie(5).
                assertEquals(TitlePages.movie(5).length, download.getBytesDownloaded());
                // The title and the duration the player read from the file.
                assertEquals("Movie###5000", new String(download.request.data));
                // The last request the server saw must be the download of the movie itself.
                assertEquals("GET /movie.wav\n", server.requests.get(server.requests.size() - 1));
                // Multi downloads is on until the options dialog turns it off (isLoggedIn's default).
                assertEquals(3, manager.getMaxParallelDownloads());

                // The completion notice opens the downloads screen through an immutable PendingIntent.
                NotificationManager nm = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification done = Shadows.shadowOf(nm).getNotification(2);
                Intent open = Shadows.shadowOf(done.contentIntent).getSavedIntent();
                assertEquals(DownloadSettingsActivity.class.getName(), open.getComponent().getClassName());
                assertTrue(Shadows.shadowOf(done.contentIntent).isImmutable());

                // The reward gate's switch off: the player still starts and its download skips the ad.
                Taps.setting("getBooleanSettingTrueB", false);
                // A second, shorter file is served under a new path, so this download is separate
                // from the completed one.
                PlayerActivity.startPlayerFull(caller, server.serve("/other.wav", TitlePages.movie(2)), "Movie", "", "m", record, false, "", -1, true, true, "", "", 0,
                        new ArrayList<DownloadProgress>(), false);
                PlayerActivity again = TitlePages.start(PlayerActivity.class, Taps.nextStarted(caller));
                Taps.waitFor(() -> again.player.getPlaybackState() == Player.STATE_READY);
                TitlePages.pickOption(again, 2);
                TitlePages.click(ShadowDialog.getLatestDialog(), R.id.button_ok);
                // With the gate off, confirming the dialog is expected to record a service start
                // with no ad click in between.
                Taps.waitFor(() -> Shadows.shadowOf(player.getApplication()).peekNextStartedService() != null);
                again.finish();
            } finally {
                service.destroy();
                player.finish();
            }
        }
    }
}
