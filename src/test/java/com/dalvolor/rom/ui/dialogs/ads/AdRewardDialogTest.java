/*
 * Opens the reward dialog and makes each ad network in turn fail to load. It checks that the
 * failure panel replaces the preparing panel each time and that the alternative banner also ends
 * on its failure panel. Finally it checks that the listener was not called and that the storage
 * check still reports false.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;
import com.dalvolor.rom.app.ui.search.PreferenceHelper;
import com.dalvolor.rom.storage.access.check.StorageChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdRewardDialogTest {

    /**
     * Runs the tasks already due on the main looper, so the work posted by click handlers finishes
     * before the assertions.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyNetworkWithoutAdShowsFailureAndGrantsNothing() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreferenceHelper.putString(activity, "getPlayerName", "0");
        PreferenceHelper.putString(activity, "getAlternativeAdKeys", "3");
        PreferenceHelper.putString(activity, "getPartnerId", "00#00#00#10#00#00#00");
        final boolean[] rewarded = {false};
        // The constructor shows the dialog by itself; the listener only records whether a reward
        // was delivered.
        new AdRewardDialog(activity, 4, false, "video", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewarded[0] = true;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Indices 0 to 6 are written to the same setting before each attempt; the first attempt
        // starts from btn_a and later ones from the failure panel's retry button.
        for (int network = 0; network <= 6; network++) {
            PreferenceHelper.putString(activity, "getPlayerName", "" + network);
            dialog.findViewById(network == 0 ? R.id.btn_a : R.id.button_retry).performClick();
            idle();
            assertEquals("network " + network, View.VISIBLE, dialog.findViewById(R.id.layout_failed).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.layout_prepare).getVisibility());
        }
        // an alternative banner that finds no ad is reloaded, then reports the failure instead of loading for ever
        dialog.findViewById(R.id.button_back_to_options).performClick();
        dialog.findViewById(R.id.btn_b).performClick();
        idle();
        // The banner is a separate dialog, so it is fetched as the latest one while the first
        // dialog stays open.
        Dialog banner = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, banner.findViewById(R.id.layout_failed).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.layout_loading).getVisibility());

        assertTrue(dialog.isShowing());
        // The rewarding listener never ran, and the storage check still reports false, so the
        // failed loads granted nothing.
        assertFalse(rewarded[0]);
        assertFalse(StorageChecker.check(activity));
    }
}
