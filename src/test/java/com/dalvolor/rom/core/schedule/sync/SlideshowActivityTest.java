/*
 * Opens the featured slideshow from the home screen's parts extra, with the version, id list and
 * info texts served by a local server. title saves records, text reads a page's own view, and open
 * starts the home screen and waits for an exact request count, three pager pages and the progress
 * bar to hide. The test checks the stored slides, the first title's page and its play button, and
 * the bell's mode. A second opening must make one request only.
 */
package com.dalvolor.rom.core.schedule.sync;

import static com.dalvolor.rom.HomeTaps.startHome;
import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.R;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.features.common.helpers.PackedRecord;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.screens.movie.details.MovieDetailFragment;
import com.dalvolor.rom.screens.update.activity.ActorDatabase;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.ui.main.home.MainActivity;

import app.core.base.shared.database.slides.SlideDatabase;
import app.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The featured slideshow from the promo action, synced from the version, id-list and per-title URLs; its slide page. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** A title of type 12 with actor a1. */
    private PageRecord title(String id, String name) {
        // Type 12 matches the Drama category and "#a1#" the actor a1 that the test inserts, so the
        // page can show both.
        PageRecord record = new PageRecord(id, name, "", "", "#a1#", 12, "", "", 0, 0, 0, 0, 0f, 0, 0, 0, 0, 0L);
        new VideoDatabase(app).save(record);
        return record;
    }

    /** The text of the page's own view with this id (the actor rows hold views with the same ids). */
    private static String text(Fragment page, int id) {
        ViewGroup root = (ViewGroup) page.getView();
        // Direct children are tried first because a deep findViewById could return a view of the
        // same id inside an actor row.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) return ((TextView) root.getChildAt(i)).getText().toString();
        }
        // If no direct child has the id, the view is searched for deeper in the page.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private SlideshowActivity open(LocalHttpsServer server, int requests) throws Exception {
        // This extra makes home start the slideshow, and the next assert checks that it did.
        MainActivity home = startHome(new Intent().putExtra("parts", "a@@@SlideshowActivity"));
        Intent start = nextStarted(home);
        assertEquals(SlideshowActivity.class.getName(), start.getComponent().getClassName());
        SlideshowActivity slides = Robolectric.buildActivity(SlideshowActivity.class, start).setup().visible().get();
        ViewPager pager = slides.findViewById(R.id.viewPager_ss);
        // The request count is exact: the first opening makes 4 (version, id list, two info
        // texts), the second makes 5 in total. The pager holds two title pages plus the last page.
        waitFor(() -> server.requests.size() == requests && pager.getAdapter().getCount() == 3
                && slides.findViewById(R.id.progressBar_wait).getVisibility() == View.GONE);
        return slides;
    }

    @Test
    public void promoActionSyncsTheSlidesAndShowsAPagePerTitle() throws Exception {
        new TypeDbHelper(app).insert(new Category(12, "Drama", 1, "1", 0, null));
        new ActorDatabase(app).saveActor(new PackedRecord("a1", "Anna Lee", "", 0));
        PageRecord first = title("ab.12", "First title");
        PageRecord second = title("ab.13", "Second title");
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            setting("isAllowed", true);
            setting("slide_version_url", server.serve("/version", "v1"));
            setting("slide_list_url", server.serve("/ids", "ab.12\nab.13\n"));
            setting("info_url", server.url("/info/"));
            // getInfoUrl builds on info_url; removing the server's base leaves the path to serve,
            // which works because info_url points at /info/ on this server.
            server.serve(first.getInfoUrl(app).replace(server.url(""), ""), "The first story");
            server.serve(second.getInfoUrl(app).replace(server.url(""), ""), "The second story");

            SlideshowActivity slides = open(server, 4);
            // Both ids in the served list were stored as slides.
            assertEquals(2, new SlideDatabase(app).getAll().size());
            // the pager opens on the last page; the page before it is the first title of the list, with its
            // type, story and actors; play opens the title page
            StringBuilder shown = new StringBuilder();
            // Only the page titled First title adds to shown; if it is missing, shown stays empty
            // and the assert below fails.
            for (Fragment page : slides.getSupportFragmentManager().getFragments()) {
                if (page instanceof MovieDetailFragment && text(page, R.id.textView_title).equals("First title")) {
                    shown.append(text(page, R.id.textView_type)).append('|').append(text(page, R.id.textView_story)).append('|');
                    RecyclerView actors = page.getView().findViewById(R.id.recyclerView_actors);
                    // Actor rows bind after the page, so the wait is needed before reading row 0.
                    waitFor(() -> actors.getChildCount() > 0);
                    shown.append(((TextView) actors.getChildAt(0).findViewById(R.id.textView_title)).getText());
                    page.getView().findViewById(R.id.button_play).performClick();
                }
            }
            // Drama comes from type 12, the story from the served info text, Anna Lee from actor
            // a1.
            assertEquals("Drama|The first story|Anna Lee", shown.toString());
            Intent detail = nextStarted(slides);
            assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The play button passes the slide's title id as the "key" extra.
            assertEquals("ab.12", detail.getStringExtra("key"));

            // the last page's bell opens the notification-mode dialog; the next opening's bell shows the mode chosen
            slides.findViewById(R.id.button_notification).performClick();
            Dialog modes = ShadowDialog.getLatestDialog();
            // Chooses off; the second opening must show that choice on its bell.
            modes.findViewById(R.id.button_off).performClick();

            // the version is kept after a complete sync, so the next opening only asks for the version
            assertEquals("v1", SettingsStore.getReferrerCode(app));
            // Total requests must be 5, one more than before.
            ImageView bell = open(server, 5).findViewById(R.id.button_notification);
            // getCreatedFromResId compares the bell's drawable by resource id.
            assertEquals(R.drawable.ic_notification_off, shadowOf(bell.getDrawable()).getCreatedFromResId());
        }
    }
}
