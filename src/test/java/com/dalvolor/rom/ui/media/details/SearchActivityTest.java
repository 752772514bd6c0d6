/*
 * Seeds the feed database with one pinned and one unpinned entry. SearchActivity.start5 must start
 * nothing while PromoLinkView.showInlineTags is false, and start the feed once it is true. The
 * feed lists only entry 4, and tapping it and then the dialog's button fires ACTION_VIEW for its
 * link. The entry, read back by id 4 through a fresh helper, must then be marked selected.
 */
package com.dalvolor.rom.ui.media.details;

import static com.dalvolor.rom.Taps.tap;
import static com.dalvolor.rom.Taps.waitForRows;
import static com.dalvolor.rom.Taps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.player.screen.widgets.PromoLinkView;
import com.dalvolor.rom.ui.catalog.items.ItemDbHelper;

import app.model.FeedEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The news feed, through the starter the home shortcut calls, only while the flag is on, lists pinned entries; a link opens and marks the entry seen, found again by its id. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void pinnedEntryOpensItsLinkAndIsMarkedSeen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ItemDbHelper feed = new ItemDbHelper(app);
        // Entry 4 differs from entry 5 in its last flag, image, link and the 60; only entry 4 is
        // expected in the list.
        feed.insertItem(new FeedEntry(4, "New season", "", "s.png", FeedEntry.parseUrls("https://news.example/4"), 0L, 60, "", false, true));
        feed.insertItem(new FeedEntry(5, "Not pinned", "", "", FeedEntry.parseUrls(""), 0L, 0, "", false, false));

        SearchActivity.start5(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        // showInlineTags is a static field shared by every test in the process, so it is turned
        // back off right after the start.
        PromoLinkView.showInlineTags = true;
        SearchActivity.start5(app);
        PromoLinkView.showInlineTags = false;
        SearchActivity news = Robolectric.buildActivity(SearchActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = news.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the test waits for exactly one row before reading its
        // title.
        waitForRows(list, 1);
        assertEquals("New season", ((TextView) list.getChildAt(0).findViewById(R.id.textView_title)).getText().toString());

        tap(list, list.getChildAt(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_youtube).performClick();
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://news.example/4", open.getDataString());
        // The seen mark is written after the click returns, so the test polls with a new helper
        // each time until entry 4 is found and selected.
        waitUntil(() -> new ItemDbHelper(app).findItem(4) != null && new ItemDbHelper(app).findItem(4).isSelected());
        assertTrue(new ItemDbHelper(app).findItem(4).isSelected());
    }
}
