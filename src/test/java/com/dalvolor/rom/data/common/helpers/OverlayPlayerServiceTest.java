/*
 * Covers handing a running ExoPlayer between a player screen and OverlayPlayerService. button_flow
 * puts the player in the service's static player field, starts the service and finishes the
 * screen. The overlay's close button then restarts the matching screen, which takes up the same
 * player instance. The overlay permission is faked with ShadowSettings. Without it, a dialog sends
 * the user to the system settings screen, and the service starts only after the result comes back
 * with the permission granted.
 */
package com.dalvolor.rom.data.common.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;
import com.dalvolor.rom.downloads2.DownloadsFragment;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.player.screen.widgets.VideoPlayerActivity;
import com.dalvolor.rom.screens.movie.details.PlayerActivity;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** The floating player: button_flow hands the running player over, the close button hands it back. */
@RunWith(RobolectricTestRunner.class)
public class OverlayPlayerServiceTest {

    /** The live player as a source list starts it for one chapter link. */
    private static VideoPlayerActivity startLivePlayer() {
        // A plain AppCompatActivity caller lets the intent from launchPlayer be captured and built
        // into the player screen.
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Chapter chapter = new Chapter("news1", "News One", "", "", "https://127.0.0.1:9/live/news.m3u8", "", 0, 0, "", "", 4);
        VideoPlayerActivity.launchPlayer(caller, "-9", "Sources", "", "https://127.0.0.1:9/live/news.m3u8", chapter);
        return Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void flowButton_handsThePlayerToTheOverlayAndCloseRestartsThePlayerWithIt() {
        // With overlay drawing allowed, the flow button hands over at once, with no permission
        // dialog.
        ShadowSettings.setCanDrawOverlays(true);
        VideoPlayerActivity player = startLivePlayer();

        player.findViewById(R.id.button_flow).performClick();
        // Read before the service is built: the screen puts the player in this static field
        // itself.
        SimpleExoPlayer handed = OverlayPlayerService.player;
        Intent serviceIntent = shadowOf(player).getNextStartedService();
        assertEquals(OverlayPlayerService.class.getName(), serviceIntent.getComponent().getClassName());
        assertTrue(handed != null && player.isFinishing());

        OverlayPlayerService service = Robolectric.buildService(OverlayPlayerService.class, serviceIntent)
                .create().startCommand(0, 1).get();
        service.overlayView.findViewById(R.id.btn_close).performClick();
        // Runs work the close button posted to the main looper before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent back = shadowOf(service).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), back.getComponent().getClassName());
        // The "restored" extra and the same media URL tell the new screen to take up the handed
        // player.
        assertTrue(back.getBooleanExtra("restored", false));
        assertEquals("https://127.0.0.1:9/live/news.m3u8", back.getStringExtra("mediaUrl"));
        VideoPlayerActivity restored = Robolectric.buildActivity(VideoPlayerActivity.class, back).setup().get();
        // The service still holds the same player, and the restored screen's PlayerView shows it.
        assertSame(handed, OverlayPlayerService.player);
        assertSame(handed, ((PlayerView) restored.findViewById(R.id.exoPlayerView)).getPlayer());
        restored.finish();
    }

    @Test
    public void moviePlayerHandOff_comesBackToTheMoviePlayerWithTheSamePlayer() {
        ShadowSettings.setCanDrawOverlays(true);
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The movie player reads its item from this static field, as the URI asserted below shows.
        DownloadsFragment.currentMediaItem = MediaItem.fromUri("https://127.0.0.1:9/media/show3.mp4");
        PlayerActivity.startPlayer(caller, "show3", "Show 3");
        PlayerActivity movie = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        movie.findViewById(R.id.button_flow).performClick();
        assertEquals("https://127.0.0.1:9/media/show3.mp4", movie.player.getCurrentMediaItem().playbackProperties.uri.toString());
        // The movie screen hands over its own player instance.
        assertSame(movie.player, OverlayPlayerService.player);
        OverlayPlayerService service = Robolectric.buildService(OverlayPlayerService.class,
                shadowOf(movie).getNextStartedService()).create().startCommand(0, 1).get();
        service.overlayView.findViewById(R.id.btn_close).performClick();

        Intent back = shadowOf(service).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), back.getComponent().getClassName());
        PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class, back).setup().get();
        // Closing the overlay brings back a PlayerActivity that holds the same player.
        assertSame(movie.player, again.player);
        again.finish();
    }

    @Test
    public void withoutOverlayPermission_asksForItAndHandsOverOnceGranted() {
        ShadowSettings.setCanDrawOverlays(false);
        VideoPlayerActivity player = startLivePlayer();

        player.findViewById(R.id.button_flow).performClick();
        // Without the permission a dialog appears; its OK button opens the system
        // overlay-permission screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        assertEquals(9884, ask.requestCode);

        ShadowSettings.setCanDrawOverlays(true);
        // The permission is granted first, then the result is delivered, and only then is the
        // service started.
        shadowOf(player).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals(OverlayPlayerService.class.getName(), shadowOf(player).getNextStartedService().getComponent().getClassName());
    }
}
