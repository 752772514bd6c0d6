/*
 * Runs the hour-request flow end to end: with the settings that enable it stored, a tap on
 * MainActivity's ad remover button starts RequestHoursActivity, whose request button shows an ad
 * dialog with its failed layout visible; after the ad click, StorageChecker passes, textView_hours
 * shows 1, the dialog is closed and one of the day's two requests is used.
 */
package com.dalvolor.rom.activities.hours.requesthours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.applovin.mediation.ads.MaxInterstitialAd;
import com.dalvolor.rom.R;
import com.dalvolor.rom.app.ui.search.PreferenceHelper;
import com.dalvolor.rom.storage.access.check.StorageChecker;
import com.dalvolor.rom.ui.main.home.MainActivity;

import app.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestHoursActivityTest {

    @Test
    public void adRemoverButtonOpensHoursAndClickedAdGrantsThemAgainstTheDailyLimit() {
        Context context = RuntimeEnvironment.getApplication();
        // The keys are used as they stand; getRequestLimit 2 sets the two requests the later
        // asserts count against.
        PreferenceHelper.putBoolean(context, "isAdRemoverEnabled", true);
        PreferenceHelper.putBoolean(context, "isBackgroundAllowed", true);
        PreferenceHelper.putBoolean(context, "isRequestEnabled", true);
        PreferenceHelper.putBoolean(context, "getBooleanSettingFalseB", true);
        PreferenceHelper.putInt(context, "getRequestLimit", 2);
        // today's period is running and none of its 2 requests is used yet
        SettingsStore.setLongSetting(context, System.currentTimeMillis() + 3600000L);
        SettingsStore.setRequestCount(context, 0);
        SettingsStore.setStringSettingF(context, "3");
        PreferenceHelper.putString(context, "getLanguageCode", "00#00#00#00#00#00#00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.button_ad_remover).performClick();
        // getNextStartedActivity returns the Intent without launching it, so RequestHoursActivity
        // is built from it by hand.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(RequestHoursActivity.class.getName(), next.getComponent().getClassName());
        RequestHoursActivity activity = Robolectric.buildActivity(RequestHoursActivity.class, next).setup().get();

        activity.findViewById(R.id.button_request_now).performClick();
        // Idling runs the queued main-thread work, so the dialog exists before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog adDialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, adDialog.findViewById(R.id.layout_failed).getVisibility());
        // Before the ad click the check does not pass yet.
        assertFalse(StorageChecker.check(context));

        MaxInterstitialAd.clickLastAdForTest();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StorageChecker.check(context));
        // After the single click, both textView_hours and the toast read 1.
        assertEquals("1", ((TextView) activity.findViewById(R.id.textView_hours)).getText().toString());
        assertFalse(adDialog.isShowing());
        // the request is counted in today's period: 1 of 2 left
        assertEquals(1, SettingsStore.getStartupDelay(context));
        assertEquals("1", ShadowToast.getTextOfLatestToast());
    }
}
