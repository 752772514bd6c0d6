/*
 * Seeds a Series category and two of its titles, one from 2001 and one from the current year, and
 * stores two settings. It then opens PageSetActivity from HubActivity's btn_s. On the tab showing
 * Series, the list must hold two rows, and the second must read 2. Clicking the first row must
 * start the settings ItemListActivity with a query matching both titles. Recreating the activity
 * must rebuild the same count, and switching the pager to tab 0 must show a row for the current
 * year.
 */
package com.dalvolor.rom.ui.screens.pageset;

import static com.dalvolor.rom.Taps.findText;
import static com.dalvolor.rom.Taps.row;
import static com.dalvolor.rom.Taps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvolor.rom.R;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.security.settings.ItemListActivity;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.ui.hub.screen.HubActivity;

import app.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** The browse-mode screen's first button opens the page set on its saved tab; the countries tab counts titles outside the list too. */
@RunWith(RobolectricTestRunner.class)
public class PageSetActivityTest {

    @Test
    public void countriesTabCountsAllAndOtherTitlesAndOpensTheList() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new TypeDbHelper(app).insert(new Category(1, "Series", 0, "0", 0, null));
        VideoDatabase db = new VideoDatabase(app);
        db.save(new PageRecord("a.1", "Blue Sea", "", "", "", 1, "", "", 0, 0, 0, 2001, 5f, 0, 3, 1, 0, 0L));
        // The year is read from the calendar at run time, so the second title always falls in the
        // current year whenever the test runs.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        db.save(new PageRecord("a.2", "Red Hill", "", "", "", 1, "", "", 0, 0, 0, thisYear, 5f, 0, 3, 1, 0, 0L));
        // Both values are stored before the hub starts, so the page set opens with them already in
        // place.
        SettingsStore.setPriority(app, 1);
        SettingsStore.setInt5(app, 2);

        HubActivity modes = Robolectric.buildActivity(HubActivity.class).setup().get();
        modes.findViewById(R.id.btn_s).performClick();
        ActivityController<PageSetActivity> controller = Robolectric.buildActivity(PageSetActivity.class,
                shadowOf(modes).getNextStartedActivity()).setup().visible();
        PageSetActivity screen = controller.get();
        // A one-element array lets the lambda below assign the found list, since a lambda can
        // capture only effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        // The Series row's parent is the list holding it. The wait ends only once that list has
        // two items, so the asserts below don't race the async load.
        waitUntil(() -> findText(screen.findViewById(R.id.view_pager), "Series") != null
                && (list[0] = (RecyclerView) row(screen.findViewById(R.id.view_pager), "Series").getParent()).getAdapter().getItemCount() == 2);
        assertEquals(2, list[0].getAdapter().getItemCount());
        // The second row's count reads 2, matching the two titles saved above.
        assertEquals("2", ((TextView) list[0].getChildAt(1).findViewById(R.id.textView_count)).getText().toString());

        list[0].getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ItemListActivity.class.getName(), next.getComponent().getClassName());
        // countMatching runs the intent's query against the database, and both saved titles must
        // match it.
        assertEquals(2, new VideoDatabase(app).countMatching(next.getStringExtra("query")));

        // turned: the tab the system restores counts the same titles again
        PageSetActivity turned = controller.recreate().get();
        waitUntil(() -> findText(turned.findViewById(R.id.view_pager), "Series") != null
                && (list[0] = (RecyclerView) row(turned.findViewById(R.id.view_pager), "Series").getParent()).getAdapter().getItemCount() == 2);
        assertEquals("2", ((TextView) list[0].getChildAt(1).findViewById(R.id.textView_count)).getText().toString());

        // the years tab gives this year's title its own row
        ((ViewPager) turned.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        // Polls until some view in the pager shows the current year as text; "" + turns the int
        // year into that text.
        waitUntil(() -> findText(turned.findViewById(R.id.view_pager), "" + thisYear) != null);
    }
}
