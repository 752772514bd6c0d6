package com.dalvolor.rom.player.screen.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    @Test
    public void whenNoNetworkHasAnAdTheActionRunsOncePerRequest() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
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

        assertEquals(4, ran[0]);
    }
}
