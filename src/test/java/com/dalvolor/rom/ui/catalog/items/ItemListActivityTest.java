/*
 * Builds a collection that holds two of three saved titles and opens its list screen through the
 * static starter. It then drives the options dialog to flip the sort direction and to switch the
 * row tag and icon size, and finally taps the top row to open the detail screen. Each option
 * change reopens the menu dialog, and the checks poll the first laid-out row until the list has
 * re-bound.
 */
package com.dalvolor.rom.ui.catalog.items;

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
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.security.settings.TbnDatabase;
import com.dalvolor.rom.ui.feature.dialog.CachedItem;
import com.dalvolor.rom.ui.main.segmented.SegmentControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A collection lists its titles; sort directions agree and the tag survives a size change. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ItemListActivityTest {

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    /**
     * Reads a text view inside child 0 of the list, that is the top row currently laid out, not
     * adapter position 0.
     */
    private static String first(Activity screen, int id) {
        return ((TextView) list(screen).getChildAt(0).findViewById(id)).getText().toString();
    }

    /**
     * Each call clicks the menu button and takes the most recent dialog, so every option is picked
     * in a freshly shown dialog; the caller then clicks one child of the returned segment control.
     */
    private static SegmentControl option(Activity screen, int control) {
        screen.findViewById(R.id.button_menu).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        return options.findViewById(control);
    }

    @Test
    public void collectionTitlesAreListedSortedTaggedAndOpened() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        VideoDatabase db = new VideoDatabase(app);
        db.save(typed("b.1", "Alpha", 1, 2001));
        db.save(typed("a.2", "Zeta", 1, 2002));
        // c.3 is saved but is not a member of the collection, so the list has to stop at two rows.
        db.save(typed("c.3", "Not in it", 1, 2003));
        // The collection's members are the title ids joined by '#', with a trailing '#'.
        new TbnDatabase(app).insert(new CachedItem("col1", "Best of", "b.1#a.2#"));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ItemListActivity.start8(caller, "col1");
        ItemListActivity screen = Robolectric.buildActivity(ItemListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        waitForRows(list(screen), 2);
        assertEquals("Best of", ((TextView) screen.findViewById(R.id.textView_title)).getText().toString());

        option(screen, R.id.segmentControl_sort_from).getChildAt(0).performClick();
        // Segment 11 puts Alpha first and segment 12 puts Zeta first, so the two sort-by choices
        // order the same titles in opposite directions.
        option(screen, R.id.segmentControl_sort_by).getChildAt(11).performClick();
        waitUntil(() -> first(screen, R.id.textView).equals("Alpha"));
        assertEquals("Alpha", first(screen, R.id.textView));
        option(screen, R.id.segmentControl_sort_by).getChildAt(12).performClick();
        waitUntil(() -> first(screen, R.id.textView).equals("Zeta"));
        assertEquals("Zeta", first(screen, R.id.textView));

        // After the tag and size change Zeta stays on top, so its year 2002 has to show in the
        // second tag slot of the rebuilt row.
        option(screen, R.id.segmentControl_show_tag).getChildAt(4).performClick();
        option(screen, R.id.segmentControl_icon_size).getChildAt(0).performClick();
        waitUntil(() -> first(screen, R.id.textView_tag_b).equals("2002"));
        assertEquals("2002", first(screen, R.id.textView_tag_b));

        // The top row is still Zeta, so the detail intent has to carry its id a.2.
        list(screen).getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getExtras().toString().contains("a.2"));
    }
}
