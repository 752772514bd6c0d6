/*
 * Exercises the title page. Each test saves titles with the TitlePages helpers, opens the page the
 * way callers do, taps a button, and checks the dialog it shows, the activity it starts, the rows
 * it writes to local databases, or the requests a local HTTPS server receives. Started intents are
 * read from a shadow queue; nextStartedIs drains that queue while polling and keeps a match in
 * lastStarted for the test to read. Work finishes after a click returns, so results are awaited
 * with waitFor rather than read at once.
 */
package com.dalvolor.rom.media.detail.activity;

import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitFor;
import static com.dalvolor.rom.TitlePages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.R;
import com.dalvolor.rom.app.ui.search.CategoryEntry;
import com.dalvolor.rom.detail.dialogs.enumlist.EntryCache;
import com.dalvolor.rom.extras.later.storage.WatchLaterDbHelper;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.features.common.helpers.PackedRecord;
import com.dalvolor.rom.features.reader.pages.PageCache;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.EpisodeListActivity;
import com.dalvolor.rom.screens.update.activity.ActorDatabase;
import com.dalvolor.rom.ui.catalog.items.FavoriteDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.history.HistoryDatabase;

/** The title page and the dialogs of its buttons, started as its callers start it. */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startWithPositionShowsTheTitleAndOpensItsEpisodesAtThatPosition() throws Exception {
        saveTitle("abc.1", "First", 0, 0);
        // Second lists categories #7#8# and actors #5#. Only category 7 and actor 5 are saved
        // below, so each row list ends with one item, and category 8 has no stored entry to show.
        PageRecord second = new PageRecord("abc.2", "Second", "#7#8#", "", "#5#", 0, "", "", 0, 0, 0, 0, 0f, 0, 0, 0, 0, 0L);
        new VideoDatabase(app).save(second);
        new EntryCache(app).saveEntry(new CategoryEntry("7", "Drama"));
        new ActorDatabase(app).saveActor(new PackedRecord("5", "Actor", "", 0));
        AppCompatActivity caller = caller();
        // Position 7 should reach the episode list as pendingPosition.
        MovieDetailActivity.startWithPosition(caller, "abc.2", 7);
        final MovieDetailActivity page = loaded(start(MovieDetailActivity.class, nextStarted(caller)));

        assertEquals("Second", titleOf(page));
        waitFor(() -> ((RecyclerView) page.findViewById(R.id.recyclerView_cats)).getAdapter().getItemCount() == 1
                && ((RecyclerView) page.findViewById(R.id.recyclerView_actors)).getAdapter().getItemCount() == 1);
        // The page starts the episode list by itself once loaded; each poll pops one started
        // intent until the episode list shows up.
        waitFor(() -> nextStartedIs(page, EpisodeListActivity.class));
        Intent episodes = lastStarted;
        assertEquals(7, episodes.getIntExtra("pendingPosition", -1));
        // The record extra equals what serialize() gives for the PageRecord saved above.
        assertEquals(second.serialize(), episodes.getStringExtra("record"));
    }

    @Test
    public void parentalTitleOpensItsEpisodesOnlyAfterThePassword() throws Exception {
        // The fourth saveTitle argument is 1 here and 0 in the other tests; with it set and a
        // password configured, the page asks for the password before opening episodes.
        setting("getPassword", "1234");
        saveTitle("abc.1", "Kids", 0, 1);
        AppCompatActivity caller = caller();
        MovieDetailActivity.startWithPosition(caller, "abc.1", 3);
        MovieDetailActivity page = loaded(start(MovieDetailActivity.class, nextStarted(caller)));
        Dialog password = dialogWith(R.id.editText_password);
        // Nothing has been started while the password dialog is showing.
        assertNull(shadowOf(page).getNextStartedActivity());

        ((EditText) password.findViewById(R.id.editText_password)).setText("1234");
        // The correct password is entered in the same dialog, and only then does the episode list
        // start.
        click(password, R.id.button_password_ok);
        waitFor(() -> nextStartedIs(page, EpisodeListActivity.class));
    }

    /**
     * Set only by nextStartedIs when it finds a match, and read right after the wait that found
     * it.
     */
    private Intent lastStarted;

    private boolean nextStartedIs(AppCompatActivity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so every poll consumes one intent,
        // and intents of other types are dropped.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next != null && next.getComponent().getClassName().equals(type.getName())) {
            lastStarted = next;
            return true;
        }
        return false;
    }

    @Test
    public void favouriteButtonAddsTheTitleToFavourites() throws Exception {
        saveTitle("abc.1", "First", 0, 0);
        MovieDetailActivity page = openTitle("abc.1");
        page.findViewById(R.id.button_fav).performClick();
        // The favourite button opens a dialog, and its add button writes the record.
        click(dialogWith(R.id.button_add), R.id.button_add);
        // The write finishes after the click returns, so the test polls for the stored item.
        waitFor(() -> new FavoriteDbHelper(app).getItem("abc.1", true) != null);
    }

    @Test
    public void watchLaterButtonAddsTheTitleToTheList() throws Exception {
        saveTitle("abc.1", "First", 0, 0);
        MovieDetailActivity page = openTitle("abc.1");
        page.findViewById(R.id.button_watch_later).performClick();
        click(dialogWith(R.id.button_add), R.id.button_add);
        waitFor(() -> new WatchLaterDbHelper(app).find("abc.1", true) != null);
    }

    @Test
    public void watchedMarkIsWrittenOnlyWithTheParentalPassword() throws Exception {
        setting("getPassword", "1234");
        saveTitle("abc.1", "First", 0, 0);
        MovieDetailActivity page = openTitle("abc.1");
        page.findViewById(R.id.button_p_control).performClick();
        // The report dialog's add button leads to a password check before the watched mark is
        // written.
        click(dialogWith(R.id.button_report), R.id.button_add);

        Dialog password = dialogWith(R.id.editText_password);
        ((EditText) password.findViewById(R.id.editText_password)).setText("9999");
        click(password, R.id.button_password_ok);
        // A wrong password leaves nothing to poll for, so a fixed 200 ms pause gives any write
        // time to happen before its absence is asserted.
        Thread.sleep(200);
        assertNull(new PageCache(app).find("abc.1", true));

        ((EditText) password.findViewById(R.id.editText_password)).setText("1234");
        // The same dialog is still open after the wrong entry, and it accepts the correct one.
        click(password, R.id.button_password_ok);
        waitFor(() -> new PageCache(app).find("abc.1", true) != null);
    }

    @Test
    public void notificationModeIsStoredForTheSeries() throws Exception {
        saveTitle("abc.1", "First", 0, 0);
        MovieDetailActivity page = openTitle("abc.1");
        page.findViewById(R.id.button_notifications).performClick();
        // button_high stores order 2 on the series' history row.
        click(dialogWith(R.id.button_high), R.id.button_high);
        waitFor(() -> new HistoryDatabase(app).find("abc.1").getOrder() == 2);
    }

    @Test
    public void seasonsListThePartsOfThePrefixAndOpenTheChosenOne() throws Exception {
        // Three titles share the abc prefix and one does not.
        saveTitle("abc.1a", "One", 0, 0);
        saveTitle("abc.2a", "Two", 0, 0);
        saveTitle("abc.2b", "Two b", 0, 0);
        saveTitle("xyz.1a", "Other", 0, 0);
        MovieDetailActivity page = openTitle("abc.1a");
        page.findViewById(R.id.button_watch_seasons).performClick();
        final RecyclerView list = dialogWith(R.id.recyclerView).findViewById(R.id.recyclerView);
        // Three abc titles give two rows, and xyz.1a is left out. Row 1's button_b opens abc.2b,
        // so abc.2a and abc.2b share that row.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // findViewHolderForAdapterPosition returns only holders that are laid out, so the list is
        // laid out first.
        layOut(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.button_b).performClick();

        Intent next = nextStarted(page);
        assertEquals(MovieDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("abc.2b", next.getStringExtra("key"));
    }

    @Test
    public void storyAndTrailerComeFromTheServerTheSettingsName() throws Exception {
        saveTitle("abc.1", "First", 0, 0);
        MovieDetailActivity page = openTitle("abc.1");
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // Both settings share the /s/ prefix; only the path after it tells the story lookup
            // from the trailer lookup.
            setting("info_url", server.url("/s/"));
            setting("trailer_url", server.url("/s/"));
            server.serve("/s/7311", "The story.");
            // The trailer path is the title code with its two parts swapped: abc.1 becomes 1abc.
            server.serve("/s/1abc", "https://video.example/trailer");

            page.findViewById(R.id.button_story).performClick();
            final TextView story = dialogWith(R.id.textView_story).findViewById(R.id.textView_story);
            // The story text arrives after the dialog shows, so the test polls the view.
            waitFor(() -> story.getText().toString().equals("The story."));

            page.findViewById(R.id.button_trailer).performClick();
            Intent trailer = nextStarted(page);
            assertEquals(Intent.ACTION_VIEW, trailer.getAction());
            assertEquals("https://video.example/trailer", trailer.getDataString());
            // Each logged request starts with the method, a space, the path and a newline.
            assertTrue(server.requests.contains("GET /s/7311\n"));
            assertTrue(server.requests.contains("GET /s/1abc\n"));
        }
        // The icon dialog needs no server, so it is checked after the server has closed.
        page.findViewById(R.id.imic).performClick();
        assertTrue(dialogWith(R.id.imageView_icon).isShowing());
    }
    @Test
    public void singleTitlePartsArePostedForAndShownInTheEpisodeDialog() throws Exception {
        // The test names -1 as the third argument a single title. Its episodes button opens a
        // parts dialog on this page rather than starting the episode list.
        saveTitle("abc.9", "Film", -1, 0);
        MovieDetailActivity page = openTitle("abc.9");
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // getText18 holds the parts URL. The settings after it give the method, the charset,
            // the '&' delimiter, and each form key and value.
            setting("getText18", server.serve("/parts", "1#Full film#https://host1.example/v/9#\n"));
            setting("getThemeName2", "POST");
            setting("getStringSettingE", "UTF-8");
            setting("getCity", "&");
            setting("getBuildVersion", "app=");
            setting("readText20", "lang=");
            setting("getLanguage", "en");
            setting("getLastUserName", "title=");
            setting("getServerRegion", "model=");
            setting("getDeviceModel", "Pixel 5");
            setting("getStringSettingN", "left=");
            setting("getSettingValue", "v=");
            setting("getStringEight", "7");
            setting("getText19", "ref=");
            page.findViewById(R.id.button_watch_episodes).performClick();
            final TextView description = dialogWith(R.id.button_watch_from_start).findViewById(R.id.textView_description);
            // The description is the part title read from the single served line.
            assertEquals("Full film", description.getText().toString());
            assertTrue(server.requests.get(0).startsWith("POST /parts\napp="));
            // title=9abc is abc.9 with its parts swapped, the model's space is form-encoded as
            // '+', and left= carries an empty value.
            assertTrue(server.requests.get(0).contains("&lang=en&title=9abc&model=Pixel+5&left=&v=7&ref="));
        }
    }

    @Test
    public void partsDialogWithAMalformedServerAddressShowsNoConnection() throws Exception {
        saveTitle("abc.9", "Film", -1, 0);
        MovieDetailActivity page = openTitle("abc.9");
        // The value here is not a URL at all.
        setting("getText18", "no address");
        page.findViewById(R.id.button_watch_episodes).performClick();
        final View noInternet = dialogWith(R.id.layout_no_internet).findViewById(R.id.layout_no_internet);
        // The failure shows up as the dialog's no-internet layout.
        waitFor(() -> noInternet.getVisibility() == View.VISIBLE);
    }
}
