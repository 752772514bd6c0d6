/*
 * Starts the home screen under Robolectric in several ways and checks what it shows and which
 * activity or dialog each tap starts. It uses the launcher intent, a parts extra carrying a launch
 * code, or a plain intent after seeding stores, settings or a local HTTPS server. Stores are
 * filled before the screen is built, so its start-up loading finds them. Asynchronous results go
 * through waitFor, and the main looper is advanced where a delay is part of the behaviour.
 * VideoDatabase.Updater keeps static state, so it is reset after every test.
 */
package com.dalvolor.rom.ui.main.home;

import static com.dalvolor.rom.HomeTaps.startHome;
import static com.dalvolor.rom.Taps.findText;
import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.R;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.jyjajgjth7c6o0zizr9ct3tosmc0u5.iwea7ujhbzy99o0vmbrfdny8j6hw45.RecordValues;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.ModeSelectActivity;
import com.dalvolor.rom.catalog.screens.search.TagEntry;
import com.dalvolor.rom.core.schedule.sync.PageDatabaseHelper;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordStore;
import com.dalvolor.rom.favorites.RandomScrollActivity;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.features.reader.pages.PageViewerActivity;
import com.dalvolor.rom.main.results.screen.CategoryResultsActivity;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.CacheDbHelper;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.ListDbHelper;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.SyncListActivity;
import com.dalvolor.rom.player.screen.widgets.VideoPlayerActivity;
import com.dalvolor.rom.ui.catalog.items.ItemListActivity;
import com.dalvolor.rom.ui.feature.dialog.ActivityRecordGallery;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.ui.media.items.ItemData;
import com.dalvolor.rom.ui.main.widgets.ShortcutReorderAdapter;

