/*
 * Runs the home screen's catalogue sync against a local HTTPS server and checks the update screen
 * it opens. The reply for the first change is held on a latch, so the screen's progress text can
 * be read while the sync is still in progress. Releasing the latch lets the sync reach the queued
 * full download, which fails and shows the error panel. Retry then switches back to progress. The
 * @After hook resets the updater's static fields, because they outlive a single test.
 */
package com.dalvolor.rom.app.ui.screens;

import static com.dalvolor.rom.HomeTaps.startHome;
import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.player.episodes.common.RetryDatabase;

import app.settings.IdCount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

/** The home screen's catalogue sync opens the update screen for a large backlog; it follows the sync and shows a failure. */
@RunWith(RobolectricTestRunner.class)
public class ConfigFlagsTest {

    @After
    public void resetUpdater() {
        // Both fields are static and keep this run's values unless they are put back to -1 here.
        VideoDatabase.Updater.state = -1;
        VideoDatabase.Updater.progress = -1;
    }

    @Test
    public void largeBacklogOpensTheUpdateScreenWhichShowsTheProgressThenTheFailedFullDownload() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The stored version and a last-applied change of 0 are the starting point; with the
        // server reporting 4 as the last edit, the sync has changes 1 to 4 to fetch.
        SettingsPrefs.setKbv(app, "v1");
        SettingsPrefs.setLastEditVitem(app, 0);
        // Queues change 9 in the retry database, which is why /edit/9 is served below.
        new RetryDatabase(app).insertEntry(new IdCount(9, 0));
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // setting points an app URL setting at the server; serve registers the reply and
            // returns its full URL.
            setting("video_version_url", server.serve("/version", "v1#0#0\n"));
            setting("video_last_edit_url", server.serve("/last", "4\n"));
            // Only a prefix is given; the sync appends the change number, as the /edit/1 and
            // /edit/9 paths show.
            setting("video_edit_url", server.url("/edit/"));
            // Changes 1-4 are the backlog; queued change 9 asks for a full download, which has no address.
            server.serve("/edit/9", "#red\n");
            // The server blocks its reply for /edit/1 until the latch is counted down, so the
            // screen stays in the middle of the sync.
            CountDownLatch hold = new CountDownLatch(1);
            server.holds.put("/edit/1", hold);

            // nextStarted returns the intent home launched; it must name the update screen, or the
            // backlog did not trigger it.
            Intent intent = nextStarted(startHome(new Intent()));
            assertEquals(ConfigFlags.class.getName(), intent.getComponent().getClassName());
            ActivityController<ConfigFlags> controller = Robolectric.buildActivity(ConfigFlags.class, intent).setup();
            TextView info = controller.get().findViewById(R.id.textView_info);
            // Polls until the info text shows the value it has while /edit/1 is held; reading it
            // once could race the sync thread.
            waitFor(() -> info.getText().toString().endsWith(" 25"));

            // With the first change released, the backlog completes and the sync reaches change 9,
            // whose failure makes the error layout visible.
            hold.countDown();
            View error = controller.get().findViewById(R.id.layout_error);
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            controller.get().findViewById(R.id.button_retry).performClick();
            // Retry must show the progress layout at once, before the new run has done anything.
            assertEquals(View.VISIBLE, controller.get().findViewById(R.id.layout_progress).getVisibility());
            // Waits for the updater to stop, so it does not outlive the server closed by the try
            // block or run into the next test.
            waitFor(() -> !VideoDatabase.Updater.running);
            controller.pause().stop().destroy();
        }
    }
}
