/*
 * Opens WebViewActivity the way the promo card does and checks how the settings drive it. With the
 * browser enabled, it loads the configured home URL with no extra headers and the custom user
 * agent. A failed sub-resource load then leaves that URL as the last one loaded. When the browser
 * is not switched on, the activity is expected to be finishing straight after setup.
 */
package com.dalvolor.rom.feature.update.TextResources;

import static com.dalvolor.rom.Taps.failLoad;
import static com.dalvolor.rom.Taps.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.PromoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app browser as the promo card's action opens it (PromoFragment.handleAction). */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * handleAction only records a started intent on the caller, because Robolectric does not
     * launch it. That intent is then used to build and set up the activity itself.
     */
    private static WebViewActivity openFromPromo(Activity caller) {
        PromoFragment.handleAction(caller, "WebViewActivity");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void homePageLoadsWithTheConfiguredAgent() throws Exception {
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            String home = server.serve("/portal", "<html></html>");
            // All three settings are in place before the activity is created, since the URL and
            // user agent are checked right after setup.
            setting("isWebViewEnabled", true);
            setting("getHomeUrl", home);
            setting("getCustomUserAgent", "Browser/3.0");

            WebViewActivity browser = openFromPromo(caller);
            WebView webView = browser.findViewById(R.id.webView);
            assertEquals(home, shadowOf(webView).getLastLoadedUrl());
            assertNull(shadowOf(webView).getLastAdditionalHttpHeaders());
            assertEquals("Browser/3.0", webView.getSettings().getUserAgentString());

            // an image of the page that fails to load leaves the page as it is
            failLoad(webView, server.url("/logo.png"), false, WebViewClient.ERROR_HOST_LOOKUP);
            assertEquals(home, shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void switchedOffBrowserClosesAtOnce() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // isWebViewEnabled is not set in this test, and only the home URL is given. The activity
        // is still expected to finish.
        setting("getHomeUrl", "https://example.test/");
        assertTrue(openFromPromo(caller).isFinishing());
    }
}
