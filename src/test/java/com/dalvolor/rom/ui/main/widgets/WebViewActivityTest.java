/*
 * Drives the site viewer against a local HTTPS server. Indexed settings define two sites, and the
 * launch shows a picker dialog. Tapping the second row starts WebViewActivity from the home
 * activity, and the viewer's WebView is checked for its URL, extra headers and user agent.
 * Resources then reported through the WebViewClient are matched against site B's filter: a
 * matching URL replaces the loaded page, while a non-matching one or a failed image load leaves
 * it.
 */
package com.dalvolor.rom.ui.main.widgets;

import static com.dalvolor.rom.Taps.failLoad;
import static com.dalvolor.rom.Taps.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The configured-site viewer as the home screen's shortcut opens it (WebViewActivity.launch), with two sites set. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void pickedSiteLoadsWithItsAgent_andACaughtUrlReloads() throws Exception {
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            String site = server.serve("/site-b", "<html></html>");
            setting("getRetryCount2", 2);
            // Keys ending in 0 or 1 hold the first or second site's value: name and URL for both,
            // and agent, filter string and the int 2 for site B only.
            setting("getStringSettingByIndex0", "Site A");
            setting("getStringSettingByIndex1", "Site B");
            setting("getStringAt0", server.serve("/site-a", ""));
            setting("getStringAt1", site);
            setting("getStringTwo1", "SiteAgent/2.0");
            // Traced by the checks below, /ads/1.m3u8 contains m3u8 but also ads and is ignored,
            // while /live/1.m3u8 contains m3u8 without ads and is loaded.
            setting("getStringThree1", "(\"m3u8\") && !(\"ads\")#(\"mpd\")");
            setting("getIntAt1", 2);

            WebViewActivity.launch(home);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView sites = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
            // The dialog's list is measured and laid out by hand at 480 by 800, because
            // findViewHolderForAdapterPosition returns null for rows that were never laid out.
            sites.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            sites.layout(0, 0, 480, 800);
            // Position 1 is Site B, the site whose URL the asserts expect.
            sites.findViewHolderForAdapterPosition(1).itemView.performClick();

            // The picker starts the viewer from the home activity, so the viewer's intent is taken
            // from home's shadow.
            Intent intent = shadowOf(home).getNextStartedActivity();
            WebViewActivity viewer = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            WebView webView = viewer.findViewById(R.id.webView);
            ShadowWebView shadow = shadowOf(webView);
            assertEquals(site, shadow.getLastLoadedUrl());
            // The load carries no extra headers; the site's agent reaches the page through
            // WebSettings instead.
            assertNull(shadow.getLastAdditionalHttpHeaders());
            assertEquals("SiteAgent/2.0", webView.getSettings().getUserAgentString());

            shadow.getWebViewClient().onLoadResource(webView, server.serve("/ads/1.m3u8", ""));
            assertEquals(site, shadow.getLastLoadedUrl());
            String media = server.serve("/live/1.m3u8", "#EXTM3U");
            shadow.getWebViewClient().onLoadResource(webView, media);
            assertEquals(media, shadow.getLastLoadedUrl());

            // an image of the page that fails to load leaves the page as it is
            failLoad(webView, server.url("/live/poster.jpg"), false, WebViewClient.ERROR_HOST_LOOKUP);
            assertEquals(media, shadow.getLastLoadedUrl());
        }
    }
}
