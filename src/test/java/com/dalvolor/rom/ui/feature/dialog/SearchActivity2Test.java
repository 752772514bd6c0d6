/*
 * Saves three titles, opens quick search from the home screen's search button, types three terms
 * in turn and checks the row count for each. It taps the only match to open its detail screen,
 * then builds the search screen again and checks that the opened title heads the recent list.
 */
package com.dalvolor.rom.ui.feature.dialog;

import static com.dalvolor.rom.Taps.waitForRows;
import static com.dalvolor.rom.TitlePages.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.main.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Quick search: from the home screen's search button, typing lists the matching titles, a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivity2Test {

    @Test
    public void typedTermListsMatchingTitlesAndTapOpensTitle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VideoDatabase db = new VideoDatabase(context);
        db.save(title("v1", "Blue Sea", "", 2001));
        db.save(title("v2", "Deep blue", "", 2002));
        db.save(title("v3", "Red Hill", "", 2001));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        SearchActivity2 search = Robolectric.buildActivity(SearchActivity2.class, next).setup().visible().get();
        EditText field = search.findViewById(R.id.editText);
        RecyclerView grid = search.findViewById(R.id.recyclerView);

        // "blue" matches Blue Sea and Deep blue, so the match ignores case.
        field.setText("blue");
        waitForRows(grid, 2);
        // An empty term clears the grid rather than listing every title.
        field.setText("");
        waitForRows(grid, 0);
        field.setText("sea");
        waitForRows(grid, 1);

        // Uses the view holder at adapter position 0, the single Blue Sea row.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getExtras().toString().contains("v1"));

        // Reuses the first launch intent, so only what the earlier screen stored can change the
        // result.
        SearchActivity2 again = Robolectric.buildActivity(SearchActivity2.class, next).setup().get();
        ListView recent = again.findViewById(R.id.listView);
        // The first entry is the title opened above, Blue Sea, as plain text.
        assertEquals("Blue Sea", recent.getAdapter().getItem(0));
    }
}
