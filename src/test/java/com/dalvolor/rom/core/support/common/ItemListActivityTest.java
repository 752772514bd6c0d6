/*
 * Seeds four titles, a favourite and three watch-later rows, then opens the watch-later counts
 * through PromoFragment.handleAction and taps the Movies row. The item list must show only the two
 * watch-later Movies titles. The options dialog sets tag and sort segments, which must stay in
 * place when it is reopened. A row opens its title page, and the direction segment reverses the
 * order. @Config gives a screen 1000dp high, so the rows are laid out and getChildAt(0) is the
 * first row.
 */
package com.dalvolor.rom.core.support.common;

import static com.dalvolor.rom.Taps.findText;
import static com.dalvolor.rom.Taps.row;
import static com.dalvolor.rom.Taps.tap;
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.catalog.screens.search.FilterQuery;
import com.dalvolor.rom.extras.later.storage.WatchLaterDbHelper;
import com.dalvolor.rom.favorites2.PromoFragment;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.catalog.items.FavoriteDbHelper;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.ui.main.segmented.SegmentControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The watch-later titles (not the favourites) of the category tapped in the watch-later counts; sort
 * and tag options kept under one key each. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ItemListActivityTest {

    private static String firstTitle(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.textView)).getText().toString();
    }

    private static Dialog options(ItemListActivity screen) {
        screen.findViewById(R.id.button_menu).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void watchLaterTitlesOfTheTappedCategoryAreListedSortedAndOpened() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        VideoDatabase db = new VideoDatabase(app);
        // Worked case: a.1 and a.2 are type 1 and in watch-later; a.3 is in watch-later but type
        // 2; a.4 is type 1 but only a favourite. That leaves 2 rows.
        db.save(typed("a.1", "Zeta", 1, 2001));
        db.save(typed("a.2", "Alpha", 1, 2001));
        db.save(typed("a.3", "Other type", 2, 2001));
        db.save(typed("a.4", "Favourite only", 1, 2001));
        new FavoriteDbHelper(app).addItem(new FilterQuery("a.4"));
        // Rows are written straight into the wl table, so the list depends on nothing but these
        // three ids.
        new WatchLaterDbHelper(app).getWritableDatabase().execSQL("INSERT INTO wl VALUES ('a.1'), ('a.2'), ('a.3')");
        // Category 1 is named Movies, the text the counts row and the list's title show.
        new TypeDbHelper(app).insert(new Category(1, "Movies", 0, "0", 0, null));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PromoFragment.handleAction(caller, "ItemListActivity");
        // The counts screen is a different class with the same simple name, so the full name is
        // written out.
        com.dalvolor.rom.ui.screens.category.ItemListActivity counts = Robolectric.buildActivity(
                com.dalvolor.rom.ui.screens.category.ItemListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        RecyclerView countList = counts.findViewById(R.id.recyclerView);
        waitUntil(() -> findText(countList, "Movies") != null);
        tap(countList, row(countList, "Movies"));
        ItemListActivity screen = Robolectric.buildActivity(ItemListActivity.class,
                shadowOf(counts).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Exactly the two Movies watch-later titles.
        waitForRows(list, 2);
        assertEquals("Movies", ((TextView) screen.findViewById(R.id.textView_title)).getText().toString());

        // Each call to options opens a fresh dialog, so each segment choice is applied on its own
        // click and not by a later submit.
        Dialog options = options(screen);
        ((SegmentControl) options.findViewById(R.id.segmentControl_show_tag)).getChildAt(4).performClick();
        ((SegmentControl) options(screen).findViewById(R.id.segmentControl_sort_by)).getChildAt(11).performClick();
        // The chosen sort puts Alpha before Zeta; the wait is needed because the list reloads
        // asynchronously.
        waitUntil(() -> firstTitle(list).equals("Alpha"));
        assertEquals("Alpha", firstTitle(list));
        // A new dialog must show the stored positions for both segments.
        Dialog again = options(screen);
        assertEquals(11, ((SegmentControl) again.findViewById(R.id.segmentControl_sort_by)).getPosition());
        assertEquals(4, ((SegmentControl) again.findViewById(R.id.segmentControl_show_tag)).getPosition());

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row is Alpha, a.2, so its id must be in the detail's extras.
        assertTrue(detail.getExtras().toString().contains("a.2"));

        // the second direction segment sorts the other way
        ((SegmentControl) options(screen).findViewById(R.id.segmentControl_sort_from)).getChildAt(1).performClick();
        // Reversed, Zeta comes first.
        waitUntil(() -> firstTitle(list).equals("Zeta"));
    }
}
