/*
 * Tests the catalogue database through its sync and its query tasks. The sync test builds a real
 * database file with two rows and serves it, together with version, last-edit and change files,
 * from a local HTTPS server. It expects BackgroundSync to import the file, apply change 2 and
 * queue the missing change 3 in RetryDatabase. On the next run it expects the queued change to be
 * applied and the queue to be emptied. The query test stores three rows and runs the single, list
 * and prefix tasks, collecting their results through anonymous subclasses.
 */
package com.dalvolor.rom.feature.update.TextResources;

import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.content.pages.db.BackgroundSync;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.player.episodes.common.RetryDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.ArrayList;

import app.settings.IdCount;

/** The catalogue: the sync MainActivity starts through BackgroundSync, and the screens' query tasks. */
@RunWith(RobolectricTestRunner.class)
public class VideoDatabaseTest {

    /**
     * Sets only the id, the title and the sixth argument, which the list query below filters on as
     * t. Every other field is empty or zero.
     */
    private static PageRecord record(String id, String title, int index) {
        return new PageRecord(id, title, "", "", "", index, "", "", 0, 0, 0, 0, 0f, 0, 0, 0, 0, 0L);
    }

    /**
     * The results are read only after the Updater.running flag clears, so the caller never sees a
     * half-applied sync.
     */
    private static void syncAndWait(Context context) throws Exception {
        BackgroundSync.start(context);
        waitFor(() -> !VideoDatabase.Updater.running);
    }

    @Test
    public void backgroundSync_importsFullDatabaseThenAppliesChangeFilesAndQueuesFailedOnes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VideoDatabase seed = new VideoDatabase(context);
        seed.save(record("a1", "First", 1));
        seed.save(record("a2", "Second", 1));
        seed.close();
        // The seeded database is closed, copied as raw bytes and deleted, so the sync has to
        // recreate it entirely from the served file.
        byte[] full = Files.readAllBytes(context.getDatabasePath("VideoDatabase").toPath());
        context.deleteDatabase("VideoDatabase");

        try (LocalHttpsServer server = new LocalHttpsServer()) {
            setting("video_db_url", server.serve("/videos.db", full));
            // With this version line and a last-edit value of 3, the test expects changes 2 and 3
            // to be tried. Change 2 is applied, and change 3, which the server lacks, is queued.
            setting("video_version_url", server.serve("/version", "v1#2#1\n"));
            setting("video_last_edit_url", server.serve("/last", "3\n"));
            setting("video_edit_url", server.url("/edit/"));
            // Change 2 upserts a3 and deletes a1; change 3 is missing on the server.
            server.serve("/edit/2", record("a3", "Third", 1).serialize() + "\n!a1\n");

            syncAndWait(context);

            VideoDatabase db = new VideoDatabase(context);
            assertNull(db.findById("a1"));
            assertEquals("Second", db.findById("a2").getName());
            assertEquals("Third", db.findById("a3").getName());
            // The stored last edit stays at 2 rather than 3 because change 3 could not be fetched.
            assertEquals(2, SettingsPrefs.getLastEditVitem(context));
            RetryDatabase retry = new RetryDatabase(context);
            ArrayList<IdCount> queued = retry.getAllEntries();
            assertEquals(1, queued.size());
            // The queued entry's id is the number of the missing change, 3.
            assertEquals(3L, queued.get(0).getId());

            // Next start: the version file now ends at the change still to apply (no new
            // change since it), and the queued change is on the server.
            server.serve("/version", "v1#2#3\n");
            server.serve("/edit/3", "!a2\n");
            syncAndWait(context);

            assertNull(db.findById("a2"));
            // The second run is expected to apply queued change 3, deleting a2. It should also
            // move the last edit to 3 and clear the queue.
            assertEquals(3, SettingsPrefs.getLastEditVitem(context));
            assertEquals(0, retry.getAllEntries().size());
        }
    }

    @Test
    public void queryTasks_returnTheRowsTheDetailListAndSeasonScreensAskFor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VideoDatabase db = new VideoDatabase(context);
        db.save(record("show.1a", "Season one", 3));
        db.save(record("show.2a", "Season two", 3));
        db.save(record("film", "Film", 5));

        // Single-element arrays and a final list let the overridden callbacks hand results back,
        // since lambdas and anonymous classes can capture only effectively final locals.
        final PageRecord[] detail = new PageRecord[1];
        new VideoDatabase.SingleQueryTask() {
            @Override
            protected void onPostExecute(PageRecord found) {
                detail[0] = found;
            }
        }.run2(new VideoDatabase(context), "film");
        final ArrayList<PageRecord> list = new ArrayList<>();
        final int[] count = {-1};
        new VideoDatabase.ListQueryTask() {
            @Override
            public void onCountReady(int c) {
                count[0] = c;
            }

            @Override
            protected void onPostExecute(ArrayList<PageRecord> found) {
                list.addAll(found);
            }
        }.run4(new VideoDatabase(context), " WHERE t='3'");
        final ArrayList<PageRecord> seasons = new ArrayList<>();
        new VideoDatabase.PrefixQueryTask() {
            @Override
            protected void onPostExecute(ArrayList<PageRecord> found) {
                seasons.addAll(found);
            }
        }.run3(new VideoDatabase(context), "show.2a");

        // All three tasks deliver their results asynchronously, so the test waits until each one
        // has reported before asserting.
        waitFor(() -> detail[0] != null && !list.isEmpty() && !seasons.isEmpty());
        assertEquals("Film", detail[0].getName());
        assertEquals(2, count[0]);
        assertEquals(2, list.size());
        assertEquals(2, seasons.size());
        // searchByTitle returns a cursor, and only Season one contains the word one.
        assertEquals(1, db.searchByTitle("one").getCount());
    }
}
