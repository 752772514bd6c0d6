package com.dalvolor.rom.ui.support.report;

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
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PromoFragment.handleAction(caller, "RecordViewerActivity");
        Activity screen = Robolectric.buildActivity(ItemListActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static AdView banner(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) return (AdView) content.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aListScreenGetsAHiddenUnfilledBannerAndAdRowsUnlessTheUserHasHours() {
        Context context = RuntimeEnvironment.getApplication();
        Activity screen = openHistory();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter() instanceof PagedResultAdapter);
        assertEquals(View.GONE, banner(screen).getVisibility());
        assertFalse(screen.isFinishing());

        StorageChecker.grantHours(context);
        screen = openHistory();
        list = screen.findViewById(R.id.recyclerView);
        assertFalse(list.getAdapter() instanceof PagedResultAdapter);
        assertNull(banner(screen));
    }
}
