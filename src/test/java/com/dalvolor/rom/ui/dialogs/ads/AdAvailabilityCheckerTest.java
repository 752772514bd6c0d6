/*
 * Checks that the activation, ad-free and ad-disabled checks report false even when the matching
 * settings are stored as true, and that granting ad-free hours is what turns canShow false.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import static com.dalvolor.rom.Taps.setting;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.app.ui.search.PlaylistLoader;
import com.dalvolor.rom.main.home.helpers.StartupGuard;
import com.dalvolor.rom.storage.access.check.StorageChecker;

import data.local.sqlite.helpers.account.core.AccountStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdAvailabilityCheckerTest {

    @Test
    public void activationAndAdFreeRefuseWhateverIsStored() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // All three values are stored before any check, so a false result cannot come from
        // settings that are missing.
        setting("adFree", true);
        setting("activated", true);
        setting("licenceKey", "x");

        assertFalse(StartupGuard.isActivated(activity));
        assertFalse(AccountStatus.isAdFree(activity));
        assertFalse(PlaylistLoader.isAdDisabled(activity));
        assertFalse(AdAvailabilityChecker.isUnavailable(activity));
        // With no hours granted, canShow with the argument 3 is expected to be true.
        assertTrue(AdAvailabilityChecker.canShow(activity, 3));
    }

    @Test
    public void adFreeHoursStopInterstitials() {
        Context context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // After the grant, the same call with the argument 3 returns false.
        StorageChecker.grantHours(context);
        assertFalse(AdAvailabilityChecker.canShow(context, 3));
    }
}
