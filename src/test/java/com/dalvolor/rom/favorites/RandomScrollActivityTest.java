/*
 * Saves one actor record, opens the actor wall from the "RandomScrollActivity" shortcut and waits
 * for the nested lists to show that actor's name. It then checks that tapping the actor starts
 * WorksActivity with the record packed into a "record" string extra.
 */
package com.dalvolor.rom.favorites;

import static com.dalvolor.rom.HomeTaps.tapShortcut;
import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.core.support.common.WorksActivity;
import com.dalvolor.rom.features.common.helpers.PackedRecord;
import com.dalvolor.rom.screens.update.activity.ActorDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The actor wall from the home shortcut shows the stored actors; a tap opens the actor's works. */
@RunWith(RobolectricTestRunner.class)
public class RandomScrollActivityTest {

    @Test
    public void homeShortcutShowsTheActorsAndATapOpensTheirWorks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new ActorDatabase(app).saveActor(new PackedRecord("a1", "Anna Lee", "c1", 0));

        // The shortcut only yields the intent; the wall activity is built from it on the next
        // line.
        Intent start = nextStarted(tapShortcut("RandomScrollActivity"));
        RandomScrollActivity wall = Robolectric.buildActivity(RandomScrollActivity.class, start).setup().visible().get();
        RecyclerView rows = wall.findViewById(R.id.recyclerView);
        // The outer list's rows are RecyclerViews themselves, so this waits for one row holding
        // one actor view.
        waitFor(() -> rows.getChildCount() == 1 && ((RecyclerView) rows.getChildAt(0)).getChildCount() == 1);
        RecyclerView row = (RecyclerView) rows.getChildAt(0);
        assertEquals("Anna Lee", ((TextView) row.getChildAt(0).findViewById(R.id.textView_name)).getText().toString());

        row.getChildAt(0).performClick();
        Intent works = nextStarted(wall);
        assertEquals(WorksActivity.class.getName(), works.getComponent().getClassName());
        // The fields "a1", "Anna Lee", "c1" and 0 are joined with '#' into "a1#Anna Lee#c1#0".
        assertEquals("a1#Anna Lee#c1#0", works.getStringExtra("record"));
    }
}
