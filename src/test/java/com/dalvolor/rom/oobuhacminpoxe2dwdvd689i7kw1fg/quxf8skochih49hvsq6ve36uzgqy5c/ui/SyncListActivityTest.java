/*
 * Drives the sources screen against a local HTTPS server that serves the version, list and chapter
 * files named by three settings. The open helper starts the screen through a caller activity and
 * waits for its refresh spinner to stop, which marks the end of a sync. The first test checks the
 * stored sources and one stored channel, then checks the extras a row tap sends to the channels
 * screen. The second test opens the screen twice and counts requests to show that an unchanged
 * version skips the list download.
 */
package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui;

import static com.dalvolor.rom.Taps.setting;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.R;
import com.dalvolor.rom.Taps;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordStore;
import com.dalvolor.rom.downloads2.ListStore;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.ui.feature.dialog.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sources list: synced from the version, list and chapter files the settings name; a tap opens a source's channels. */
@RunWith(RobolectricTestRunner.class)
public class SyncListActivityTest {

    /**
     * Each source line has five "#-#" fields: a query clause, a name, an image, a description and
     * a count. The counts 2 and 1 decide the saved order, so News comes first.
     */
    static final String LIST = "WHERE d='Sports'#-#Sports#-#sports.png#-#Sports channels#-#2\n"
            + "WHERE d='News'#-#News#-#news.png#-#News channels#-#1\n";
    /**
     * The channel line has eleven "#-#" fields. The test later reads four of them back: the
     * "Main@@@" link text as getText, "Agent/1" as getExtra, the first 0 as getNumber, and the
     * last field, 3, as getPosition.
     */
    static final String CHAPTERS = "sp1#-#Sport One#-#sp1.png#-#Sports#-#Main@@@https://127.0.0.1:9/sp1.m3u8#-#"
            + "#-#0#-#0#-#Agent/1#-#Referer@https://example.org/#-#3\n";

    /**
     * Sends the launch through SyncListActivity.start so the real intent is used, then builds the
     * activity from the intent the caller recorded. It waits until the spinner stops, which means
     * the sync has finished.
     */
    static SyncListActivity open(AppCompatActivity caller) throws Exception {
        SyncListActivity.start(caller);
        final SyncListActivity list = Robolectric.buildActivity(SyncListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final SwipeRefreshLayout refresh = list.findViewById(R.id.swipeRefreshLayout);
        Taps.waitFor(() -> !refresh.isRefreshing());
        return list;
    }

    /** The version, list and chapter files, served where the settings name them. */
    private static void serveSources(LocalHttpsServer server) {
        // Each serve call returns the URL that the matching setting then holds. All three settings
        // must be in place before the screen opens.
        setting("source_version_url", server.serve("/version", "7"));
        setting("source_list_url", server.serve("/list", LIST));
        setting("source_chapter_url", server.serve("/chapters", CHAPTERS));
    }

    @Test
    public void start_syncsTheSourcesAndTheirChannelsAndATapOpensTheChannels() throws Exception {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            serveSources(server);
            final SyncListActivity list = open(caller);
            final RecyclerView rows = list.findViewById(R.id.recyclerView);
            // Waiting for two row views shows that the list was both stored and bound.
            Taps.waitFor(() -> rows.getChildCount() == 2);

            ListStore sources = new ListStore(caller);
            assertEquals(2, sources.getItems().size());
            sources.close();
            RecordStore store = new RecordStore(caller);
            Chapter channel = store.findRecord("sp1");
            store.close();
            // The "@@@" link text is stored as served, with its "Main" label left in place.
            assertEquals("Main@@@https://127.0.0.1:9/sp1.m3u8", channel.getText());
            assertEquals("Agent/1", channel.getExtra());
            assertEquals(0, channel.getNumber());
            assertEquals(3, channel.getPosition());

            // The saved order puts News (count 1) first.
            Taps.tap(rows, rows.getChildAt(0));
            // The row tap should leave exactly one started intent, which names the channels
            // screen.
            Intent channels = shadowOf(list).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), channels.getComponent().getClassName());
            // modeExtra carries the source name, query carries its description, and sourceExtra
            // carries its query clause, all taken from the News line of LIST.
            assertEquals("News", channels.getStringExtra("modeExtra"));
            assertEquals("News channels", channels.getStringExtra("query"));
            assertEquals("WHERE d='News'", channels.getStringExtra("sourceExtra"));
        }
    }

    @Test
    public void reopenWithTheSameVersion_fetchesNoListAgain() throws Exception {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            serveSources(server);
            open(caller);
            open(caller);
            // Each open asks for the version, so there are two version requests. The second open
            // sees the same version "7" and skips the list, so there is only one list request.
            assertEquals(2, server.requests.stream().filter(r -> r.startsWith("GET /version")).count());
            assertEquals(1, server.requests.stream().filter(r -> r.startsWith("GET /list")).count());
        }
    }
}
