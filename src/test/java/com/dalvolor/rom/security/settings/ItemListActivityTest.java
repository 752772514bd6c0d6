/*
 * Robolectric tests for the list ItemListActivity shows for a title, a subtitle and a raw SQL
 * WHERE clause. Rows are seeded in VideoDatabase, and the list is built from the intent the caller
 * started. It is then sorted through the segment controls of the options dialog, and a tapped row
 * must open MovieDetailActivity. The same menu dialog carries the bell, which stores a
 * subscription in HistoryDatabase under a type_category key, or is hidden when the query is not a
 * single category. The h1000dp qualifier gives a tall screen so that the rows read through
 * getChildAt are laid out.
 */
package com.dalvolor.rom.security.settings;

import static com.dalvolor.rom.Taps.waitForRows;
import static com.dalvolor.rom.Taps.waitUntil;
import static com.dalvolor.rom.TitlePages.typed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.main.segmented.SegmentControl;

import app.cache.history.HistoryDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The list started for a query shows its titles, sorts them from the options dialog and opens a tapped one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ItemListActivityTest {

    /**
     * Reads the first laid-out row. The list is never scrolled, so that row is the first item.
     */
    private static String firstTitle(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.textView)).getText().toString();
    }

    /**
     * The first direction segment is clicked before the sort key on every call, so each sort runs
     * in that direction whatever was stored before. In these tests, key 11 puts Alpha first, key
     * 12 puts Zeta (id a.2) first, and key 9 sorts by the part after '#'.
     */
    private static void sortBy(ItemListActivity screen, int position) {
        screen.findViewById(R.id.button_menu).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        ((SegmentControl) options.findViewById(R.id.segmentControl_sort_from)).getChildAt(0).performClick();
        ((SegmentControl) options.findViewById(R.id.segmentControl_sort_by)).getChildAt(position).performClick();
    }

    /** Starts the list for query from caller and opens its menu once the list has looked its subscription up. */
    private static ImageView bellOf(Activity caller, String title, String query) throws Exception {
        ItemListActivity.start(caller, title, "", query);
        ItemListActivity list = Robolectric.buildActivity(ItemListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        // The menu is reopened on every poll because the bell's drawable is set only once the
        // subscription lookup has finished. A dialog whose bell has a null drawable was opened too
        // early.
        waitUntil(() -> {
            list.findViewById(R.id.button_menu).performClick();
            return ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.button_notifications)).getDrawable() != null;
        });
        // Returns the bell from the last dialog opened by the polling loop, which is the one that
        // showed a drawable.
        return ShadowDialog.getLatestDialog().findViewById(R.id.button_notifications);
    }

    @Test
    public void queryListIsShownSortedBothWaysTheSameAndOpensATitle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        VideoDatabase db = new VideoDatabase(app);
        db.save(typed("b.1", "Alpha", 1, 2001));
        db.save(typed("a.2", "Zeta", 1, 2001));
        // Year 1999 fails y='2001', so only Alpha and Zeta match and two rows are expected.
        db.save(typed("c.3", "Elsewhere", 1, 1999));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ItemListActivity.start(caller, "Movies", "2001", " WHERE t='1' and y='2001'");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ItemListActivity screen = Robolectric.buildActivity(ItemListActivity.class, intent).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitForRows(list, 2);
        // The title and subtitle are shown joined by a space: "Movies" and "2001" give "Movies
        // 2001".
        assertEquals("Movies 2001", ((TextView) screen.findViewById(R.id.textView_title)).getText().toString());

        // the direction's first option sorts titles and code prefixes the same way (ascending)
        sortBy(screen, 11);
        waitUntil(() -> firstTitle(list).equals("Alpha"));
        assertEquals("Alpha", firstTitle(list));
        sortBy(screen, 12);
        waitUntil(() -> firstTitle(list).equals("Zeta"));
        assertEquals("Zeta", firstTitle(list));

        // After key 12 the first row is Zeta, so the detail intent must carry a.2.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getExtras().toString().contains("a.2"));

        // the bell of a category's list follows that category under its own key (type_category), a country list whose
        // query goes on after the country and a query written in capitals as well; the subscriptions don't overwrite one another
        String country = " WHERE t='1' and c='5' and ca LIKE '%#2#%'";
        // Each pair is a query and the key its subscription is expected under. t='1' with c='5'
        // gives 1_5, and T='2' AND C='7' gives 2_7.
        for (String[] query : new String[][]{{country, "1_5"}, {" WHERE T='2' AND C='7'", "2_7"}}) {
            bellOf(caller, "List " + query[1], query[0]).performClick();
            // The bell opens a second dialog, and the button_high choice there stores the
            // subscription.
            ShadowDialog.getLatestDialog().findViewById(R.id.button_high).performClick();
            // The subscription is written asynchronously, so the test polls HistoryDatabase for
            // the key.
            waitUntil(() -> new HistoryDatabase(app).find(query[1]) != null);
        }
        assertEquals("List 2_7", new HistoryDatabase(app).find("2_7").getTitle().trim());

        // lists that are not one category get no bell: the home screen's "other countries" list, a page set's year list
        for (String query : new String[]{" WHERE t='1' and (c not in ('5','6') or c='-1') and ca LIKE '%#2#%'",
                " WHERE t='1' and y='2001' and pc='3'"}) {
            ItemListActivity.start(caller, "Other", "", query);
            ItemListActivity other = Robolectric.buildActivity(ItemListActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().visible().get();
            // The test waits for loaded so that the bell's GONE state comes from the finished
            // query and not from the dialog's first layout.
            waitUntil(() -> other.loaded);
            other.findViewById(R.id.button_menu).performClick();
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.button_notifications).getVisibility());
        }
        // Key 1_5 still holds its own title after 2_7 was stored.
        assertEquals("List 1_5", new HistoryDatabase(app).find("1_5").getTitle().trim());
        // opened again, the country list's bell is active
        assertEquals(R.drawable.ic_notifications_active,
                shadowOf(bellOf(caller, "List 1_5", country).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void titleWhoseCodeEndsWithTheSeparatorSortsByAnEmptySuffix() throws Exception {
        VideoDatabase db = new VideoDatabase(RuntimeEnvironment.getApplication());
        db.save(new PageRecord("b.1", "Alpha", "x#9", "", "", 1, "", "", 0, 0, 0, 2001, 5f, 0, 0, 1, 0, 0L));
        db.save(new PageRecord("a.2", "Zeta", "x#", "", "", 1, "", "", 0, 0, 0, 2001, 5f, 0, 0, 1, 0, 0L));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ItemListActivity.start(caller, "Movies", "2001", " WHERE t='1' and y='2001'");
        ItemListActivity screen = Robolectric.buildActivity(ItemListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitForRows(list, 2);

        // Sorting by title first puts Alpha on top, so Zeta rising to the top can only come from
        // key 9. The empty suffix sorts before "9" in ascending order.
        sortBy(screen, 11);
        waitUntil(() -> firstTitle(list).equals("Alpha"));
        // by code suffix, ascending: Zeta's is empty
        sortBy(screen, 9);
        waitUntil(() -> firstTitle(list).equals("Zeta"));
    }
}
