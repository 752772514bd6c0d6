package com.dalvolor.rom.ui.main.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;

import app.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The slideshow bell's notification mode dialog (J85), shown as the bell shows it. */
@RunWith(RobolectricTestRunner.class)
public class PowerModeDialogTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private Dialog open(AppCompatActivity slideshow, boolean[] on) {
        new PowerModeDialog(slideshow, new PowerModeDialog.OnModeSelectedListener() {
            @Override
            public void onModeSelected(boolean selected) {
                on[0] = selected;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    // J85: the dialog marks the stored mode; high stores mode 2, turns the bell on and shows the sample
    // notification at that level; off stores mode 0 and turns the bell off
    @Test
    public void highModeIsStoredWithItsSampleAndOffTurnsTheBellOff() {
        AppCompatActivity slideshow = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        boolean[] on = new boolean[1];
        Dialog dialog = open(slideshow, on);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imageView_off).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.imageView_high).getVisibility());

        dialog.findViewById(R.id.button_high).performClick();
        assertEquals(2, SettingsStore.getPowerMode(app));
        assertTrue(on[0]);
        assertFalse(dialog.isShowing());
        Notification sample = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Main Notifications ++", sample.getChannelId());

        Dialog again = open(slideshow, on);
        assertEquals(View.VISIBLE, again.findViewById(R.id.imageView_high).getVisibility());
        again.findViewById(R.id.button_off).performClick();
        assertEquals(0, SettingsStore.getPowerMode(app));
        assertFalse(on[0]);
    }
}
