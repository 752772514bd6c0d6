/*
 * Opens the slideshow through its home shortcut and drives its notification bell. The bell icon
 * and the mode dialog both show the stored power mode; the high button stores mode 2, and the off
 * button stores mode 0. SettingsStore's power mode is the state shared by the bell, the dialog and
 * the test. The notification manager records the sample notification that the high choice posts.
 */
package com.dalvolor.rom.ui.main.widgets;

import static com.dalvolor.rom.HomeTaps.tapShortcut;
import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.core.ui.dialogs.SlideshowActivity;

import app.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The slideshow bell's notification mode dialog, opened from the bell of the slideshow the home shortcut starts. */
@RunWith(RobolectricTestRunner.class)
public class PowerModeDialogTest {

    /**
     * The application context used to read the stored power mode and to reach the notification
     * manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Clicks the bell and returns the dialog it opened, taken as the latest shown dialog.
     */
    private static Dialog ring(ImageView bell) {
        bell.performClick();
        return ShadowDialog.getLatestDialog();
    }

    // the bell and the dialog show the stored mode; high stores mode 2, turns the bell on and shows the sample
    // notification at that level; off stores mode 0 and turns the bell off
    @Test
    public void highModeIsStoredWithItsSampleAndOffTurnsTheBellOff() throws Exception {
        // Both settings are written before the slideshow is built, so the screen starts with them.
        setting("readFlag12", true);
        setting("getRetryLimit", 0);
        SlideshowActivity slides = Robolectric.buildActivity(SlideshowActivity.class,
                nextStarted(tapShortcut("SlideshowActivity"))).setup().get();
        ImageView bell = slides.findViewById(R.id.button_notification);
        // With no mode stored yet, the bell shows the off icon and the dialog marks off as the
        // selected mode.
        assertEquals(R.drawable.ic_notification_off, shadowOf(bell.getDrawable()).getCreatedFromResId());
        Dialog dialog = ring(bell);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imageView_off).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.imageView_high).getVisibility());

        dialog.findViewById(R.id.button_high).performClick();
        assertEquals(2, SettingsStore.getPowerMode(app));
        // Choosing high stores 2, swaps the bell to the on icon and closes the dialog.
        assertEquals(R.drawable.ic_notification_on, shadowOf(bell.getDrawable()).getCreatedFromResId());
        assertFalse(dialog.isShowing());
        // The sample notification is the first one posted, on the channel Main Notifications ++.
        Notification sample = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Main Notifications ++", sample.getChannelId());

        // Reopening the dialog shows high selected. Off then stores 0 and brings back the off
        // icon.
        Dialog again = ring(bell);
        assertEquals(View.VISIBLE, again.findViewById(R.id.imageView_high).getVisibility());
        again.findViewById(R.id.button_off).performClick();
        assertEquals(0, SettingsStore.getPowerMode(app));
        assertEquals(R.drawable.ic_notification_off, shadowOf(bell.getDrawable()).getCreatedFromResId());
    }
}
