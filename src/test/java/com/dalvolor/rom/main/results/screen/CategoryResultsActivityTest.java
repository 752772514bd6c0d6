/*
 * Seeds a category and several titles in the local databases, then opens the statistics screen the
 * way a user does, by tapping the category's row on the home screen. It checks the per-year counts
 * on the pager, the list a year row opens, and the counts again after the activity is recreated. A
 * second case stores a sub-entry with an empty clause and reads its count on another tab. Rows
 * load after setup, so every read waits for its text first.
 */
package com.dalvolor.rom.main.results.screen;

import static com.dalvolor.rom.Taps.findText;
import static com.dalvolor.rom.Taps.row;
import static com.dalvolor.rom.Taps.waitForRows;
import static com.dalvolor.rom.Taps.waitUntil;
import static com.dalvolor.rom.TitlePages.typed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.data.common.helpers.NotificationPayload;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.security.settings.ItemListActivity;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.ui.main.home.MainActivity;

import com.google.android.material.tabs.TabLayout;

import app.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;

/** The home screen's category row opens that category's statistics; the years tab counts, a tap lists a year. */
@RunWith(RobolectricTestRunner.class)
public class CategoryResultsActivityTest {

    /** The home screen's category row as a user taps it, for the stored category "Movies". */
    private static ActivityController<CategoryResultsActivity> openFromHome(Context app) throws Exception {
        // Priority is written before home is built, so the home screen reads it during setup.
        SettingsStore.setPriority(app, 1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView types = home.findViewById(R.id.recyclerView_types);
        // The category rows fill in after setup, so the tap waits for the Movies text.
        waitUntil(() -> findText(types, "Movies") != null);
        row(types, "Movies").performClick();
        // The results screen is built from the intent home started, so its extras are exactly what
        // the row tap sends.
        return Robolectric.buildActivity(CategoryResultsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().visible();
    }

    @Test
    public void categoryRowOpensItsYearCountsAndATapListsThatYear() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Category id 1 is named Movies and has no sub-entries; each title below is saved with 1
        // as its third argument.
        new TypeDbHelper(app).insert(new Category(1, "Movies", 0, "0", 0, null));
        VideoDatabase db = new VideoDatabase(app);
        db.save(typed("a.1", "Blue Sea", 1, 2001));
        db.save(typed("a.2", "Red Hill", 1, 2001));
        db.save(typed("a.3", "Old Film", 1, 1950));
        // The year is read from the clock, so the newest title always lands in the current year:
        // 2001 has two titles, 1950 has one, and the current year has one.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        db.save(typed("a.4", "New Town", 1, thisYear));
        ActivityController<CategoryResultsActivity> controller = openFromHome(app);
        CategoryResultsActivity screen = controller.get();
        assertEquals("Movies", ((TextView) screen.findViewById(R.id.textView_title)).getText().toString());

        View pager = screen.findViewById(R.id.view_pager);
        waitUntil(() -> findText(pager, "2001") != null);
        // a.1 and a.2 share 2001, so that row counts 2.
        assertEquals("2", ((TextView) row(pager, "2001").findViewById(R.id.textView_count)).getText().toString());
        // the row of years outside the list is counted by its whole WHERE clause
        RecyclerView years = (RecyclerView) row(pager, "2001").getParent();
        // Three distinct years give three rows; waiting for all of them stops the lookup of the
        // current year from racing the load.
        waitForRows(years, 3);
        assertEquals("1", ((TextView) row(pager, "" + thisYear).findViewById(R.id.textView_count)).getText().toString());

        row(pager, "2001").performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(ItemListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Movies", list.getStringExtra("title"));
        // The query extra is run against the title database and matches only the two 2001 titles.
        assertEquals(2, new VideoDatabase(app).countMatching(list.getStringExtra("query")));

        // turned: the tabs the system restores count the same category again
        View turned = controller.recreate().get().findViewById(R.id.view_pager);
        // The restored pager loads its rows again, so the wait is repeated before reading.
        waitUntil(() -> findText(turned, "2001") != null);
        assertEquals("2", ((TextView) row(turned, "2001").findViewById(R.id.textView_count)).getText().toString());
    }

    // a sub-entry stored with an empty clause (the whole catalogue) keeps its row and counts every title
    @Test
    public void subEntryWithAnEmptyClauseCountsEveryTitle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ArrayList<NotificationPayload> entries = new ArrayList<>();
        // The empty clause filters nothing, so this entry should count both titles below whatever
        // their year.
        entries.add(new NotificationPayload("4", "Everything", ""));
        new TypeDbHelper(app).insert(new Category(1, "Movies", 0, "0", 0, entries));
        VideoDatabase db = new VideoDatabase(app);
        db.save(typed("a.1", "Blue Sea", 1, 2001));
        db.save(typed("a.2", "Red Hill", 1, 1950));

        // The sub-entry row is read after the tab at index 4, the fifth, is selected on the next
        // line.
        CategoryResultsActivity screen = openFromHome(app).get();
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(4).select();
        View pager = screen.findViewById(R.id.view_pager);
        waitUntil(() -> findText(pager, "Everything") != null);
        // Two titles are stored and two are counted.
        assertEquals("2", ((TextView) row(pager, "Everything").findViewById(R.id.textView_count)).getText().toString());
    }
}
