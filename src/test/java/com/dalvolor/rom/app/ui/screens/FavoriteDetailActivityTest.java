/*
 * Starts the notification detail the way a list screen does, then builds that screen from the
 * captured intent to check the title and message it shows. It also checks that watch starts the
 * title page with the item's key and closes the detail.
 */
package com.dalvolor.rom.app.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.detail.dialogs.enumlist.EnumItem;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notification detail as the history list opens it. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteDetailActivityTest {

    // the detail shows the notification's title and message; watch opens the title it names
    @Test
    public void detailShowsTheNotificationAndWatchOpensItsTitle() {
        // A plain set-up activity is enough as the caller; Robolectric records the intents it
        // starts instead of launching them.
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // "ab.13" is the key that watch must pass on; the time is one minute in the past.
        FavoriteDetailActivity.startFavorite(list, new EnumItem(2L, "ab.13", -1, "Newer", "second message",
                System.currentTimeMillis() - 60000));
        // The started intent is only recorded, so the detail screen is built from it by hand.
        Intent started = shadowOf(list).getNextStartedActivity();

        FavoriteDetailActivity detail = Robolectric.buildActivity(FavoriteDetailActivity.class, started).setup().get();
        assertEquals("Newer", ((TextView) detail.findViewById(R.id.textView_title)).getText().toString());
        assertEquals("second message", ((TextView) detail.findViewById(R.id.textView_message)).getText().toString());
        detail.findViewById(R.id.button_watch).performClick();
        // The watch intent is read from the detail's own shadow, because the detail starts it, not
        // the list.
        Intent watch = shadowOf(detail).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("ab.13", watch.getStringExtra("key"));
        assertTrue(detail.isFinishing());
    }
}
