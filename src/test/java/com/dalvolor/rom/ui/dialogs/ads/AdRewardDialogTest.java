package com.dalvolor.rom.ui.dialogs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.dalvolor.rom.R;
import com.dalvolor.rom.app.ui.search.PreferenceHelper;
import com.dalvolor.rom.catalog.screens.search.ItemPickerDialog;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.storage.access.check.StorageChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdRewardDialogTest {

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void openLinks(AppCompatActivity activity) {
        PageRecord record = new PageRecord("a", "title", "", "", "", 0, "", "", 0, 0, 0, 0, 0f, 0, 0, 0, 0, 0L);
        new ItemPickerDialog(activity, record, 1, "a1", "", "", new ArrayList<>(Collections.singletonList("a1")),
                false, "", new ItemPickerDialog.Callback() {});
    }

    @Test
    public void watchLinksOpenAfterTheAlternativeAdIsClickedOrAtOnceWhileHoursLast() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreferenceHelper.putString(activity, "getPlayerName", "3");
        PreferenceHelper.putString(activity, "getAlternativeAdKeys", "3");
        PreferenceHelper.putString(activity, "getPartnerId", "00#00#00#01#00#00#00");
        openLinks(activity);
        Dialog reward = ShadowDialog.getLatestDialog();

        reward.findViewById(R.id.btn_a).performClick();
        idle();
        assertEquals(View.VISIBLE, reward.findViewById(R.id.layout_failed).getVisibility());
        reward.findViewById(R.id.button_back_to_options).performClick();
        reward.findViewById(R.id.btn_b).performClick();
        idle();
        Dialog alternative = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, alternative.findViewById(R.id.layout_failed).getVisibility());

        MaxInterstitialAd.clickLastAdForTest();
        idle();
        Dialog links = ShadowDialog.getLatestDialog();
        assertFalse(reward.isShowing());
        assertFalse(alternative.isShowing());
        assertTrue(links.isShowing());
        assertEquals(1, ((RecyclerView) links.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        StorageChecker.grantHours(activity);
        openLinks(activity);
        Dialog direct = ShadowDialog.getLatestDialog();
        assertNotSame(links, direct);
        assertEquals(1, ((RecyclerView) direct.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void everyNetworkWithoutAdShowsFailureAndGrantsNothing() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreferenceHelper.putString(activity, "getPlayerName", "0");
        PreferenceHelper.putString(activity, "getAlternativeAdKeys", "3");
        PreferenceHelper.putString(activity, "getPartnerId", "00#00#00#10#00#00#00");
        final boolean[] rewarded = {false};
        new AdRewardDialog(activity, 4, false, "video", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewarded[0] = true;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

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
        Dialog banner = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, banner.findViewById(R.id.layout_failed).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.layout_loading).getVisibility());

        assertTrue(dialog.isShowing());
        assertFalse(rewarded[0]);
        assertFalse(StorageChecker.check(activity));
    }
}
