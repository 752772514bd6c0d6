/*
 * Checks, under Robolectric, that launching the video player while the overlay player service is
 * running shows a confirmation dialog instead of starting anything. The test then confirms the
 * dialog and expects the service to be stopped and VideoPlayerActivity to be started.
 */
package com.dalvolor.rom.feature.reader.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;
import com.dalvolor.rom.data.common.helpers.OverlayPlayerService;
import com.dalvolor.rom.player.screen.widgets.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdLauncherTest {

    @Test
    public void playingWhileTheFloatingPlayerShowsAsksFirstThenClosesItAndStartsThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        // The overlay service is created and given one start command so that it counts as running
        // when launchPlayer is called. The controller is kept so the service can be destroyed at
        // the end.
        ServiceController<OverlayPlayerService> overlay = Robolectric.buildService(OverlayPlayerService.class,
                new Intent(app, OverlayPlayerService.class)).create().startCommand(0, 1);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Chapter chapter = new Chapter("n", "t", "https://127.0.0.1/v.m3u8", "", "", "", 1, 0, "", "", 0);

        VideoPlayerActivity.launchPlayer(activity, "", "t", "", "https://127.0.0.1/v.m3u8", chapter);
        // Nothing may start before the dialog is answered, so the started-activity queue must
        // still be empty at this point.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        // Clicking OK on the latest dialog is the step that lets the launch go on. The recorded
        // service stop is checked first, then the player start.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertEquals(OverlayPlayerService.class.getName(),
                Shadows.shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(VideoPlayerActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        overlay.destroy();
    }
}
