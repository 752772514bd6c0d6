/*
 * Checks the work PostSyncAction.run starts after a catalogue sync, each test pointing the app's
 * URL settings at a LocalHttpsServer and then reading back the local databases and preferences.
 * The actor and search syncs download a full database file, apply numbered change batches and
 * store a last-edit pointer. A second run must not fetch again, which is checked by counting the
 * requests the server logged. The updaters run in the background, so each run is followed by a
 * wait on the updater's static busy flag. The list syncs (cities, apps, ticker, promos, links) are
 * plain text lists that replace stored rows and store their version.
 */
package com.dalvolor.rom.core.sync.actions;

import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.SearchDatabase;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.features.common.helpers.PackedRecord;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.ListDbHelper;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.player.episodes.common.SplitPair;
import com.dalvolor.rom.screens.update.activity.ActorDatabase;
import com.dalvolor.rom.security.settings.TbnDatabase;
import com.dalvolor.rom.ui.main.home.RecordDatabase;
import com.dalvolor.rom.ui.media.items.ItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.core.common.storage.db.records.PageRecordDatabase;
import app.model.ItemRecord;
import app.settings.SettingsStore;

/** The syncs the catalogue sync hands on to: actors, search terms and the lists. */
@RunWith(RobolectricTestRunner.class)
public class PostSyncActionTest {

    /**
     * Robolectric's application context; every database and preference in these tests is opened
     * through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Gives the bytes of a database file the app's own class just wrote, so the served file has
     * the schema the code expects.
     */
    private byte[] takeDatabase(String name) throws Exception {
        File file = context.getDatabasePath(name);
        byte[] bytes = Files.readAllBytes(file.toPath());
        // Deleting the local copy means any rows found after the sync can only come from the
        // downloaded bytes and the change batch.
        context.deleteDatabase(name);
        return bytes;
    }

    /**
     * Counts logged requests whose text starts with the given request followed by a newline. The
     * newline stops "GET /search/edit/2" from also counting a request for /search/edit/20.
     */
    private static int count(LocalHttpsServer server, String request) {
        int n = 0;
        for (String r : server.requests) if (r.startsWith(request + "\n")) n++;
        return n;
    }

