/*
 * Tests WebViewActivity as the link chooser starts it. The page is loaded with the record's
 * headers and agent. Loaded resources are matched against the record's patterns, and a matching
 * URL is either handed to PlayerActivity or posted back with a body. The tests also cover the
 * player menu's setting and the URL block list. Every test goes through startFromChooser, which
 * waits until the episode shows in the watch history before returning.
 */
package com.dalvolor.rom.core.ui.dialogs;

import static com.dalvolor.rom.Taps.failLoad;
import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.R;
import com.dalvolor.rom.Taps;
import com.dalvolor.rom.app.library.items.DownloadProgress;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordEntry;
import com.dalvolor.rom.favorites.Item;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.RecordDatabase;
import com.dalvolor.rom.screens.movie.details.PlayerActivity;

import app.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The web player as the link chooser's web button starts it (ItemListDialog: WebViewActivity.start). */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Builds a RecordEntry with fixed values except the page URL, patterns, version, position,
     * headers and the slot named icon. The POST test puts its body in that slot.
     */
    private static RecordEntry host(String page, String patterns, int version, int position, String icon, String headers) {
        return new RecordEntry(page, "2", patterns, "", 0, 1, false, version, 0, 0, "TestAgent/1.0", true, false, false,
                false, icon, "Host", headers, "", false, false, position, "", 1, "", "", 0, false, false, "", 0, 0, 0);
    }

    /**
     * A bare Activity serves as the caller only so the intent that WebViewActivity.start fires can
     * be captured and replayed.
     */
    private static WebViewActivity startFromChooser(RecordEntry entry) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageRecord record = new PageRecord("t1", "Title", "", "", "", 2, "", "", 0, 0, 0, 0, 0f, 0, 0, 0, 0, 0L);
        // the arguments ItemListDialog passes: entry, url, built title, settings, query, sourceId, favourite, default player, downloads
        WebViewActivity.start(caller, entry, "https://example.test/episode", "Title 2", record, "query", 2, true, false, new ArrayList<DownloadProgress>());
        // The captured intent carries every argument passed to start, so the built activity sees
        // what the chooser would give it.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // the episode is marked as opened in the watch history
        waitFor(() -> {
            // The database is opened and closed on each poll so that each check reads the latest
            // stored rows.
            RecordDatabase db = new RecordDatabase(activity);
            Item opened = db.findRecord("https://example.test/episode");
            db.close();
            return opened != null;
        });
        return activity;
    }

    @Test
    public void loadsTheHostPageWithItsHeadersAndAgent_thenHandsTheCaughtMediaUrlToThePlayer() throws Exception {
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            String page = server.serve("/embed/1", "<html></html>");
            String media = server.serve("/media/1.m3u8", "#EXTM3U");
            // The headers are "Name: value" lines separated by newlines; each one must arrive as
            // its own extra header on the load.
            WebViewActivity activity = startFromChooser(host(page, "(\"media\") && (\"m3u8\")#(\"never\")", 2, 0, "",
                    "Referer: https://example.test/\nX-Token: abc"));

            WebView webView = activity.findViewById(R.id.webView);
            ShadowWebView shadow = shadowOf(webView);
            assertEquals(page, shadow.getLastLoadedUrl());
            assertEquals("https://example.test/", shadow.getLastAdditionalHttpHeaders().get("Referer"));
            assertEquals("abc", shadow.getLastAdditionalHttpHeaders().get("X-Token"));
            assertEquals("TestAgent/1.0", webView.getSettings().getUserAgentString());

            // an ad host of the page that doesn't resolve leaves the page: no error page, no retry dialog
            failLoad(webView, "https://ads.unknown.test/banner.png", false, WebViewClient.ERROR_HOST_LOOKUP);
            assertEquals(page, shadow.getLastLoadedUrl());
            assertNull(ShadowDialog.getLatestDialog());

            // This URL contains "media" but not "m3u8", so the && pattern does not match and no
            // player starts.
            shadow.getWebViewClient().onLoadResource(webView, server.serve("/media/poster.jpg", ""));
            assertNull(shadowOf(activity).getNextStartedActivity());

            // /media/1.m3u8 contains both words, so it is caught: the player gets it as mediaUri
            // and the web activity finishes.
            shadow.getWebViewClient().onLoadResource(webView, media);
            Intent player = shadowOf(activity).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals(media, player.getStringExtra("mediaUri"));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void caughtUrlOfAPostRecordReloadsWithThePostBody() throws Exception {
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            String page = server.serve("/form", "<html></html>");
            WebViewActivity activity = startFromChooser(host(page, "(\"stream\")", 1, 1, "id=7&k=v", ""));
            WebView webView = activity.findViewById(R.id.webView);

            final List<Object[]> posts = new ArrayList<>();
            // The WebView's internal provider is swapped for a proxy that logs postUrl calls and
            // forwards every call to the original provider, so the view behaves as before.
            final Object provider = ReflectionHelpers.getField(webView, "mProvider");
            Class<?> type = Class.forName("android.webkit.WebViewProvider");
            ReflectionHelpers.setField(webView, "mProvider", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                    (proxy, method, args) -> {
                        if (method.getName().equals("postUrl")) posts.add(args);
                        return method.invoke(provider, args);
                    }));

            String stream = server.serve("/stream/2", "");
            // With the body "id=7&k=v" in the entry, the caught stream is reloaded as a POST of
            // those bytes instead of opening the player.
            shadowOf(webView).getWebViewClient().onLoadResource(webView, stream);
            assertEquals(1, posts.size());
            assertEquals(stream, posts.get(0)[0]);
            assertArrayEquals("id=7&k=v".getBytes(), (byte[]) posts.get(0)[1]);
            // After the reload the activity stays open.
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void clockChoiceInTheMenuIsReadBackByTheNextPlayer() throws Exception {
        // An empty pattern list is enough here, since only the menu is used.
        WebViewActivity activity = startFromChooser(host("https://example.test/page", "", 0, 0, "", ""));
        // The menu's clock box starts checked because this setting starts true.
        assertTrue(SettingsStore.isAnalyticsAllowed(activity));
        activity.findViewById(R.id.exo_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        CheckBox clock = menu.findViewById(R.id.chb_cl);
        assertTrue(clock.isChecked());
        // Unticking the box writes false to the same setting the next player reads.
        clock.performClick();
        assertFalse(SettingsStore.isAnalyticsAllowed(activity));
    }

    @Test
    public void blockListWithDoubledAndOuterSpacesBlocksOnlyItsWords() throws Exception {
        // Splitting " ads  tracker " on single spaces would give empty words. An empty word is
        // contained in every URL, so the second assertion below would then fail.
        Taps.setting("getStringSettingI", " ads  tracker ");
        RecordEntry archived = new RecordEntry("https://example.test/page", "2", "", "", 0, 1, false, 0, 0, 0, "TestAgent/1.0",
                true, false, false, true, "", "Host", "", "", false, false, 0, "", 1, "", "", 0, false, false, "", 0, 0, 0);
        WebViewActivity activity = startFromChooser(archived);
        // The ads host contains "ads" and is blocked; the video URL contains neither word and
        // passes.
        assertTrue(activity.shouldBlockUrl("https://ads.example.test/banner.js"));
        assertFalse(activity.shouldBlockUrl("https://example.test/video.m3u8"));
    }
}
