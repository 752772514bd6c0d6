/*
 * Drives the in-progress downloads tab end to end. It pauses everything, then queues a file served
 * by a local HTTPS server. It checks that the tab's adapter shows a section header row followed by
 * the download row. It then uses the row's menu to stop and resume the download in the
 * DownloadManager, until the completed download leaves the list. The service is built by hand and
 * given each intent the screen produces, with start ids 1, 2 and 3 in turn, and it is destroyed in
 * a finally block.
 */
package com.dalvolor.rom.downloads;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.Downloads;
import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.R;
import com.dalvolor.rom.Taps;
import com.dalvolor.rom.favorites2.DownloadSettingsActivity;
import com.dalvolor.rom.features.common.helpers.AppDownloadService;
import com.dalvolor.rom.features.common.helpers.DownloadTask;
import com.dalvolor.rom.ui.dialogs.mode.DownloadCacheManager;
import com.dalvolor.rom.ui.downloads.options.DownloadAdapter;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The in-progress tab lists a download by state; stop all, stop and resume reach the DownloadManager. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsFragmentTest {

    @Before
    @After
    public void freshProcess() throws Exception {
        Downloads.freshProcess();
    }

    @Test
    public void inProgressTabListsAQueuedDownloadThenStopsAndResumesIt() throws Exception {
        DownloadSettingsActivity screen = Downloads.openScreen();
        // Fragment index 0 is taken to be the in-progress tab; if the tab order changes, the cast
        // throws.
        DownloadsFragment tab = (DownloadsFragment) screen.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        // The adapter is captured once, and the wait lambdas below poll its items list as it
        // changes.
        final DownloadAdapter adapter = (DownloadAdapter) list.getAdapter();

        // Stop all first (DownloadController pauses the service's manager), so the next download stays queued.
        tab.getView().findViewById(R.id.button_stop_all).performClick();
        // Confirms the stop-all prompt through the OK button of the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        // The first start command (id 1) delivers the intent that the stop-all click queued, so
        // the manager is paused before any download is added.
        ServiceController<AppDownloadService> service = Robolectric.buildService(AppDownloadService.class, Downloads.nextService(screen)).create().startCommand(0, 1);
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // Serves 2000 zero bytes at the path and returns the full URL, which later identifies
            // the download in the manager.
            String url = server.serve("/episode.mp4", new byte[2000]);
            // The row shows "Episode" as its path, so the text before "###" in this data string
            // becomes the task path.
            DownloadCacheManager.getDownloadTracker(screen).showDialogIfNeeded(screen.getSupportFragmentManager(), MediaItem.fromUri(url),
                    DownloadCacheManager.createRenderersFactory(screen, false), "Episode###1000", screen);
            // Idling the main looper lets the tracker's posted work run, so the next service
            // intent exists before nextService reads it.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            service.withIntent(Downloads.nextService(screen)).startCommand(0, 2);
            DownloadManager manager = DownloadCacheManager.getDownloadManager(screen);
            // waitFor returns the Download once it reaches the state, and its state field is
            // asserted.
            assertEquals(Download.STATE_QUEUED, Downloads.waitFor(manager, url, Download.STATE_QUEUED).state);

            // A header row for the queued section (it carries its own section's state), then the download.
            Taps.waitFor(() -> adapter.items.size() == 2);
            // The header row has an empty name and stores its section's state in getTaskId, not a
            // real task id.
            assertEquals("", adapter.items.get(0).getName());
            assertEquals(Download.STATE_QUEUED, adapter.items.get(0).getTaskId());
            DownloadTask task = adapter.items.get(1);
            assertEquals(url, task.getName());
            assertEquals("Episode", task.getPath());

            // Position 1 is the download row; position 0 is the header.
            tapMenu(list, 1, R.id.mi_remove_to_stopped);
            assertEquals(Download.STATE_STOPPED, Downloads.waitFor(manager, url, Download.STATE_STOPPED).state);
            // Both conditions are needed because the adapter updates asynchronously; the size
            // stays 2 because the header is rebuilt for the stopped section.
            Taps.waitFor(() -> adapter.items.size() == 2 && adapter.items.get(1).getTaskId() == Download.STATE_STOPPED);
            assertEquals(Download.STATE_STOPPED, adapter.items.get(0).getTaskId());

            // Resume goes through DownloadController to the service; the finished download leaves this tab.
            tapMenu(list, 1, R.id.mi_resume);
            // The resume click only queues an intent, and nothing runs it until it is delivered to
            // the service here with id 3.
            service.withIntent(Downloads.nextService(screen)).startCommand(0, 3);
            assertEquals(Download.STATE_COMPLETED, Downloads.waitFor(manager, url, Download.STATE_COMPLETED).state);
            // An empty list means neither the header nor the row remains once the download
            // completes.
            Taps.waitFor(() -> adapter.items.isEmpty());
        } finally {
            // Destroyed in finally so the service also stops when an assertion fails.
            service.destroy();
        }
    }

    private static void tapMenu(RecyclerView list, int position, int item) {
        // Measuring and laying out the RecyclerView creates its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.button_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's click listener directly with the chosen item, through the shadow,
        // instead of tapping a rendered menu.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        // Runs whatever the menu action posted to the main thread before the caller checks the
        // result.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