    @Test
    public void actorSync_importsFullListThenChangesAndKeepsItsVersion() throws Exception {
        // Two actors are seeded and the file is served as the full list; the change batch then
        // removes a1 and adds a3.
        ActorDatabase seed = new ActorDatabase(context);
        seed.saveActor(PackedRecord.parse("a1#One#c1#0"));
        seed.saveActor(PackedRecord.parse("a2#Two#c2#1"));
        seed.close();
        byte[] full = takeDatabase("ActorDatabase");
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // Each serve call returns the full URL of the body it registers, and setting stores
            // that URL under the key the sync reads.
            setting("actor_db_url", server.serve("/actors.db", full));
            setting("actor_version_url", server.serve("/actors/version", "5#2#1\n"));
            setting("actor_last_edit_url", server.serve("/actors/last", "2\n"));
            // The edit URL is a prefix: the batch number is appended, so batch 2 is fetched from
            // /actors/edit/2, served on the next line.
            setting("actor_edit_url", server.url("/actors/edit/"));
            // In a batch, a plain line adds a record and a line starting with "!" removes the
            // record with that id, as the assertions below on a1 and a3 show.
            server.serve("/actors/edit/2", "a3#Three#c3#2\n!a1\n");
            // Lets any update already in progress finish, so the state checked afterwards comes
            // only from this run.
            waitFor(() -> !ActorDatabase.ActorUpdater.isUpdating);

            PostSyncAction.run(context);
            // run returns before the update ends, so the test polls the static flag until the
            // updater is idle.
            waitFor(() -> !ActorDatabase.ActorUpdater.isUpdating);

            ActorDatabase db = new ActorDatabase(context);
            assertNull(db.findActor("a1"));
            assertEquals("Two", db.findActor("a2").getHost());
            assertEquals("Three", db.findActor("a3").getHost());
            // The pointer stores the number of the last batch applied (2), taken from the server's
            // last-edit reply.
            assertEquals(2, SettingsPrefs.getLastEditActors(context));

            // Same version, no more rows than the server's: no new full download.
            int downloads = count(server, "GET /actors.db");
            // With the stored version and pointer already matching the server's replies, this run
            // must leave the download count unchanged.
            PostSyncAction.run(context);
            waitFor(() -> !ActorDatabase.ActorUpdater.isUpdating);
            assertEquals(downloads, count(server, "GET /actors.db"));
        }
    }

    @Test
    public void searchSync_importsFullDictionaryThenChangesAndKeepsItsPointer() throws Exception {
        // Same pattern as the actor test: "@" separates the key from the term, and the file is
        // taken from the "action_tv_db_search" database.
        SearchDatabase seed = new SearchDatabase(context);
        seed.save(SplitPair.parse("k1@alpha"));
        seed.save(SplitPair.parse("k2@beta"));
        seed.close();
        byte[] full = takeDatabase("action_tv_db_search");
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            setting("search_db_url", server.serve("/search.db", full));
            setting("search_version_url", server.serve("/search/version", "3#2#1\n"));
            setting("search_last_edit_url", server.serve("/search/last", "2\n"));
            setting("search_edit_url", server.url("/search/edit/"));
            server.serve("/search/edit/2", "k3@gamma\n!k1\n");
            waitFor(() -> !SearchDatabase.SearchUpdater.running);

            PostSyncAction.run(context);
            waitFor(() -> !SearchDatabase.SearchUpdater.running);

            SearchDatabase db = new SearchDatabase(context);
            // A term removed by "!k1" looks up as an empty string, not null.
            assertEquals("", db.lookup("alpha"));
            assertEquals("k2", db.lookup("beta"));
            assertEquals("k3", db.lookup("gamma"));
            assertEquals(2, SettingsPrefs.getLastEditSearch(context));

            // The pointer and version written are the ones read back: nothing is fetched again.
            int downloads = count(server, "GET /search.db");
            PostSyncAction.run(context);
            waitFor(() -> !SearchDatabase.SearchUpdater.running);
            assertEquals(downloads, count(server, "GET /search.db"));
            // Over both runs batch 2 is fetched once: after the first run the pointer is 2, equal
            // to the server's last edit, so the second run asks for no batch.
            assertEquals(1, count(server, "GET /search/edit/2"));
        }
    }

    /** Version 3 is current and edit 1 applied; the server's one new change batch, edit 2, is the given one. */
    private void syncSearchEditTwo(LocalHttpsServer server, String batch) throws Exception {
        // The stored version "3" matches the start of the version reply below, so the helper's doc
        // treats the database as current and only batch 2 is outstanding.
        SettingsPrefs.setShmqv(context, "3");
        SettingsPrefs.setLastEditSearch(context, 1);
        // Nothing is ever served at /search.db, so a full re-download started from here cannot
        // succeed.
        setting("search_db_url", server.url("/search.db"));
        setting("search_version_url", server.serve("/search/version", "3#0#1\n"));
        setting("search_last_edit_url", server.serve("/search/last", "2\n"));
        setting("search_edit_url", server.url("/search/edit/"));
        server.serve("/search/edit/2", batch);
        // Waits for any update already running, so the run below starts the only pass.
        waitFor(() -> !SearchDatabase.SearchUpdater.running);

        PostSyncAction.run(context);
        waitFor(() -> !SearchDatabase.SearchUpdater.running);
    }

    @Test
    public void searchSync_keepsTheRedStatusWhenItsReDownloadFails() throws Exception {
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            syncSearchEditTwo(server, "#red\n");
            // After "#red" and a failed re-download the pointer holds -2 rather than staying at 1
            // or moving to 2.
            assertEquals(-2, SettingsPrefs.getLastEditSearch(context));
        }
    }

    @Test
    public void searchSync_queuesABatchCutShortForItsRetry() throws Exception {
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // The server cuts the reply for this path short, so the batch arrives incomplete.
            server.cuts.add("/search/edit/2");
            syncSearchEditTwo(server, "k3@gamma\n");
            // not counted as done, and fetched again by the retry
            assertEquals(1, SettingsPrefs.getLastEditSearch(context));
            // Two fetches of batch 2: the cut one and the retry.
            assertEquals(2, count(server, "GET /search/edit/2"));
        }
    }

    @Test
    public void cityList_replacesTheCitiesAndStoresItsVersion() throws Exception {
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // The blank line between the two entries adds no city, hence a count of 2; each line
            // splits on "#".
            setting("city_list_url", server.serve("/cities", "c1#One#Uno#Eins\n\nc2#Two#Dos#Zwei\n"));
            setting("city_list_version", "4");

            PostSyncAction.run(context);
        }
        CityDatabase db = new CityDatabase(context);
        assertEquals(2, db.countCities());
        // The third field of the c2 line ("Dos") is what getUrl returns here.
        assertEquals("Dos", db.findCity("c2", true).getUrl());
        // The city list's version setting is what getText16 returns afterwards.
        assertEquals("4", SettingsStore.getText16(context));
    }

    @Test
    public void appList_replacesTheAppRecords() throws Exception {
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // Fields split on "#@#"; the second field (2) becomes the group id and the fourth
            // field the title.
            setting("app_list_url", server.serve("/apps",
                    "1#@#2#@#3#@#App#@#Sub#@#poster.png#@#video.mp4#@#t#@#c\n"));
            setting("app_list_version", "6");

            PostSyncAction.run(context);
        }
        ArrayList<ItemData> rows = new RecordDatabase(context).getAll();
        assertEquals(1, rows.size());
        assertEquals("App", rows.get(0).getTitle());
        assertEquals(2, rows.get(0).getGroupId());
        // The app list's version ("6") is stored where getLanguage reads it.
        assertEquals("6", SettingsStore.getLanguage(context));
    }

    @Test
    public void tickerList_storesEachLine() throws Exception {
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // The last line has no trailing newline and is still stored, giving two rows in file
            // order.
            setting("ticker_list_url", server.serve("/ticker",
                    "t1#@#First#@#d#@#p1#@#e#@#x\nt2#@#Second#@#d#@#p2#@#e#@#x"));
            setting("ticker_list_version", "2");

            PostSyncAction.run(context);
        }
        ArrayList<ItemRecord> rows = new ListDbHelper(context).queryAll();
        assertEquals(2, rows.size());
        assertEquals("Second", rows.get(1).getName());
    }

    @Test
    public void promoAndLinkLists_storeTheirRecords() throws Exception {
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // The promo and link lists are synced by the same run; the promo line splits on "#@#".
            setting("promo_list_url", server.serve("/promos", "1#@#Promo#@#label#@#path#@#9\n"));
            setting("promo_list_version", "3");
            // A link line splits on "__", and its last field splits on "#" into two links, a.mp4
            // and b.mp4.
            setting("link_list_url", server.serve("/links", "k1__Name__a.mp4#b.mp4"));
            setting("link_list_version", "5");

            PostSyncAction.run(context);
        }
        ArrayList<com.dalvolor.rom.core.support.common.PageRecord> promos = new PageRecordDatabase(context).getRecords();
        assertEquals(1, promos.size());
        assertEquals("Promo", promos.get(0).getName());
        assertEquals(2, new TbnDatabase(context).find("k1").getLinks().size());
    }
}
