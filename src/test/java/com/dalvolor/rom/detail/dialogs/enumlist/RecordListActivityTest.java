/*
 * Tests RecordListActivity, the notification history, over notifications inserted directly into
 * RecordDatabase. One path goes from the home screen's bell to the list, where a tap opens
 * FavoriteDetailActivity and delete-all, once confirmed, empties the list. The other path opens
 * the screen directly in the grid layout, where an ad row is inserted among the notifications. A
 * swipe's adapter position must still map to the right stored row. The list loads in the
 * background, so each check polls until the rows appear.
 */
package com.dalvolor.rom.detail.dialogs.enumlist;

import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.shows;
import static com.dalvolor.rom.Taps.waitFor;
import static com.dalvolor.rom.Taps.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.app.library.items.Bootstrap;
import com.dalvolor.rom.app.ui.screens.FavoriteDetailActivity;
import com.dalvolor.rom.feature.reader.model.RecordDatabase;
import com.dalvolor.rom.ui.main.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** The notification history from the home screen's bell. */
@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    // the bell opens the stored notifications, newest first; a tap opens one, delete all empties the list
    @Test
    public void bellListsTheNotificationsNewestFirstOpensOneAndDeletesAll() throws Exception {
        RecordDatabase db = new RecordDatabase(app);
        // Timestamps 1000 and 2000 fix the order: "Newer" (2000) must be at position 0.
        db.insert(new EnumItem(1L, "ab.12", -1, "Older", "first message", 1000L));
        db.insert(new EnumItem(2L, "ab.13", 3, "Newer", "second message", 2000L));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bell is tapped only after the home screen's startup work reports ready.
        waitFor(() -> Bootstrap.ready);
        home.findViewById(R.id.button_notification).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(RecordListActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<RecordListActivity> controller = Robolectric.buildActivity(RecordListActivity.class, started).setup();
        RecordListActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> shows(list, 0, "Newer"));
        assertTrue(shows(list, 1, "Older"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(FavoriteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ab.13", detail.getStringExtra("vid"));
        // The detail screen gets the tapped notification's video id and message as extras.
        assertEquals("second message", detail.getStringExtra("m"));

        screen.findViewById(R.id.button_delete_all).performClick();
        // Delete-all takes effect only after the dialog is confirmed; the wait checks both the
        // adapter and the database.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0 && db.count() == 0);
        // Takes the screen through pause, stop and destroy so it shuts down at the end of the
        // test.
        controller.pause().stop().destroy();
    }

    // in the grid an ad row stands after every 20 rows: a swipe on the row below it deletes that row's notification
    @Test
    public void swipeBelowTheGridsAdRowDeletesThatRowsNotification() throws Exception {
        RecordDatabase db = new RecordDatabase(app);
        // Newest first, Note 22 to Note 3 fill positions 0 to 19, the ad row is 20, Note 2 is 21
        // and Note 1 is 22: 23 rows in all.
        for (int i = 1; i <= 22; i++) db.insert(new EnumItem(i, "ab." + i, -1, "Note " + i, "message", i * 1000L));
        setting("getFontSize", 2);
        setting("getIntSettingByIndex9", 3);
        RecordListActivity screen = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitForRows(list, 23);
        // A 20000-pixel-tall layout binds all 23 rows, so the view holder at position 21 exists
        // for the swipe.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        assertTrue(shows(list, 21, "Note 2"));

        // The swipe helper is the list's first item decoration; its private callback is taken so
        // onSwiped can be called directly.
        ItemTouchHelper.Callback swipe = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        swipe.onSwiped(list.findViewHolderForAdapterPosition(21), ItemTouchHelper.LEFT);
        // Only one notification is removed, and the ad row holds no record.
        waitFor(() -> db.count() == 21);
        ArrayList<String> left = new ArrayList<>();
        for (EnumItem item : db.getAll()) left.add(item.getSubtitle());
        // Note 2 is gone and Note 1 is kept, so the ad row was skipped when position 21 was mapped
        // to a stored row.
        assertFalse(left.contains("Note 2"));
        assertTrue(left.contains("Note 1"));
    }
}
