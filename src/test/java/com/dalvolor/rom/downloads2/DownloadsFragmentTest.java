/*
 * Drives the finished-downloads tab. Files of 3000 and 1000 bytes go through the tracker and the
 * service. Once both complete, the tab's FileListAdapter is checked for size sorting in both
 * directions. A tap must start PlayerActivity with the stored media item. Delete must remove the
 * download from the manager's index and leave one row. Downloads.freshProcess runs before and
 * after each test; each intent reaches the hand-built service with its own start id, and the
 * service is destroyed in finally.
 */
package com.dalvolor.rom.downloads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.Downloads;
import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.R;
import com.dalvolor.rom.Taps;
import com.dalvolor.rom.favorites2.DownloadSettingsActivity;
import com.dalvolor.rom.features.common.helpers.AppDownloadService;
import com.dalvolor.rom.features.reader.pages.FileListAdapter;
import com.dalvolor.rom.screens.movie.details.PlayerActivity;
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
import org.robolectric.shadows.ShadowDialog;

/** Finished downloads show in the second tab, sort, play offline and delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsFragmentTest {

    @Before
    @After
    public void freshProcess() throws Exception {
        Downloads.freshProcess();
    }

    @Test
    public void finishedTabListsSortsPlaysAndDeletesCompletedDownloads() throws Exception {
        DownloadSettingsActivity screen = Downloads.openScreen();
        // Fragment index 1 is taken to be the finished tab.
        DownloadsFragment tab = (DownloadsFragment) screen.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);

        // Created without an intent; each download call and the delete hand it the next queued
        // intent.
        ServiceController<AppDownloadService> service = Robolectric.buildService(AppDownloadService.class).create();
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // The number after "###" is read as the item's duration, as the 4000 check on
            // "Small###4000" shows.
            String big = download(screen, service, server.serve("/big.mp4", new byte[3000]), "Big###7000", 1);
            String small = download(screen, service, server.serve("/small.mp4", new byte[1000]), "Small###4000", 2);
            DownloadManager manager = DownloadCacheManager.getDownloadManager(screen);
            // Big's state is not asserted, but waiting for it keeps the row count check below from
            // racing its completion.
            Downloads.waitFor(manager, big, Download.STATE_COMPLETED);
            assertEquals(Download.STATE_COMPLETED, Downloads.waitFor(manager, small, Download.STATE_COMPLETED).state);
            // Both completed downloads must appear before sorting.
            Taps.waitFor(() -> ((FileListAdapter) list.getAdapter()).items.size() == 2);

            // Sort by size, A-Z: the smaller file first, then Z-A.
            tab.getView().findViewById(R.id.button_sort).performClick();
            Dialog sort = ShadowDialog.getLatestDialog();
            ((RadioGroup) sort.findViewById(R.id.radioGroup)).check(R.id.radioButton_size_a);
            // The same adapter instance is read after each re-sort, so sorting reorders its items
            // in place.
            FileListAdapter adapter = (FileListAdapter) list.getAdapter();
            // Size A-Z is ascending: Small (1000 bytes) comes before Big (3000 bytes).
            assertEquals("Small", adapter.items.get(0).getTitle());
            assertEquals(4000, adapter.items.get(0).getDuration());
            tab.getView().findViewById(R.id.button_sort).performClick();
            ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup)).check(R.id.radioButton_size_z);
            // Size Z-A reverses the order, leaving Big at position 0 for the tap and delete below.
            assertEquals("Big", adapter.items.get(0).getTitle());

            // A tap plays the download offline: the player starts and takes the stored media item.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent play = Shadows.shadowOf(screen).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
            // The fragment's static currentMediaItem carries the item handed to the player, and
            // its URI is Big's URL.
            assertEquals(big, DownloadsFragment.currentMediaItem.playbackProperties.uri.toString());

            // Delete asks, then DownloadController has the service remove it.
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_delete).performClick();
            // Confirms the delete prompt; the removal itself only runs once the service receives
            // the next intent.
            ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
            // Start id 3 delivers the remove intent queued by the confirmation.
            service.withIntent(Downloads.nextService(screen)).startCommand(0, 3);
            // Waits for the manager to go idle and the adapter to drop the deleted row.
            Taps.waitFor(() -> manager.isIdle() && adapter.items.size() == 1);
            // getDownload returns null once the download has left the index.
            assertNull(manager.getDownloadIndex().getDownload(big));
            assertEquals("Small", ((FileListAdapter) list.getAdapter()).items.get(0).getTitle());
        } finally {
            service.destroy();
        }
    }

    /** As the movie player starts a download: DownloadTracker, then AppDownloadService runs its intent. */
    private static String download(AppCompatActivity screen, ServiceController<AppDownloadService> service, String url, String data, int startId) {
        // The data string is passed to the tracker as the movie player passes it, and becomes the
        // finished item's title and duration.
        DownloadCacheManager.getDownloadTracker(screen).showDialogIfNeeded(screen.getSupportFragmentManager(), MediaItem.fromUri(url),
                DownloadCacheManager.createRenderersFactory(screen, false), data, screen);
        // Lets the tracker post its service intent before nextService reads it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        service.withIntent(Downloads.nextService(screen)).startCommand(0, startId);
        // Returns the URL unchanged, so callers can keep it as the download's id.
        return url;
    }

}
