/*
 * Exercises the tracking screen against a local HTTPS server and the ItemDatabaseHelper table. The
 * first test stores two rows and points the URL settings at the server, then expects each row's
 * fetched value to appear in both tabs. The second test stars a row and checks the stored
 * tracked-id list that orders the tracked tab on the next open. It then unstars the last entry and
 * checks that the id leaves the list and the row is disabled. Each controller is taken through
 * pause, stop and destroy before the test reopens the screen or ends.
 */
package com.dalvolor.rom.feature.tracking.tabs;

import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.shows;
import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.R;
import com.dalvolor.rom.data.favorites.model.FavoriteItem;
import com.google.android.material.tabs.TabLayout;

import app.settings.SettingsStore;
import app.trackdialog.ItemDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The tracking screen: its two tabs over ItemDatabaseHelper, the live values and the tracked list. */
@RunWith(RobolectricTestRunner.class)
public class TabbedActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds the screen from an explicit intent and runs setup, which takes it from create through
     * resume. Each call gives a fresh instance whose fragments already have views.
     */
    private ActivityController<TabbedActivity> open() {
        return Robolectric.buildActivity(TabbedActivity.class, new Intent(app, TabbedActivity.class)).setup();
    }

    // the all-rows tab and the tracked tab list the stored rows; each second every row's value comes from its URL
    @Test
    public void tabsListTheRowsAndEachRowShowsTheValueReadFromItsUrl() throws Exception {
        ItemDatabaseHelper db = new ItemDatabaseHelper(app);
        db.insertItem(new FavoriteItem("EUR", "Euro", true, false));
        db.insertItem(new FavoriteItem("USD", "Dollar", false, false));
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            server.serve("/q/EUR/v", "{\"rate\":\"1.25\"}");
            server.serve("/q/USD/v", "{\"rate\":\"0.5\"}");
            // The three settings together form each row's request. For EUR the test expects GET
            // /q/EUR/v, that is key_middle + id + key_prefix. The value is read from the JSON
            // field named by key_suffix, here rate.
            setting("key_middle", server.url("/q/"));
            setting("key_prefix", "/v");
            setting("key_suffix", "rate");
            ActivityController<TabbedActivity> controller = open();
            TabbedActivity screen = controller.get();

            // trackFragment lists every stored row. The tab at index 0 holds overviewFragment,
            // which is expected to list only the enabled row, EUR.
            RecyclerView all = screen.adapter.trackFragment.getView().findViewById(R.id.recyclerView);
            waitFor(() -> shows(all, 0, "1.25") && shows(all, 1, "0.5"));
            assertTrue(server.requests.contains("GET /q/EUR/v\n"));

            ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(0).select();
            RecyclerView tracked = screen.adapter.overviewFragment.getView().findViewById(R.id.recyclerView);
            waitFor(() -> tracked.getAdapter().getItemCount() == 1 && shows(tracked, 0, "1.25"));
            assertEquals(0, SettingsStore.getIntDefaultOneAlt(app));
            controller.pause().stop().destroy();
        }
    }

    // the star tracks a row and puts it first in the stored list, which orders the tracked tab
    // when the screen opens again; untracking the last id of the list removes it
    @Test
    public void starredRowsKeepTheirOrderAndTheLastOneIsRemovedWhenUntracked() throws Exception {
        ItemDatabaseHelper db = new ItemDatabaseHelper(app);
        db.insertItem(new FavoriteItem("EUR", "Euro", true, false));
        db.insertItem(new FavoriteItem("USD", "Dollar", false, false));
        // The stored tracked list starts as just EUR, matching EUR being the only enabled row.
        SettingsStore.setAvatarUrl(app, "EUR");
        ActivityController<TabbedActivity> first = open();
        RecyclerView all = first.get().adapter.trackFragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> shows(all, 1, "Dollar"));
        all.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_fav).performClick();
        waitFor(() -> db.findItem("USD").isEnabled());
        // Starring USD is expected to enable it and put its id first, giving USD#EUR.
        waitFor(() -> SettingsStore.getDeviceName(app).equals("USD#EUR"));
        first.pause().stop().destroy();

        // With the counter back at 0, the reopened tracked tab is expected to follow the stored
        // list order: Dollar first, then Euro.
        SettingsStore.setIntCounter(app, 0);
        ActivityController<TabbedActivity> second = open();
        RecyclerView tracked = second.get().adapter.overviewFragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> shows(tracked, 0, "Dollar"));
        assertTrue(shows(tracked, 1, "Euro"));

        // Position 1 is EUR, the last id in USD#EUR. Unstarring it should leave only USD and clear
        // EUR's enabled flag.
        tracked.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_fav).performClick();
        waitFor(() -> SettingsStore.getDeviceName(app).equals("USD"));
        assertFalse(db.findItem("EUR").isEnabled());
        second.pause().stop().destroy();
    }
}
