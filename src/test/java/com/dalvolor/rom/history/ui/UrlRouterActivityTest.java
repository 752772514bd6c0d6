/*
 * Sends BROWSABLE VIEW links through the package manager to confirm that they resolve to
 * UrlRouterActivity, then creates the router with each link and returns the activity it starts.
 * The pattern1 setting is the prefix the links are matched against.
 */
package com.dalvolor.rom.history.ui;

import static com.dalvolor.rom.Taps.setting;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A VIEW link of the first pattern opens the title page of the code it names, at its episode when given. */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterActivityTest {

    /**
     * Resolution is asserted first, so a change to the manifest filter fails here rather than as a
     * null intent later; create() alone is enough for the router to start its target.
     */
    private Intent route(String url) {
        Context app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(UrlRouterActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        UrlRouterActivity router = Robolectric.buildActivity(UrlRouterActivity.class, view).create().get();
        return shadowOf(router).getNextStartedActivity();
    }

    @Test
    public void matchingLinkOpensTheTitlePage() {
        setting("pattern1", "https://link.test/t/");

        Intent detail = route("https://link.test/t/28/345");
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The path after the prefix, 28/345, yields the key ab.345.
        assertEquals("ab.345", detail.getStringExtra("key"));

        // A third segment adds the episode: 2/77/4 yields key b.77 and selectedIndex 4.
        Intent episode = route("https://link.test/t/2/77/4");
        assertEquals("b.77", episode.getStringExtra("key"));
        assertEquals(4, episode.getIntExtra("selectedIndex", -1));
    }
}
