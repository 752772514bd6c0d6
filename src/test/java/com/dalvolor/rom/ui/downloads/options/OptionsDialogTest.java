package com.dalvolor.rom.ui.downloads.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.data.favorites.model.FavoriteItem;

import app.settings.SettingsStore;
import app.trackdialog.ItemDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The ticker favourites dialog (J80) as the players' and web players' ticker option shows it. */
@RunWith(RobolectricTestRunner.class)
public class OptionsDialogTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean shows(RecyclerView list, int position, String text) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder != null && findText(holder.itemView, text) != null;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private OptionsDialog show(AppCompatActivity host, boolean[] dismissed) throws InterruptedException {
        OptionsDialog dialog = new OptionsDialog(new OptionsDialog.DismissCallback() {
            @Override
            public void onDismissed(boolean rebuildViews, boolean reloadItems) {
                dismissed[0] = rebuildViews && reloadItems;
            }
        }, 0);
        dialog.show(host.getSupportFragmentManager(), "");
        waitFor(() -> dialog.pagerAdapter != null && dialog.pagerAdapter.searchFragment != null
                && dialog.pagerAdapter.searchFragment.getView() != null && dialog.pagerAdapter.historyFragment.getView() != null);
        return dialog;
    }

    // J80 and S6: a star in the all-items tab flags the item, puts it first in the favourites tab and the
    // favourites order, up to the limit; a move in the favourites tab saves the order, which the next opening
    // and the players' ticker read; closing tells the caller to reload
    @Test
    public void starFlagsUpToTheLimitAndTheFavouritesOrderIsKept() throws Exception {
        ItemDatabaseHelper db = new ItemDatabaseHelper(app);
        db.insertItem(new FavoriteItem("A0", "Item A0", false, true));
        SettingsStore.setStringKeyTwo(app, "A0");
        for (int i = 1; i < 6; i++) db.insertItem(new FavoriteItem("B" + i, "Item B" + i, false, true));
        db.insertItem(new FavoriteItem("C7", "Item C7", false, false));
        db.insertItem(new FavoriteItem("D8", "Item D8", false, false));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        boolean[] dismissed = new boolean[1];
        OptionsDialog dialog = show(host, dismissed);

        RecyclerView all = dialog.pagerAdapter.searchFragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> shows(all, 6, "Item C7"));
        all.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.btn_fav).performClick();
        waitFor(() -> db.findItem("C7").isFlagged() && SettingsStore.getText1(app).equals("C7#A0"));
        RecyclerView favourites = dialog.pagerAdapter.historyFragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> shows(favourites, 0, "Item C7"));

        waitFor(() -> shows(all, 7, "Item D8"));
        all.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.btn_fav).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(db.findItem("D8").isFlagged());

        dialog.pagerAdapter.historyFragment.adapter.onRangeChanged(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(SettingsStore.getText1(app).startsWith("A0#C7#"));
        assertEquals(SettingsStore.getText1(app), SettingsStore.getOverlayOrder(app));
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed[0]);

        OptionsDialog again = show(host, dismissed);
        RecyclerView reopened = again.pagerAdapter.historyFragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> shows(reopened, 0, "Item A0") && shows(reopened, 1, "Item C7"));
    }
}
