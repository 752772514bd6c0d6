/*
 * Covers the followed-items screen and its quiet-hours settings. The first test saves three
 * subscriptions, reaches the screen through the history's "my" button, and checks the row order.
 * It then uses the per-row dialog to open a category list and a title page and to turn a title
 * off. The second test sets the time-format settings, picks a quiet window from the menu with two
 * time pickers, and checks isQuietNow. It then checks isQuietNow again after the stored start time
 * is replaced with text that is not a time.
 */
package com.dalvolor.rom.presentation.screens.detail;

import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.shows;
import static com.dalvolor.rom.Taps.tap;
import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordListActivity;
import com.dalvolor.rom.downloads.HeaderItem;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.security.settings.ItemListActivity;

import app.cache.history.HistoryDatabase;
import app.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Subscriptions and quiet hours. */
@RunWith(RobolectricTestRunner.class)
public class NightModeListActivityTest {

    /**
     * Shared application context, used for databases and settings in both tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Opens the time picker from the given settings button, sets the hour and minute, and
     * confirms. The chosen time is then written back through the settings dialog.
     */
    private void pickTime(Dialog settings, int button, int hour, int minute) {
        settings.findViewById(button).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TimePicker) picker.findViewById(R.id.timePicker)).setHour(hour);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setMinute(minute);
        picker.findViewById(R.id.button_ok).performClick();
    }

    // the history's "my" button lists the followed titles, then the followed categories; watching a category
    // opens its titles list, watching a title its page; editing one to off stops following it
    @Test
    public void followedTitlesAreListedAndOneIsTurnedOff() throws Exception {
        HistoryDatabase subscriptions = new HistoryDatabase(app);
        subscriptions.insert(new HeaderItem("ab.12", 2, "Followed title"));
        // The key "1_5" later becomes the query " WHERE t='1' and c='5'", so the part before the
        // underscore fills t and the part after it fills c.
        subscriptions.insert(new HeaderItem("1_5", 1, "Followed category"));
        subscriptions.insert(new HeaderItem("ab.13", 1, "Other title"));
        RecordListActivity history = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        history.findViewById(R.id.button_my).performClick();
        Intent started = shadowOf(history).getNextStartedActivity();
        assertEquals(NightModeListActivity.class.getName(), started.getComponent().getClassName());

        NightModeListActivity screen = Robolectric.buildActivity(NightModeListActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // the app's own topic comes first
        waitFor(() -> list.getAdapter().getItemCount() == 4 && shows(list, 1, "Followed title") && shows(list, 2, "Other title")
                && shows(list, 3, "Followed category"));
        // Row 3 is the category, so watching it opens the titles list, not a title page.
        tap(list, list.findViewHolderForAdapterPosition(3).itemView);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_watch).performClick();
        Intent titles = shadowOf(screen).getNextStartedActivity();
        assertEquals(ItemListActivity.class.getName(), titles.getComponent().getClassName());
        assertEquals(" WHERE t='1' and c='5'", titles.getStringExtra("query"));
        assertTrue(shows(list, 2, "Other title"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));    // not a double tap
        tap(list, list.findViewHolderForAdapterPosition(2).itemView);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_watch).performClick();
        Intent title = shadowOf(screen).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), title.getComponent().getClassName());
        // Watching a title passes its subscription key as the "key" extra.
        assertEquals("ab.13", title.getStringExtra("key"));

        assertTrue(shows(list, 1, "Followed title"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));    // not a double tap
        tap(list, list.findViewHolderForAdapterPosition(1).itemView);
        Dialog item = ShadowDialog.getLatestDialog();
        assertEquals("Followed title", ((TextView) item.findViewById(R.id.textView_title)).getText().toString());
        item.findViewById(R.id.button_edit).performClick();
        // Choosing off deletes the subscription. The list shrinks to three rows and "Other title"
        // moves up to row 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_off).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3 && shows(list, 1, "Other title"));
        assertNull(subscriptions.find("ab.12"));
    }

    // quiet hours set through the menu make the current time quiet; times that don't parse never do
    @Test
    public void quietHoursSetFromTheMenuAndUnreadableTimesAreNotQuiet() throws Exception {
        // These settings set the time format: ":" between hour and minute, "0" for hour zero, "00"
        // for minute zero, and "0" before single-digit minutes. With them, 0:00 is stored as
        // "0:00" and 23:59 is shown as "23:59".
        setting("time_separator", ":");
        setting("hour_zero", "0");
        setting("minute_zero", "00");
        setting("minute_prefix", "0");
        NightModeListActivity screen = Robolectric.buildActivity(NightModeListActivity.class,
                new Intent(app, NightModeListActivity.class)).setup().get();
        // The menu button is only used once it is visible, so the test waits for that before
        // clicking.
        waitFor(() -> screen.findViewById(R.id.button_menu).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.button_menu).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // This box turns quiet hours on, so the picked window takes effect.
        settings.findViewById(R.id.checkbox_disable_during_night_enable_disable).performClick();
        pickTime(settings, R.id.button_from, 0, 0);
        pickTime(settings, R.id.button_to, 23, 59);
        assertEquals("0:00", SettingsStore.getNightFrom(app));
        assertEquals("23:59", ((TextView) settings.findViewById(R.id.button_to)).getText().toString());
        // The window 0:00 to 23:59 covers the test's current time, so it counts as quiet.
        assertTrue(NightModeListActivity.isQuietNow(app));

        SettingsStore.setNightFrom(app, "late");
        // A start time that does not parse, such as "late", makes isQuietNow return false instead
        // of matching.
        assertFalse(NightModeListActivity.isQuietNow(app));
    }
}
