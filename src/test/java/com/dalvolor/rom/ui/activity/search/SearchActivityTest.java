package com.dalvolor.rom.ui.activity.search;

import static com.dalvolor.rom.Taps.tap;
import static com.dalvolor.rom.Taps.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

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

/** Actor search: opened from the actor wall's search button, a typed name lists the matching actors, a tap opens their works. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void typedNameListsMatchingActorsAndTapOpensWorks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActorDatabase actors = new ActorDatabase(context);
        actors.saveActor(new PackedRecord("a1", "Anna Lee", "c1", 0));
        actors.saveActor(new PackedRecord("a2", "Annabel Fox", "c1", 0));
        actors.saveActor(new PackedRecord("a3", "Bob Ray", "c1", 0));

        RandomScrollActivity wall = Robolectric.buildActivity(RandomScrollActivity.class).setup().get();
        wall.findViewById(R.id.button_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(wall).getNextStartedActivity()).setup().visible().get();
        RecyclerView grid = search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.editText_search)).setText("anna");
        waitForRows(grid, 2);

        tap(grid, grid.getChildAt(0));
        Intent works = shadowOf(search).getNextStartedActivity();
        assertEquals(WorksActivity.class.getName(), works.getComponent().getClassName());
        assertTrue(works.getExtras().toString().contains("Annabel Fox"));
    }
}
