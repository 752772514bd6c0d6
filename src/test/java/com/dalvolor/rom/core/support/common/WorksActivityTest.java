/*
 * Seeds a country, two categories and four works of actor a1, starts WorksActivity as the actor
 * wall does, and checks the header's name, country and works count. It then opens the works and
 * searches the fragments for the Drama grid. It checks that the grid is ordered by count with the
 * unrated work last, and that tapping the first work opens its title page.
 */
package com.dalvolor.rom.core.support.common;

import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.waitFor;
import static com.dalvolor.rom.Taps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites.RandomScrollActivity;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.features.common.helpers.PackedRecord;
import com.dalvolor.rom.features.reader.pages.ItemListAdapter;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.ui.main.home.CategoryGridFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An actor's page: country, number of works, a tab of works per category; a work opens its title page. */
@RunWith(RobolectricTestRunner.class)
public class WorksActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private void work(String id, String title, int category, int count) {
        // Every work carries actor a1; count is the value the Drama grid is ordered by.
        new VideoDatabase(app).save(new PageRecord(id, title, "", "", "#a1#", category, "", "", 0, 0, 0, count, 0f, 0, 0, 0, 0, 0L));
    }

    private static String title(RecyclerView grid, int row) {
        // Reads from the adapter's items rather than views, so the order is checked whether or not
        // each row is laid out.
        return ((ItemListAdapter) grid.getAdapter()).items.get(row).getTitle();
    }

    @Test
    public void actorPageShowsTheWorksPerCategoryMostViewedFirst() throws Exception {
        // c1 matches the country the actor record below names.
        new CityDatabase(app).insertCity(new UpdateInfo("c1", "Country One", "", ""));
        new TypeDbHelper(app).insert(new Category(12, "Drama", 1, "1", 0, null));
        new TypeDbHelper(app).insert(new Category(13, "Comedy", 1, "1", 1, null));
        work("ab.1", "Three", 12, 3);
        work("ab.2", "Unrated", 12, 0);
        work("ab.3", "Five", 12, 5);
        work("ab.4", "Funny", 13, 1);

        // as the actor wall's rows start it
        RandomScrollActivity wall = Robolectric.buildActivity(RandomScrollActivity.class).get();
        WorksActivity.start(wall, new PackedRecord("a1", "Anna Lee", "c1", 0));
        WorksActivity works = Robolectric.buildActivity(WorksActivity.class, shadowOf(wall).getNextStartedActivity())
                .setup().visible().get();
        TabLayout tabs = works.findViewById(R.id.tab_layout);
        // Two tabs, one per category that has works: Drama and Comedy.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Anna Lee", ((TextView) works.findViewById(R.id.textView_title)).getText().toString());
        assertEquals("Country One", ((TextView) works.findViewById(R.id.textView_country)).getText().toString());
        // Four works across both categories; the trailing space is part of the shown text.
        assertEquals("4 ", ((TextView) works.findViewById(R.id.textView_works)).getText().toString());

        works.findViewById(R.id.button_works).performClick();
        // A one-slot array lets the polling lambda hand back the grid it finds.
        RecyclerView[] drama = new RecyclerView[1];
        waitUntil(() -> {
            for (Fragment page : works.getSupportFragmentManager().getFragments()) {
                RecyclerView grid = page instanceof CategoryGridFragment ? page.getView().findViewById(R.id.recyclerView) : null;
                // Drama is the grid with 3 items (Comedy has 1); it must also have laid-out
                // children before it is used.
                if (grid != null && grid.getAdapter().getItemCount() == 3 && grid.getChildCount() > 0) drama[0] = grid;
            }
            return drama[0] != null;
        });
        // most viewed first, the unrated work last
        assertEquals("Five", title(drama[0], 0));
        assertEquals("Three", title(drama[0], 1));
        assertEquals("Unrated", title(drama[0], 2));

        // Position 0 is Five, id ab.3, the key the title page must receive.
        drama[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent title = nextStarted(works);
        assertEquals(MovieDetailActivity.class.getName(), title.getComponent().getClassName());
        assertEquals("ab.3", title.getStringExtra("key"));
    }
}
