/*
 * Stores one series title and one watch record of its episode 2, opens the history through
 * PromoFragment's action as a caller would, taps the first row and checks the Intent that reopens
 * the title.
 */
package com.dalvolor.rom.app.screens.history;

import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.waitFor;
import static com.dalvolor.rom.TitlePages.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites.Item;
import com.dalvolor.rom.favorites2.PromoFragment;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.RecordDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch history: opened from the promo menu, it lists the watch records and reopens a title there. */
@RunWith(RobolectricTestRunner.class)
public class ItemListActivityTest {

    @Test
    public void menuOpensTheHistoryOfWatchedEpisodesAndATapReopensTheEpisode() throws Exception {
        saveTitle("abc.1", "Show", 0, 0);
        // The record key abc.1#2 joins the title's address and 2; the asserts expect the 2 back as
        // the selectedIndex extra.
        new RecordDatabase(RuntimeEnvironment.getApplication())
                .saveRecord(new Item("abc.1#2", 30000, 60000, false, System.currentTimeMillis()));
        AppCompatActivity caller = caller();
        // handleAction starts its Intent from caller; nextStarted reads it back and start builds
        // the history screen from it.
        PromoFragment.handleAction(caller, "RecordViewerActivity");
        ItemListActivity history = start(ItemListActivity.class, nextStarted(caller));

        final RecyclerView list = history.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Rows get view holders only after a layout pass, which layOut forces on a 1080 by 1920
        // area.
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = nextStarted(history);
        assertEquals(MovieDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("abc.1", next.getStringExtra("key"));
        assertEquals(2, next.getIntExtra("selectedIndex", -1));
    }
}
