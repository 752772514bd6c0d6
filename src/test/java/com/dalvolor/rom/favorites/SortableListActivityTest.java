/*
 * Setup stores two categories and three titles, and adds all three titles to the favourites store.
 * The first test opens the counts list from the "CollectionActivity" shortcut, expects "2 Movies",
 * and checks that tapping that row opens SortableListActivity titled Movies with two rows. The
 * second test starts SortableListActivity directly for category 1 and changes the sort through the
 * menu dialog's two segment controls. It expects "Alpha" first, opens that title's detail page,
 * and checks that a single back press finishes the screen.
 */
package com.dalvolor.rom.favorites;

import static com.dalvolor.rom.HomeTaps.tapShortcut;
import static com.dalvolor.rom.Taps.findText;
import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.row;
import static com.dalvolor.rom.Taps.tap;
import static com.dalvolor.rom.Taps.waitForRows;
import static com.dalvolor.rom.Taps.waitUntil;
import static com.dalvolor.rom.TitlePages.typed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.catalog.screens.search.FilterQuery;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.history.ui.CountedItem;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.catalog.items.FavoriteDbHelper;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.ui.list.activity.ItemListActivity;
import com.dalvolor.rom.ui.main.segmented.SegmentControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Favourites counted by category, from the home tile, and the favourite titles of the tapped category. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SortableListActivityTest {

    /**
     * The Robolectric application context shared by the setup and both tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so each sees the same two categories, three titles and three
     * favourites.
     */
    @Before
    public void savedTitles() {
        new TypeDbHelper(app).insert(new Category(1, "Movies", 0, "0", 0, null));
        new TypeDbHelper(app).insert(new Category(2, "Series", 0, "0", 0, null));
        VideoDatabase db = new VideoDatabase(app);
        // a.1 and a.2 share the value 1 and a.3 has 2 in the third argument, which is why Movies
        // counts 2 and not 3.
        db.save(typed("a.1", "Zeta", 1, 2001));
        db.save(typed("a.2", "Alpha", 1, 2001));
        db.save(typed("a.3", "Other type", 2, 2001));
        FavoriteDbHelper saved = new FavoriteDbHelper(app);
        // All three titles are favourites, so the per-category count, not the favourite count,
        // decides what Movies shows.
        for (String id : new String[]{"a.1", "a.2", "a.3"}) saved.addItem(new FilterQuery(id));
    }

    @Test
    public void homeTileCountsFavouritesPerCategoryAndATapListsThatCategorysTitles() throws Exception {
        // The shortcut yields the intent that builds the counts list.
        ItemListActivity counts = Robolectric.buildActivity(ItemListActivity.class,
                nextStarted(tapShortcut("CollectionActivity"))).setup().visible().get();
        RecyclerView list = counts.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the test waits for the Movies row before reading it.
        waitUntil(() -> findText(list, "Movies") != null);
        // The count text joins the number of favourites with the category name.
        assertEquals("2 Movies", ((TextView) row(list, "Movies").findViewById(R.id.textView_count)).getText().toString());

        tap(list, row(list, "Movies"));
        Intent next = shadowOf(counts).getNextStartedActivity();
        assertEquals(SortableListActivity.class.getName(), next.getComponent().getClassName());
        SortableListActivity titles = Robolectric.buildActivity(SortableListActivity.class, next).setup().visible().get();
        // Two rows: the favourites a.1 and a.2 that belong to Movies.
        waitForRows(titles.findViewById(R.id.recyclerView), 2);
        assertEquals("Movies", ((TextView) titles.findViewById(R.id.textView_title)).getText().toString());
    }

    @Test
    public void favouriteTitlesOfTheCategoryAreSortedAndOpened() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Category 1 from the type store with a count of 2, as the counts list would pass it.
        SortableListActivity.start(caller, new CountedItem(new TypeDbHelper(app).findById(1, true), 2));
        SortableListActivity screen = Robolectric.buildActivity(SortableListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitForRows(list, 2);
        assertEquals("Movies", ((TextView) screen.findViewById(R.id.textView_title)).getText().toString());

        // Opens the menu dialog and picks the first option of the sort_from control.
        screen.findViewById(R.id.button_menu).performClick();
        ((SegmentControl) ShadowDialog.getLatestDialog().findViewById(R.id.segmentControl_sort_from)).getChildAt(0).performClick();
        // Opens the dialog again to set the sort_by control.
        screen.findViewById(R.id.button_menu).performClick();
        ((SegmentControl) ShadowDialog.getLatestDialog().findViewById(R.id.segmentControl_sort_by)).getChildAt(11).performClick();
        // The chosen sort must put Alpha (a.2) ahead of Zeta (a.1); the wait covers the
        // asynchronous reload.
        waitUntil(() -> "Alpha".equals(((TextView) list.getChildAt(0).findViewById(R.id.textView)).getText().toString()));

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent's extras carry the id of the first row's title, a.2.
        assertTrue(detail.getExtras().toString().contains("a.2"));

        // Back leaves the list at once: its search bar starts hidden until the search button opens it
        screen.onBackPressed();
        // One back press finishes the screen, because the search bar starts hidden.
        assertTrue(screen.isFinishing());
    }
}
