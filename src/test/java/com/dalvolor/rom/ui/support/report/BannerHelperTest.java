/*
 * Opens the watch-history screen through PromoFragment's RecordViewerActivity action and checks
 * its ads. With 20 saved titles and setting 7 at 3, the list uses PagedResultAdapter, row 20 holds
 * a MaxAdView, the screen's banner is GONE and the screen stays open; with setting 7 at 5, row 20
 * holds an AdView. After StorageChecker.grantHours, the paged adapter and banner are absent. With
 * getFontSize at 2, the paged adapter returns but the list holds just the 20 titles.
 */
package com.dalvolor.rom.ui.support.report;

import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.app.screens.history.ItemListActivity;
import com.dalvolor.rom.favorites2.PromoFragment;
import com.dalvolor.rom.storage.access.check.StorageChecker;
import com.dalvolor.rom.ui.feature.dialog.PagedResultAdapter;
import com.dalvolor.rom.TitlePages;
import com.dalvolor.rom.favorites.Item;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.RecordDatabase;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BannerHelperTest {

    /** The watch history as the promo menu's action opens it. */
    private static Activity openHistory() {
        // Each call builds a fresh caller and a fresh history screen, so settings changed between
        // calls apply to the next screen. Idling the main looper runs posted setup before the
        // screen is returned.
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PromoFragment.handleAction(caller, "RecordViewerActivity");
        Activity screen = Robolectric.buildActivity(ItemListActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Searches only the direct children of the content frame. Null means no banner was added,
     * which differs from a banner that is present but GONE.
     */
    private static AdView banner(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) return (AdView) content.getChildAt(i);
        }
        return null;
    }

    /** The history's row at position, once the list holds rows rows. */
    private static View rowAt(RecyclerView list, int rows, int position) throws Exception {
        // Waits for the exact item count, then lays out, scrolls and lays out again, because a
        // view holder exists only for a row placed on screen; row 20 may lie past the screen's
        // edge until the scroll.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        TitlePages.layOut(list);
        list.scrollToPosition(position);
        TitlePages.layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // after every 20 rows an ad row holding the banner AdViewFactory builds for the screen's network (setting 7),
    // the AdMob banner for a network the factory builds none for (Vungle, 5); none while the user has hours, also where
    // the screen doesn't check them itself (list mode 2)
    @Test
    public void aListScreenGetsAHiddenUnfilledBannerAndAdRowsUnlessTheUserHasHours() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 20; i++) {
            TitlePages.saveTitle("abc." + i, "Title " + i, 0, 0);
            new RecordDatabase(context).saveRecord(new Item("abc." + i + "#1", 1000, 60000, false, 1000L + i));
        }
        // With 20 titles the list holds 21 items, and the ad row lands at position 20, right after
        // the twentieth title.
        setting("getIntSettingByIndex7", 3);
        Activity screen = openHistory();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter() instanceof PagedResultAdapter);
        assertTrue(((ViewGroup) rowAt(list, 21, 20)).getChildAt(0) instanceof MaxAdView);
        assertEquals(View.GONE, banner(screen).getVisibility());
        assertFalse(screen.isFinishing());
        setting("getIntSettingByIndex7", 5);
        assertTrue(((ViewGroup) rowAt(openHistory().findViewById(R.id.recyclerView), 21, 20)).getChildAt(0) instanceof AdView);

        // From here the user has hours; the history screen checks this itself and adds neither the
        // paged adapter nor the banner.
        StorageChecker.grantHours(context);
        screen = openHistory();
        list = screen.findViewById(R.id.recyclerView);
        assertFalse(list.getAdapter() instanceof PagedResultAdapter);
        assertNull(banner(screen));
        // List mode 2 brings back the paged adapter, yet because the user has hours no ad row is
        // added, leaving exactly 20 items.
        setting("getFontSize", 2);
        list = openHistory().findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter() instanceof PagedResultAdapter);
        rowAt(list, 20, 19);    // the 20 titles and no ad row
        assertTrue(list.getAdapter().getItemViewType(19) != PagedResultAdapter.VIEW_TYPE_AD);
    }
}
