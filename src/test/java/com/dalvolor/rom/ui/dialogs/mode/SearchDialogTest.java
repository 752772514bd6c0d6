/*
 * Seeds two countries and five actors, three in a listed country and two whose country has no
 * entry. It opens the country list from the actor wall and checks the rows and their counts, then
 * taps the first row and checks the title and WHERE clause passed to the actor search.
 */
package com.dalvolor.rom.ui.dialogs.mode;

import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites.RandomScrollActivity;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import com.dalvolor.rom.features.common.helpers.PackedRecord;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.screens.update.activity.ActorDatabase;
import com.dalvolor.rom.ui.components.adapters.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The actor wall's list button shows each country with its number of actors, then the others; a tap lists them. */
@RunWith(RobolectricTestRunner.class)
public class SearchDialogTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void countriesAreCountedAndATapOpensTheirActors() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new CityDatabase(app).insertCity(new UpdateInfo("c1", "Country One", "", ""));
        // Country Two gets no actors, and only two rows are expected, so it does not get a row of
        // its own.
        new CityDatabase(app).insertCity(new UpdateInfo("c2", "Country Two", "", ""));
        ActorDatabase actors = new ActorDatabase(app);
        actors.saveActor(new PackedRecord("a1", "Anna Lee", "c1", 0));
        actors.saveActor(new PackedRecord("a2", "Bob Ray", "c1", 0));
        actors.saveActor(new PackedRecord("a3", "Cleo Tan", "c1", 0));
        actors.saveActor(new PackedRecord("a4", "Dan Wu", "c9", 0));
        // c9 has no country entry; these two actors make up the second row.
        actors.saveActor(new PackedRecord("a5", "Eve Ho", "c9", 0));

        RandomScrollActivity wall = Robolectric.buildActivity(RandomScrollActivity.class).setup().get();
        wall.findViewById(R.id.button_actors_list).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // Waits on laid-out children rather than the adapter, so the row views exist before their
        // text is read.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Country One", text(list.getChildAt(0), R.id.textView_title));
        // Counts are shown with a trailing space, so Country One's three actors read as "3 " and
        // the two unplaced actors as "2 ".
        assertEquals("3 ", text(list.getChildAt(0), R.id.textView_count));
        assertEquals("2 ", text(list.getChildAt(1), R.id.textView_count));

        list.getChildAt(0).performClick();
        Intent started = nextStarted(wall);
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Country One", started.getStringExtra("title"));
        // The clause names the tapped country's id, the same form the category actor test passes
        // to start17.
        assertEquals(" WHERE c='c1'", started.getStringExtra("q"));
    }
}
