/*
 * Receives the result of an AdMob interstitial load and shows the ad right away in the given
 * activity. The loaded ad goes into slot 0 of the ads array passed in, so the caller and
 * AdMobFullScreenCallback share the same reference. A failed load clears that slot and swaps the
 * prepare layout for the failed layout.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

final class AdMobLoadCallback extends InterstitialAdLoadCallback {

    /**
     * One-element holder for the current ad; AdMobFullScreenCallback sets it back to null once the
     * ad has shown.
     */
    final InterstitialAd[] ads;

    final View prepareLayout;

    final View failedLayout;

    final Dialog dialog;

    final Activity activity;

    final View.OnClickListener reward;

    AdMobLoadCallback(InterstitialAd[] ads, View prepareLayout, View failedLayout, Dialog dialog, Activity activity, View.OnClickListener reward) {
        this.ads = ads;
        this.prepareLayout = prepareLayout;
        this.failedLayout = failedLayout;
        this.dialog = dialog;
        this.activity = activity;
        this.reward = reward;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        //Handle the ad showing
        ads[0] = interstitialAd;
        if (ads[0] != null) {
            //Ad was loaded
            ads[0].setFullScreenContentCallback(new AdMobFullScreenCallback(this));
            ads[0].show(activity);
        } else {
            //Ad was not loaded
            prepareLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        //Failed to load ad
        ads[0] = null;
        prepareLayout.setVisibility(View.GONE);
        failedLayout.setVisibility(View.VISIBLE);
    }
}
