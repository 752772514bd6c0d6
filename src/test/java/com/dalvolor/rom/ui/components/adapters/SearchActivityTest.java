/*
 * Starts the actor list for one category as the country list would, with a title and a WHERE
 * clause. It checks the row count before and after a name filter is typed, then checks that
 * tapping the remaining row sends the actor's packed record to the works screen.
 */
package com.dalvolor.rom.ui.components.adapters;

import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.tap;
import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.core.support.common.WorksActivity;
import com.dalvolor.rom.favorites.RandomScrollActivity;
import com.dalvolor.rom.features.common.helpers.PackedRecord;
import com.dalvolor.rom.screens.update.activity.ActorDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The actors of the category the country list passes, filtered by name; a tap opens the actor's works. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void categoryActorsAreListedFilteredAndOpenTheirWorks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActorDatabase actors = new ActorDatabase(app);
        actors.saveActor(new PackedRecord("a1", "Anna Lee", "c1", 0));
        actors.saveActor(new PackedRecord("a2", "Bob Ray", "c1", 0));
        // Anna Fox also matches the name filter, but her category c2 is outside the clause, so she
        // must not appear.
        actors.saveActor(new PackedRecord("a3", "Anna Fox", "c2", 0));

        // as the country list (SearchDialog) on the actor wall starts it
        RandomScrollActivity wall = Robolectric.buildActivity(RandomScrollActivity.class).get();
        // The wall needs no setup here; it only serves as the context whose started intent is
        // captured.
        SearchActivity.start17(wall, "Country One", " WHERE c='c1'");
        Intent start = shadowOf(wall).getNextStartedActivity();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, start).setup().visible().get();
        assertEquals("Country One", ((TextView) screen.findViewById(R.id.textView_title)).getText().toString());
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        ((EditText) screen.findViewById(R.id.editText_search)).setText("anna");
        // Only Anna Lee is left, because the category clause and the name filter apply together.
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        // Advances the main looper clock by 200 ms so that delayed main-thread work has run before
        // the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        tap(grid, grid.getChildAt(0));
        Intent works = nextStarted(screen);
        assertEquals(WorksActivity.class.getName(), works.getComponent().getClassName());
        // The record extra is the four constructor fields joined by '#', in constructor order.
        assertEquals("a1#Anna Lee#c1#0", works.getStringExtra("record"));
    }
}
