/*
 * Drives the ticker favourites dialog opened from the web player's menu. It seeds flagged and
 * unflagged items and a stored order, stars items in the all-items tab up to the limit, and
 * simulates a move in the favourites tab. It checks that the saved order, the overlay order, the
 * reopened dialog and the player's ticker follow that move. It then recreates the player with the
 * dialog open and checks that the restored dialog still applies a star and reloads the ticker on
 * close.
 */
package com.dalvolor.rom.ui.downloads.options;

import static com.dalvolor.rom.Taps.shows;
import static com.dalvolor.rom.Taps.waitFor;
import static com.dalvolor.rom.TitlePages.pickOption;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.TitlePages;
import com.dalvolor.rom.data.favorites.model.FavoriteItem;
import com.dalvolor.rom.core.ui.dialogs.WebViewActivity;

import app.settings.SettingsStore;
import app.trackdialog.ItemDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The ticker favourites dialog from the web player's menu, its ticker option. */
@RunWith(RobolectricTestRunner.class)
public class OptionsDialogTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The web player as its callers start it, showing the flagged items' ticker. */
    private static ActivityController<WebViewActivity> startWebPlayer() {
        // The caller only serves to produce the intent that the helper starts.
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TitlePages.startWebPlayer(caller);
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    /** The web player's menu, its ticker option (id 6). */
    private static OptionsDialog show(WebViewActivity player) throws Exception {
        // Picks menu entry 6, the ticker option, then waits for the dialog it adds.
        pickOption(player, 6);
        return shown(player);
    }

    private static OptionsDialog shown(WebViewActivity player) throws Exception {
        // The dialog is looked up by its empty fragment tag, which also finds the instance the
        // fragment manager restores after recreation.
        OptionsDialog dialog = (OptionsDialog) player.getSupportFragmentManager().findFragmentByTag("");
        // The pager adapter and both tab fragments are filled in after the dialog itself, so this
        // waits until each has a view before callers reach into them.
        waitFor(() -> dialog.pagerAdapter != null && dialog.pagerAdapter.searchFragment != null
                && dialog.pagerAdapter.searchFragment.getView() != null && dialog.pagerAdapter.historyFragment.getView() != null);
        return dialog;
    }

    // a star in the all-items tab flags the item, puts it first in the favourites tab and the
    // favourites order, up to the limit; a move in the favourites tab saves the order, which the next opening
    // and the players' ticker read; closing reloads the web player's ticker in that order
    @Test
    public void starFlagsUpToTheLimitAndTheFavouritesOrderIsKept() throws Exception {
        ItemDatabaseHelper db = new ItemDatabaseHelper(app);
        db.insertItem(new FavoriteItem("A0", "Item A0", false, true));
        // The stored favourites order starts as just A0, although A0 and B1 to B5 are all flagged;
        // C7 and D8 start unflagged.
        SettingsStore.setStringKeyTwo(app, "A0");
        for (int i = 1; i < 6; i++) db.insertItem(new FavoriteItem("B" + i, "Item B" + i, false, true));
        db.insertItem(new FavoriteItem("C7", "Item C7", false, false));
        db.insertItem(new FavoriteItem("D8", "Item D8", false, false));
        ActivityController<WebViewActivity> controller = startWebPlayer();
        WebViewActivity player = controller.get();
        ViewGroup tickers = player.findViewById(R.id.lay_main);
        // Before any change the player shows a single ticker view.
        assertEquals(1, tickers.getChildCount());
        OptionsDialog dialog = show(player);

        RecyclerView all = dialog.pagerAdapter.searchFragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> shows(all, 6, "Item C7"));
        all.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.btn_fav).performClick();
        // Starring C7 flags it and puts it at the front of the stored order, giving C7#A0.
        waitFor(() -> db.findItem("C7").isFlagged() && SettingsStore.getText1(app).equals("C7#A0"));
        RecyclerView favourites = dialog.pagerAdapter.historyFragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> shows(favourites, 0, "Item C7"));

        waitFor(() -> shows(all, 7, "Item D8"));
        // D8 would be the eighth flagged item; the star is refused with a toast, and D8 stays
        // unflagged.
        all.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.btn_fav).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(db.findItem("D8").isFlagged());

        // Notifies the favourites adapter as if rows 0 and 1 had moved; the one-second idle lets
        // the save run before the order is read.
        dialog.pagerAdapter.historyFragment.adapter.onRangeChanged(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the move A0 leads C7 again, and the overlay order has to equal the saved one.
        assertTrue(SettingsStore.getText1(app).startsWith("A0#C7#"));
        assertEquals(SettingsStore.getText1(app), SettingsStore.getOverlayOrder(app));
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tickers.getChildCount());
        // The ticker text is the item names joined with no separator, so the order shows as Item
        // A0 followed directly by Item C7.
        waitFor(() -> ((TextView) tickers.getChildAt(0)).getText().toString().startsWith("Item A0Item C7"));

        OptionsDialog again = show(player);
        RecyclerView reopened = again.pagerAdapter.historyFragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> shows(reopened, 0, "Item A0") && shows(reopened, 1, "Item C7"));

        // recreated by the system with the dialog open: its restored tabs still mirror a star, and
        // closing it still reloads the ticker
        WebViewActivity turned = controller.recreate().get();
        OptionsDialog restored = shown(turned);
        RecyclerView allAgain = restored.pagerAdapter.searchFragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> shows(allAgain, 6, "Item C7"));
        // C7 is still flagged at this point, so this star unflags it, and the favourites tab has
        // to drop it from position 1.
        allAgain.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.btn_fav).performClick();
        RecyclerView favouritesAgain = restored.pagerAdapter.historyFragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> !db.findItem("C7").isFlagged() && !shows(favouritesAgain, 1, "Item C7"));
        restored.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup turnedTickers = turned.findViewById(R.id.lay_main);
        // The reloaded ticker on the recreated player must no longer name C7.
        waitFor(() -> turnedTickers.getChildCount() == 1
                && !((TextView) turnedTickers.getChildAt(0)).getText().toString().contains("Item C7"));
    }
}
