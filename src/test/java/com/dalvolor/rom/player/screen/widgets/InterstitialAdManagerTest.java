/*
 * Covers the interstitial helpers through the ad SDK's test hooks. The first test opens a lock
 * screen several times and counts shown ads. It first uses a state where loads never fill, then
 * one where they do, then a state after hours are granted. The second test asks each of four
 * networks for an ad while none has one, and counts how often the fallback action runs.
 * StartAppAd's fill switch is static, so it is turned off again in a finally block.
 */
package com.dalvolor.rom.player.screen.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.storage.access.check.StorageChecker;
import com.dalvolor.rom.ui.media.details.PasswordLockActivity;
import com.startapp.sdk.adsbase.StartAppAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test builds its own activities. The ad fill switch is static, so it outlasts a single test
 * unless it is reset.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    /**
     * Idling the main looper after setup runs any ad load or show the screen posted, so the
     * counters are current when it returns.
     */
    private static Activity openScreen(Context context) {
        Activity screen = Robolectric.buildActivity(PasswordLockActivity.class,
                new Intent(context, PasswordLockActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Count trace: two screens with no fill show 0 and the screen is not finishing. Two screens
     * with fill show 1, because one screen loads and the next one shows. After grantHours, two
     * more screens still leave the count at 1.
     */
    @Test
    public void aScreenShowsTheInterstitialAnEarlierScreenLoadedButNoneWhileHoursLast() {
        Context context = RuntimeEnvironment.getApplication();
        StartAppAd.fillLoadsForTest(false);
        openScreen(context);
        Activity screen = openScreen(context);
        assertEquals(0, StartAppAd.shownForTest());
        assertFalse(screen.isFinishing());
        try {
            StartAppAd.fillLoadsForTest(true);
            openScreen(context);
            openScreen(context);
            assertEquals(1, StartAppAd.shownForTest());

            StorageChecker.grantHours(context);
            openScreen(context);
            openScreen(context);
            assertEquals(1, StartAppAd.shownForTest());
        } finally {
            // Turning fill back off keeps later tests from seeing loads that fill.
            StartAppAd.fillLoadsForTest(false);
        }
    }

    @Test
    public void whenNoNetworkHasAnAdTheActionRunsOncePerRequest() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-slot array lets the anonymous listener change the counter.
        final int[] ran = {0};
        View.OnClickListener action = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ran[0]++;
            }
        };

        InterstitialAdManager.showMaxInterstitial(activity, action);
        InterstitialAdManager.showStartAppInterstitial(activity, action);
        InterstitialAdManager.showAdColonyInterstitial(activity, action);
        InterstitialAdManager.showAppodealInterstitial(activity, '0', action);
        shadowOf(Looper.getMainLooper()).idle();

        // Each of the four calls falls back to the action exactly once, so the count is 4.
        assertEquals(4, ran[0]);
    }
}
