/*
 * Seeds one category, two titles and a watch-later table holding both, then opens the screen that
 * PromoFragment.handleAction starts for the code ItemListActivity. The Movies row must read "2
 * Movies". Tapping it must start the core ItemListActivity with categoryId 1. The menu's reset,
 * confirmed with OK, must leave a.1 missing from the watch-later store.
 */
package com.dalvolor.rom.ui.screens.category;

import static com.dalvolor.rom.Taps.findText;
import static com.dalvolor.rom.Taps.row;
import static com.dalvolor.rom.Taps.tap;
import static com.dalvolor.rom.Taps.waitUntil;
import static com.dalvolor.rom.TitlePages.typed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.extras.later.storage.WatchLaterDbHelper;
import com.dalvolor.rom.favorites2.PromoFragment;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.ui.feature.dialog.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The promo router's ItemListActivity code counts watch-later titles per category, a tap opens that
 * category's watch-later list; reset empties the store. */
@RunWith(RobolectricTestRunner.class)
public class ItemListActivityTest {

    @Test
    public void routerOpensCountsThatATapOpensAndResetClears() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new TypeDbHelper(app).insert(new Category(1, "Movies", 0, "0", 0, null));
        VideoDatabase db = new VideoDatabase(app);
        db.save(typed("a.1", "Blue Sea", 1, 2001));
        db.save(typed("a.2", "Red Hill", 1, 2001));
        // Both codes go straight into the wl table through raw SQL, and each row holds only a
        // title code.
        new WatchLaterDbHelper(app).getWritableDatabase().execSQL("INSERT INTO wl VALUES ('a.1'), ('a.2')");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PromoFragment.handleAction(caller, "ItemListActivity");
        ItemListActivity screen = Robolectric.buildActivity(ItemListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Rows appear after a background load, so the test polls until "Movies" shows before
        // reading the count.
        waitUntil(() -> findText(list, "Movies") != null);
        assertEquals("2 Movies", ((TextView) row(list, "Movies").findViewById(R.id.textView_count)).getText().toString());

        tap(list, row(list, "Movies"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Two classes are named ItemListActivity; the fully qualified name picks the core one, not
        // the screen under test.
        assertEquals(com.dalvolor.rom.core.support.common.ItemListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("categoryId", -1));

        screen.findViewById(R.id.button_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_reset).performClick();
        // Reset asks for confirmation in a second dialog, so OK is clicked on the newest dialog
        // after reset.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        // After the reset, a.1 can no longer be found in the watch-later store.
        assertNull(new WatchLaterDbHelper(app).find("a.1", true));
    }
}
