/*
 * Seeds three actors, opens the search screen the way the actor wall's search button starts it,
 * and types a lowercase fragment. It checks that just the two matching actors are listed, that
 * each row fetches its picture from the stored address on a local HTTPS server, and that tapping
 * the top row starts the works screen for that actor.
 */
package com.dalvolor.rom.ui.activity.search;

import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.tap;
import static com.dalvolor.rom.Taps.waitUntil;
import static com.dalvolor.rom.Taps.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.LocalHttpsServer;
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

/**
 * Actor search: opened from the actor wall's search button, a typed name lists the matching actors with their pictures
 * from the address stored for them, a tap opens their works.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void typedNameListsMatchingActorsAndTapOpensWorks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActorDatabase actors = new ActorDatabase(context);
        actors.saveActor(new PackedRecord("a1", "Anna Lee", "c1", 0));
        actors.saveActor(new PackedRecord("a2", "Annabel Fox", "c1", 0));
        // "Bob Ray" lacks "anna", so it has to be filtered out, and the other two match "anna"
        // only if the search ignores case.
        actors.saveActor(new PackedRecord("a3", "Bob Ray", "c1", 0));

        RandomScrollActivity wall = Robolectric.buildActivity(RandomScrollActivity.class).setup().get();
        wall.findViewById(R.id.button_search).performClick();
        // Passing the intent the wall actually started keeps whatever extras it set, instead of
        // launching the screen bare.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(wall).getNextStartedActivity()).setup().visible().get();
        RecyclerView grid = search.findViewById(R.id.recyclerView);
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // The address is stored before the text is typed, so the rows bound by the search
            // already read it; each picture is requested as this prefix plus the actor id, e.g.
            // "/actors/a1".
            setting("actor_image_url", server.url("/actors/"));
            ((EditText) search.findViewById(R.id.editText_search)).setText("anna");
            waitForRows(grid, 2);
            // Each captured request line ends in a newline, so the exact lines for a1 and a2 are
            // matched, not prefixes of longer paths.
            waitUntil(() -> server.requests.contains("GET /actors/a1\n") && server.requests.contains("GET /actors/a2\n"));
        }

        tap(grid, grid.getChildAt(0));
        Intent works = shadowOf(search).getNextStartedActivity();
        assertEquals(WorksActivity.class.getName(), works.getComponent().getClassName());
        // The top row is expected to be Annabel Fox, so the list order puts her before Anna Lee.
        assertTrue(works.getExtras().toString().contains("Annabel Fox"));
    }
}
