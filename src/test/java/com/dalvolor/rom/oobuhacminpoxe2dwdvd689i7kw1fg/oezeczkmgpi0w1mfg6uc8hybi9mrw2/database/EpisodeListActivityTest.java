/*
 * Tests a series' episode list against a local HTTPS server. Before each test the server serves a
 * three-episode list and a one-minute media file, the settings point the episode request at the
 * server, and title abc.1 is saved; after each test the server is closed. openEpisodes reaches the
 * list through the title page's episodes button and waits until all three entries are shown. Other
 * helpers find and tap an episode row, or register link hosts directly in ItemDatabase. The cases
 * cover the posted request, search, clearing watch records, opening links outside the app and in
 * the player, download links behind ads, and saving the play position.
 */
package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database;

import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitFor;
import static com.dalvolor.rom.TitlePages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.R;
import com.dalvolor.rom.app.library.items.DownloadProgress;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.ItemDatabase;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordEntry;
import com.dalvolor.rom.favorites.Item;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.player.episodes.common.EntryAdapter;
import com.dalvolor.rom.screens.movie.details.PlayerActivity;
import com.dalvolor.rom.storage.access.check.StorageChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The episode list of a series and what its episodes lead to, from the title page. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeListActivityTest {

    /** Episode 2 plays from the local server (%s), a one-minute file. */
    private static final String EPISODES =
            "1#Pilot#https://host1.example/v/1@HD@_@https://host2.example/v/1#https://dl.example/f/1\n"
                    + "2#Second#%s@HD#https://dl.example/f/2\n"
                    + "*3#Third#https://host1.example/v/3#\n";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * There is one server per test, opened in serveEpisodes and closed in stopServer.
     */
    private LocalHttpsServer server;
    /**
     * Kept so a test can pause and resume the list after leaving the player.
     */
    private ActivityController<EpisodeListActivity> controller;

    @Before
    public void serveEpisodes() throws Exception {
        server = new LocalHttpsServer();
        // The media file is served first so that its URL can fill the %s of episode 2; the filled
        // list is then served, and its URL is stored as getServers.
        setting("getServers", server.serve("/episodes", String.format(EPISODES, server.serve("/v/2", movie(60)))));
        setting("getRequestMethod", "POST");
        setting("getCharset", "UTF-8");
        saveTitle("abc.1", "Show", 0, 0);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Title page, its episodes button, then the list once the server's episodes are shown. */
    private EpisodeListActivity openEpisodes() throws Exception {
        MovieDetailActivity page = openTitle("abc.1");
        page.findViewById(R.id.button_watch_episodes).performClick();
        controller = Robolectric.buildActivity(EpisodeListActivity.class, nextStarted(page)).setup();
        final EpisodeListActivity list = controller.get();
        // Both entry counts and the layout manager must be in place before any row can be tapped.
        waitFor(() -> adapter(list).allEntries.size() == 3 && adapter(list).visibleEntries.size() == 3
                && ((RecyclerView) list.findViewById(R.id.recyclerView)).getLayoutManager() != null);
        return list;
    }

    private static EntryAdapter adapter(EpisodeListActivity list) {
        return (EntryAdapter) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter();
    }

    /**
     * Returns null when no visible entry has that number, for example after a search has hidden
     * it.
     */
    private static DownloadProgress episode(EpisodeListActivity list, int number) {
        for (DownloadProgress entry : adapter(list).visibleEntries)
            if (entry.getLabel().getNumber() == number) return entry;
        return null;
    }

    private static Dialog tapEpisode(EpisodeListActivity list, int number) throws Exception {
        RecyclerView view = list.findViewById(R.id.recyclerView);
        layOut(view);
        // The row position is the entry's index in visibleEntries, so a filtered list still taps
        // the correct row.
        view.findViewHolderForAdapterPosition(adapter(list).visibleEntries.indexOf(episode(list, number))).itemView.performClick();
        return dialogWith(R.id.button_watch_from_start);
    }

    /** A host the link names resolve to: its keyword and the player-choice code of its entry. */
    private void host(String keyword, String code, boolean inAppPlayer) {
        // The keyword appears twice among the arguments. The tests vary only the code and the
        // inAppPlayer flag: "3" with false opens links outside the app, and "1" with true sends
        // them to PlayerActivity.
        RecordEntry entry = new RecordEntry(keyword, code, "", "", 0, 1, false, 1, 0, 0, "", false, inAppPlayer, false, false,
                "", keyword, "", "", false, false, 0, "", 0, "", "", 0, false, false, "", 0, 0, 0);
        ContentValues row = new ContentValues();
        row.put("k", keyword);
        row.put("d", entry.serialize());
        ItemDatabase db = new ItemDatabase(app);
        // The row is written straight into the items table, keyed by k, with the serialized entry
        // in d.
        db.getWritableDatabase().insert("items", null, row);
        db.close();
    }

    /** The Intent the in-app player gets when an episode's first link is watched. */
    private Intent watch(EpisodeListActivity list, int number) throws Exception {
        // With an in-app host registered, button_watch goes straight to PlayerActivity without a
        // links dialog.
        click(tapEpisode(list, number), R.id.button_watch);
        Intent started = nextStarted(list);
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void episodesArePostedForAndListedWithTheirMarks() throws Exception {
        // These settings name the keys and values of the posted form body checked below.
        setting("getApiKeyParameter", "apikey=");
        setting("getParameterDelimiter", "&");
        setting("getCategoryParameter", "cat=");
        setting("getCategoryValue", "series");
        setting("getItemAddressParameter", "item=");
        setting("item_global_address", "https://site.example/");
        setting("getPageParameter", "page=");
        setting("getPageValue", "2");
        setting("getWaitParameter", "wait=");
        setting("getReferralParameter", "ref=");
        EpisodeListActivity list = openEpisodes();
        assertTrue(server.requests.get(0).startsWith("POST /episodes\napikey="));
        // item= carries item_global_address plus 1abc, which is the title code with its parts
        // swapped, URL-encoded as a whole.
        assertTrue(server.requests.get(0).endsWith(
                "&cat=series&item=https%3A%2F%2Fsite.example%2F1abc&page=2&wait=&ref="));
        assertEquals("Pilot", episode(list, 1).getLabel().getText());
        // The first list keeps the @HD label. @_@ separates the line's links, and the links dialog
        // later lists two links for episode 1.
        assertEquals("https://host1.example/v/1@HD", episode(list, 1).getLabel().getFirstList().get(0));
        assertEquals("https://dl.example/f/1", episode(list, 1).getLabel().getSecondList().get(0));
        // Episode 3's line starts with *, and it is still enabled.
        assertTrue(episode(list, 3).getLabel().isEnabled());
    }

    @Test
    public void searchMatchesNumberAndTitleInAnyCase() throws Exception {
        final EpisodeListActivity list = openEpisodes();
        ((EditText) list.findViewById(R.id.editText_search)).setText("2se");
        // "2se" matches only episode 2: its number 2 followed by "Se" of Second, in a different
        // case.
        waitFor(() -> adapter(list).visibleEntries.size() == 1);
        assertEquals(2, adapter(list).visibleEntries.get(0).getLabel().getNumber());
    }

    @Test
    public void clearingAnEpisodeDeletesItsWatchRecord() throws Exception {
        // The watch record key is the series code, '#', and the episode number.
        new RecordDatabase(app).saveRecord(new Item("abc.1#1", 30000, 60000, true, System.currentTimeMillis()));
        EpisodeListActivity list = openEpisodes();
        // The list shows the mark only after it has read the record.
        waitFor(() -> episode(list, 1).getStats().isFavorite());
        click(tapEpisode(list, 1), R.id.button_clear_data);
        click(dialogWith(R.id.button_ok), R.id.button_ok);
        assertNull(new RecordDatabase(app).findRecord("abc.1#1"));
    }

    @Test
    public void clearingTheHistoryKeepsOtherSeries() throws Exception {
        // abc.11#1 and xabc.1#1 contain "abc.1" but belong to other series, and they must survive
        // the clear.
        RecordDatabase db = new RecordDatabase(app);
        for (String key : new String[]{"abc.1#1", "abc.1#2", "abc.11#1", "xabc.1#1"})
            db.saveRecord(new Item(key, 1000, 2000, true, 1L));
        EpisodeListActivity list = openEpisodes();
        list.findViewById(R.id.button_menu).performClick();
        click(dialogWith(R.id.segmentControl_sort), R.id.button_clear_data);
        click(dialogWith(R.id.button_ok), R.id.button_ok);
        // Deletion finishes after the clicks, so the test waits for abc.1#2 to disappear before
        // checking the rest.
        waitFor(() -> db.findRecord("abc.1#2") == null);
        assertNull(db.findRecord("abc.1#1"));
        assertNotNull(db.findRecord("abc.11#1"));
        assertNotNull(db.findRecord("xabc.1#1"));
    }

    @Test
    public void watchingALinkOutsideTheAppOpensItAndMarksTheEpisodeWatched() throws Exception {
        // Code 3 without the in-app player sends host1 links outside the app.
        host("host1.example", "3", false);
        EpisodeListActivity list = openEpisodes();
        click(tapEpisode(list, 1), R.id.button_watch);
        RecyclerView links = dialogWith(R.id.textView_info).findViewById(R.id.recyclerView);
        // Episode 1 has two links, one on each host.
        assertEquals(2, links.getAdapter().getItemCount());
        layOut(links);
        links.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent external = nextStarted(list);
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        // The opened URL drops the @HD label that the stored link carries.
        assertEquals("https://host1.example/v/1", external.getDataString());
        waitFor(() -> new RecordDatabase(app).findRecord("abc.1#1") != null);
        // Opening the link counts as watching, so a record is stored for abc.1#1 and isFavorite
        // reports it.
        assertTrue(new RecordDatabase(app).findRecord("abc.1#1").isFavorite());
    }

    @Test
    public void downloadLinksOpenAfterTheAlternativeAdIsClickedOrAtOnceWhileHoursLast() throws Exception {
        setting("isDownloadEnabled", true);
        setting("getPlayerName", "3");
        setting("getAlternativeAdKeys", "3");
        setting("getPartnerId", "00#00#00#01#00#00#00");
        EpisodeListActivity list = openEpisodes();
        click(tapEpisode(list, 1), R.id.button_download);
        Dialog reward = dialogWith(R.id.layout_failed);
        // btn_a ends in layout_failed, so the user goes back to the options and tries btn_b.
        click(reward, R.id.btn_a);
        assertEquals(View.VISIBLE, reward.findViewById(R.id.layout_failed).getVisibility());
        click(reward, R.id.button_back_to_options);
        click(reward, R.id.btn_b);
        // The alternative ad's dialog is the newest one shown, and it also shows layout_failed.
        Dialog alternative = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, alternative.findViewById(R.id.layout_failed).getVisibility());

        // Clicking the alternative ad closes both dialogs and opens the download links; episode 1
        // has one.
        MaxInterstitialAd.clickLastAdForTest();
        RecyclerView links = dialogWith(R.id.recyclerView).findViewById(R.id.recyclerView);
        assertFalse(reward.isShowing());
        assertFalse(alternative.isShowing());
        assertEquals(1, links.getAdapter().getItemCount());

        // Once hours are granted, the links open straight away, and a different RecyclerView
        // proves this is a new dialog.
        StorageChecker.grantHours(app);
        click(tapEpisode(list, 1), R.id.button_download);
        RecyclerView direct = dialogWith(R.id.recyclerView).findViewById(R.id.recyclerView);
        assertNotSame(links, direct);
        assertEquals(1, direct.getAdapter().getItemCount());
    }

    @Test
    public void playerSavesWhereItIsLeftUnderTheEpisodeKeyAndTheListShowsIt() throws Exception {
        host("127.0.0.1", "1", true);
        final EpisodeListActivity list = openEpisodes();
        Intent intent = watch(list, 2);
        // The player is keyed by abc.1#2, the same key under which the position is saved below.
        assertEquals("abc.1#2", intent.getStringExtra("mediaUrl"));

        // The user skips 30 s into the one-minute episode and leaves the player.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        // A duration of 60000 ms means the one-minute file served for episode 2 has loaded.
        waitFor(() -> player.get().player.getDuration() == 60000);
        // Skipping 30 s and then pausing the player activity saves the position.
        player.get().findViewById(R.id.exo_ffwd_30).performClick();
        player.pause();
        // The check uses >= because playback may move past 30000 ms before the pause.
        waitFor(() -> new RecordDatabase(app).findRecord("abc.1#2").getSize() >= 30000);
        // Pausing and resuming the list makes it show the new record: 30000 of 60000 ms is 50
        // percent.
        controller.pause().resume();
        waitFor(() -> episode(list, 2).getPercent() == 50);
    }

    @Test
    public void partsStripInThePlayerOpensAnotherPart() throws Exception {
        host("127.0.0.1", "1", true);
        // host1 is registered as well, because episode 3's link is on that host.
        host("host1.example", "1", true);
        // This setting shows the player's btn_e parts strip.
        setting("isEpisodeButtonEnabled", true);
        EpisodeListActivity list = openEpisodes();
        PlayerActivity player = start(PlayerActivity.class, watch(list, 2));
        // The strip is tapped only after this file exists under the app's files path.
        waitFor(() -> new File(app.getFilesDir().getAbsolutePath() + "hhfsduue").exists());

        player.findViewById(R.id.btn_e).performClick();
        final RecyclerView parts = dialogWith(R.id.rv).findViewById(R.id.rv);
        // The strip lists three parts, one for each episode.
        waitFor(() -> parts.getAdapter().getItemCount() == 3);
        // Position 2 may be off screen, so the list scrolls to it before layout.
        parts.scrollToPosition(2);
        layOut(parts);
        parts.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Choosing the third part opens the player on abc.1#3.
        assertEquals("abc.1#3", nextStarted(player).getStringExtra("mediaUrl"));
    }
}
