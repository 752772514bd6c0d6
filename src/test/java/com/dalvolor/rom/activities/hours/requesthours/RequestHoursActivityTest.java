package com.dalvolor.rom.activities.hours.requesthours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;


import com.applovin.mediation.ads.MaxInterstitialAd;
import com.dalvolor.rom.R;
import com.dalvolor.rom.app.ui.search.PreferenceHelper;
import com.dalvolor.rom.storage.access.check.StorageChecker;

import app.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RequestHoursActivityTest {

    @Test
    public void clickedAdGrantsHours() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.putBoolean(context, "isRequestEnabled", true);
        SettingsStore.setStringSettingF(context, "3");
        PreferenceHelper.putString(context, "getLanguageCode", "00#00#00#00#00#00#00");
        RequestHoursActivity activity = Robolectric.buildActivity(RequestHoursActivity.class,
                new Intent(context, RequestHoursActivity.class)).setup().get();

        activity.findViewById(R.id.button_request_now).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog adDialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, adDialog.findViewById(R.id.layout_failed).getVisibility());
        assertFalse(StorageChecker.check(context));

        MaxInterstitialAd.clickLastAdForTest();
        assertTrue(StorageChecker.check(context));
        assertFalse(adDialog.isShowing());
    }
}
