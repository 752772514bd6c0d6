/*
 * ItemListActivity, started through start11 with a CountedItem for category 1, lists the watched
 * titles of that category. The test checks the category filter, the title and the stored sort
 * direction. It then checks that the tag segment chosen in the options dialog is still shown by a
 * new instance built from the same intent, and that tapping a row opens MovieDetailActivity with
 * the row's id. The h1000dp qualifier gives a tall screen so that rows are laid out as children.
 */
package com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter;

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
import com.dalvolor.rom.core.common.utils.TextValue;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.features.reader.pages.PageCache;
import com.dalvolor.rom.history.ui.CountedItem;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.ui.main.segmented.SegmentControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Watched titles of a category; the tag chosen in the options is shown again when the list reopens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ItemListActivityTest {

    /**
     * Reads the tag label of the first laid-out row.
     */
    private static String tagOfFirst(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.textView_tag_b)).getText().toString();
    }

    @Test
    public void watchedTitlesOfTheCategoryKeepTheirTagAndOpen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Category 1 matches the type given to a.1. a.2 has type 2, so it tests the filter even
        // though it is watched too.
        new TypeDbHelper(app).insert(new Category(1, "Movies", 0, "0", 0, null));
        VideoDatabase db = new VideoDatabase(app);
        db.save(typed("a.1", "Blue Sea", 1, 2001));
        db.save(typed("a.2", "Other type", 2, 2002));
        PageCache watched = new PageCache(app);
        watched.insertEntry(new TextValue("a.1"));
        watched.insertEntry(new TextValue("a.2"));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The category row is read back from TypeDbHelper and wrapped with a count of 1.
        ItemListActivity.start11(caller, new CountedItem(new TypeDbHelper(app).findById(1, true), 1));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ItemListActivity screen = Robolectric.buildActivity(ItemListActivity.class, intent).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitForRows(list, 1);
        assertEquals("Movies", ((TextView) screen.findViewById(R.id.textView_title)).getText().toString());

        screen.findViewById(R.id.button_menu).performClick();
        // the stored direction (ascending by default) is the segment shown
        assertEquals(0, ((SegmentControl) ShadowDialog.getLatestDialog().findViewById(R.id.segmentControl_sort_from)).getPosition());
        ((SegmentControl) ShadowDialog.getLatestDialog().findViewById(R.id.segmentControl_show_tag)).getChildAt(4).performClick();
        waitUntil(() -> tagOfFirst(list).equals("2001"));
        assertEquals("2001", tagOfFirst(list));

        // A new activity from the same intent; its tag can only come from the stored choice.
        ItemListActivity again = Robolectric.buildActivity(ItemListActivity.class, intent).setup().visible().get();
        RecyclerView list2 = again.findViewById(R.id.recyclerView);
        waitForRows(list2, 1);
        assertEquals("2001", tagOfFirst(list2));

        tap(list2, list2.getChildAt(0));
        Intent detail = shadowOf(again).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The only row is a.1, so the detail intent must carry that id.
        assertTrue(detail.getExtras().toString().contains("a.1"));
    }
}