import app.model.ItemRecord;
import app.settings.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The home screen: what it shows from its stores and what each tap or launch code starts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application context that the stores, settings and package manager are opened with; every
     * screen built here shares its databases.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void resetUpdater() {
        // Updater's fields are static, so a value left by one test's start-up would carry into the
        // next; -1 is written back after each test.
        VideoDatabase.Updater.state = -1;
        VideoDatabase.Updater.progress = -1;
    }

    /**
     * Stores a video with only its id and title set, enough for screens that look a title up by
     * id, such as ab.12.
     */
    private void saveVideo(String id, String title) {
        new VideoDatabase(app).save(new PageRecord(id, title, "", "", "", 0, "", "", 0, 0, 0, 0, 0f, 0, 0, 0, 0, 0L));
    }

    @Test
    public void launcherIntentStartsTheHomeScreenWithItsLayout() {
        // The launch intent resolved from the manifest must name MainActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.recyclerView_types));
    }

    // the sections list comes from the server the settings name, after start-up and on the refresh button
    @Test
    public void sectionsListIsLoadedFromTheServerAtStartAndOnRefresh() throws Exception {
        // The served line ab.12#5#0 names this video and section 5, so the list should show Served
        // title alongside Served section.
        saveVideo("ab.12", "Served title");
        new PageDatabaseHelper(app).insertRecord(new RecordValues(5, 0, 0, "Served section"));
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // The address returned by serve becomes the server URL setting, so the home screen's
            // request goes to the local server.
            setting("getServerUrl", server.serve("/sections", "ab.12#5#0\n"));
            MainActivity home = startHome(new Intent());
            // Advances the main looper by one second, so work the screen posts with a delay of up
            // to a second runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            RecyclerView sections = home.findViewById(R.id.recyclerView_la);
            waitFor(() -> findText(sections, "Served title") != null);
            assertNotNull(findText(sections, "Served section"));
            // The first line of the first recorded request must be the GET of /sections.
            assertEquals("GET /sections", server.requests.get(0).split("\n")[0]);

            home.findViewById(R.id.button_refresh).performClick();
            // The refresh button makes a second request to the same server.
            waitFor(() -> server.requests.size() == 2);
        }
    }

    // the start-up thread stamps the device; 3 s later the new-version notice shows and its tap opens the page
    @Test
    public void startUpStampsTheDeviceAndShowsTheNewVersionNotice() throws Exception {
        // A latest_version of 2 and an update URL are set before start, so the notice has a newer
        // version to announce and a page to open.
        setting("latest_version", "2");
        setting("update_url", "https://example.test/update");
        MainActivity home = startHome(new Intent());
        // The start-up thread's stamp shows up as a non-empty device model.
        waitFor(() -> !SettingsStore.getDeviceModel(home).isEmpty());

        // Three seconds of main-looper time let the delayed notice appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView notice = home.findViewById(R.id.tv_nva);
        assertEquals(View.VISIBLE, notice.getVisibility());
        while (shadowOf(home).getNextStartedActivity() != null) ;
        notice.performClick();
        // The notice opens its page as an ACTION_VIEW intent with the stored update_url as data.
        Intent page = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.test/update", page.getDataString());
    }

    private Intent dispatch(String parts) throws Exception {
        Intent launch = new Intent(app, MainActivity.class).putExtra("parts", parts);
        return nextStarted(Robolectric.buildActivity(MainActivity.class, launch).setup().get());
    }

    // each launch code starts its screen with the extras that screen reads back
    @Test
    public void launchCodesStartTheirScreensWithTheirExtras() throws Exception {
        // Code c opens its argument as a URL with ACTION_VIEW.
        Intent browser = dispatch("c@@@https://example.test/page");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.test/page", browser.getDataString());

        // Code d starts the gallery; launchAt3 yields initialPosition 3.
        Intent gallery = dispatch("d@@@launchAt3");
        assertEquals(ActivityRecordGallery.class.getName(), gallery.getComponent().getClassName());
        assertEquals(3, gallery.getIntExtra("initialPosition", -1));

        saveVideo("ab.12", "Title");
        // Code e splits its argument at #: ab.12 becomes key and 4 becomes selectedIndex. The
        // video is saved first so the id names a stored title.
        Intent detail = dispatch("e@@@ab.12#4");
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ab.12", detail.getStringExtra("key"));
        assertEquals(4, detail.getIntExtra("selectedIndex", -1));

        // Code f looks up the stored channel ch1 and plays its URL u.
        new RecordStore(app).insertRecord(new Chapter("ch1", "Channel", "", "", "u", "", 0, 0, "", "", 2));
        Intent player = dispatch("f@@@ch1");
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("u", player.getStringExtra("mediaUrl"));
        assertTrue(player.hasExtra("currentItem"));

        // Codes g and h pass their argument on unchanged, as pageId and as address.
        Intent pages = dispatch("g@@@p7");
        assertEquals(PageViewerActivity.class.getName(), pages.getComponent().getClassName());
        assertEquals("p7", pages.getStringExtra("pageId"));

        Intent list = dispatch("h@@@r9");
        assertEquals(ItemListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("r9", list.getStringExtra("address"));

        // Code b shows a dialog for the ItemData stored with 5 as its first field. The test only
        // waits for a showing dialog.
        new RecordDatabase(app).insertRecord(new ItemData(5, 1, 0, "Promo", "sub", "poster", "url",
                new ArrayList<>(Arrays.asList("t")), new ArrayList<>(Arrays.asList("c"))));
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("parts", "b@@@5")).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // code a: the promo action's dialogs are built on the main thread and show; a stray third part is ignored
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("parts", "a@@@AboutDialog")).setup();
        // The about dialog is recognised by its tv_version view, and the share dialog by
        // button_whatsapp.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_version) != null);
        // With a third part present, code a still shows the share dialog, so parts after the
        // second are dropped.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("parts", "a@@@ShareDialog@@@stray")).setup();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.button_whatsapp) != null);
    }

    // the ticker shows the row of its store; a tap runs the row's action code; the list mode can hide it
    @Test
    public void tickerShowsItsRowAndATapOpensTheTitleItNames() throws Exception {
        // The action field @@@v@@@ab.12 holds code v with argument ab.12, which a ticker tap turns
        // into the detail screen for that key.
        new ListDbHelper(app).insertEntry(new ItemRecord("1", "Ticker news", "", "", "@@@v@@@ab.12", ""));
        MainActivity home = startHome(new Intent());
        View ticker = home.findViewById(R.id.l_vano);
        waitFor(() -> findText(home.findViewById(R.id.vano), "Ticker news") != null);
        assertEquals(View.VISIBLE, ticker.getVisibility());

        ticker.performClick();
        Intent detail = nextStarted(home);
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ab.12", detail.getStringExtra("key"));

        // the list mode "0" hides the ticker: no empty strip is left
        setting("getListMode", "0");
        // A new home screen is built after the setting changes, and its ticker container must be
        // GONE rather than left as an empty strip.
        assertEquals(View.GONE, startHome(new Intent()).findViewById(R.id.l_vano).getVisibility());
    }

    // two different shortcuts start two different screens; every shown tile opens a screen or a dialog
    @Test
    public void twoShortcutsStartTwoScreens() throws Exception {
        MainActivity home = startHome(new Intent());
        RecyclerView bar = home.findViewById(R.id.recyclerView_mb);
        // View holders exist only for laid-out positions, so each tap waits for its holder;
        // position 3 is scrolled into view first.
        waitFor(() -> bar.findViewHolderForAdapterPosition(0) != null);
        bar.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Position 0 opens SyncListActivity, and position 3 opens RandomScrollActivity.
        assertEquals(SyncListActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        bar.scrollToPosition(3);
        waitFor(() -> bar.findViewHolderForAdapterPosition(3) != null);
        bar.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(RandomScrollActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // tiles whose screen this cut lacks are not shown
        ShortcutReorderAdapter tiles = (ShortcutReorderAdapter) bar.getAdapter();
        Map<String, String> opened = new HashMap<>();
        for (int i = 0; i < tiles.getItemCount(); i++) {
            // The shown-dialog count taken before the click tells whether the tap opened a dialog
            // instead of an activity.
            int at = i, dialogs = ShadowDialog.getShownDialogs().size();
            bar.scrollToPosition(at);
            waitFor(() -> bar.findViewHolderForAdapterPosition(at) != null);
            bar.findViewHolderForAdapterPosition(at).itemView.performClick();
            // Runs pending main-thread work, so a started activity or a shown dialog is recorded
            // before it is checked.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(home).getNextStartedActivity();
            String label = tiles.items.get(at).getLabel();
            // The label is the failure message, naming the tile that opened nothing.
            assertTrue(label, next != null || ShadowDialog.getShownDialogs().size() > dialogs);
            // Tiles that opened a dialog map to an empty string; if a label repeats, its last
            // target is kept.
            opened.put(label, next == null ? "" : next.getComponent().getClassName());
        }
        // Labels name other classes than the ones they open. CollectionActivity opens the
        // ui.list.activity ItemListActivity, not the imported catalog one, and
        // ResourceListActivity opens a SearchActivity from another package.
        assertEquals(com.dalvolor.rom.ui.list.activity.ItemListActivity.class.getName(), opened.get("CollectionActivity"));
        assertEquals(ModeSelectActivity.class.getName(), opened.get("InfoActivity"));
        assertEquals(com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.SearchActivity.class.getName(), opened.get("ResourceListActivity"));
    }

    // the category row follows the saved order; a tap opens that category's screen
    @Test
    public void categoryRowFollowsTheSavedOrderAndATapOpensThatCategory() throws Exception {
        // Category 31 is inserted after 12, yet the saved order 31#12 should put Thirty-one at
        // position 0.
        new TypeDbHelper(app).insert(new Category(12, "Twelve", 1, "1", 0, null));
        new TypeDbHelper(app).insert(new Category(31, "Thirty-one", 1, "1", 1, null));
        SettingsStore.setFileCachePath(app, "31#12");
        MainActivity home = startHome(new Intent());
        RecyclerView row = home.findViewById(R.id.recyclerView_types);
        waitFor(() -> row.findViewHolderForAdapterPosition(0) != null
                && findText(row.findViewHolderForAdapterPosition(0).itemView, "Thirty-one") != null);

        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent category = nextStarted(home);
        assertEquals(CategoryResultsActivity.class.getName(), category.getComponent().getClassName());
        // The category id reaches the results screen as the string 31.
        assertEquals("31", category.getStringExtra("pageName"));
    }

    // stored sections show their stored titles, in their stored order; a tap on a title opens it at the episode
    // its card shows (not at its section's id); a row naming a title that isn't stored is left out
    @Test
    public void storedSectionsShowTheirTitlesInTheirOrder() throws Exception {
        // Two titles, two sections and three cache rows link a title id to a section and an
        // episode number. ab.12 goes to section 5 at 9 and ab.13 to section 6 at 0. zz.99, which
        // is never saved, goes to section 5 at 2.
        saveVideo("ab.12", "First title");
        saveVideo("ab.13", "Second title");
        PageDatabaseHelper sectionsDb = new PageDatabaseHelper(app);
        sectionsDb.insertRecord(new RecordValues(5, 1, 0, "Section five"));
        sectionsDb.insertRecord(new RecordValues(6, 0, 0, "Section six"));
        CacheDbHelper cache = new CacheDbHelper(app);
        cache.insertItem(new TagEntry(1L, "ab.12", 5, 9, false));
        cache.insertItem(new TagEntry(2L, "ab.13", 6, 0, false));
        cache.insertItem(new TagEntry(3L, "zz.99", 5, 2, false));

        MainActivity home = startHome(new Intent());
        RecyclerView sections = home.findViewById(R.id.recyclerView_la);
        // Section six comes first even though section five was inserted first. A count of 2 means
        // no section is added for the unsaved title.
        waitFor(() -> sections.getAdapter().getItemCount() == 2 && sections.findViewHolderForAdapterPosition(0) != null
                && findText(sections.findViewHolderForAdapterPosition(0).itemView, "Second title") != null);
        assertNotNull(findText(sections.findViewHolderForAdapterPosition(0).itemView, "Section six"));
        sections.scrollToPosition(1);
        waitFor(() -> sections.findViewHolderForAdapterPosition(1) != null
                && findText(sections.findViewHolderForAdapterPosition(1).itemView, "First title") != null);
        assertNotNull(findText(sections.findViewHolderForAdapterPosition(1).itemView, "Section five"));

        RecyclerView titles = sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recyclerView);
        // Section five holds one title: the row for zz.99 is dropped, leaving ab.12.
        assertEquals(1, titles.getAdapter().getItemCount());
        // The card shows its episode number 9, and the tap passes 9 as selectedIndex rather than
        // the section id 5.
        assertNotNull(findText(titles.findViewHolderForAdapterPosition(0).itemView, "9"));
        titles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted(home);
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ab.12", detail.getStringExtra("key"));
        assertEquals(9, detail.getIntExtra("selectedIndex", -1));
    }

    // an ad-blocking Private DNS host from the list file gets the non-dismissable exit dialog
    @Test
    public void blockedPrivateDnsShowsTheExitDialog() throws Exception {
        // The blocked-host list is a text file named ExitHelper in the app's files directory, one
        // host per line.
        try (FileWriter list = new FileWriter(app.getFilesDir() + "/ExitHelper")) {
            list.write("other.test\nDns.Blocker.Test\n");
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties link = new LinkProperties();
        // setPrivateDnsServerName is not part of the public SDK, so it is called through
        // reflection. The lower-case name is still expected to match Dns.Blocker.Test in the list.
        ReflectionHelpers.callInstanceMethod(link, "setPrivateDnsServerName",
                ReflectionHelpers.ClassParameter.from(String.class, "dns.blocker.test"));
        // The active network now reports that Private DNS host.
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), link);

        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // The dialog is read straight after setup with no waiting, so it must already be showing
        // once the screen has started.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // button_exit identifies the exit dialog.
        assertNotNull(dialog.findViewById(R.id.button_exit));
    }

    // analytics start once the home screen's start-up is done and the catalogue update it starts has ended
    @Test
    public void analyticsStartAfterStartUpAndTheCatalogueUpdate() throws Exception {
        startHome(new Intent());
        // The start of analytics shows up as a log line reading start under the tag EventLogger2.
        waitFor(() -> ShadowLog.getLogsForTag("EventLogger2").stream().anyMatch(l -> l.msg.equals("start")));
    }
}
