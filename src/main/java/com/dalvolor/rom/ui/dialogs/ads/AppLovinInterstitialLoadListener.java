/*
 * Receives the AppLovin zone ad and shows it in an interstitial dialog wired with click, display
 * and load listeners. Those listeners reach the dialog state through owner. A failure to receive
 * or render the ad swaps the loading view for the error view.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.view.View;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

class AppLovinInterstitialLoadListener implements AppLovinAdLoadListener {
    final AppLovinDialogShowListener owner;

    AppLovinInterstitialLoadListener(AppLovinDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        try {
            AppLovinInterstitialAdDialog interstitialAd =
                    AppLovinInterstitialAd.create(AppLovinSdk.getInstance(owner.activity), owner.activity);
            // All three listeners are attached before showAndRender, so they are in place when
            // rendering starts.
            interstitialAd.setAdClickListener(new AppLovinClickListener(this));
            interstitialAd.setAdDisplayListener(new AppLovinDisplayListener(this));
            interstitialAd.setAdLoadListener(new AppLovinDialogLoadListener(this));
            interstitialAd.showAndRender(ad);
        } catch (Exception ignored) {
            try {
                owner.loadingView.setVisibility(View.GONE);
                owner.errorView.setVisibility(View.VISIBLE);
            } catch (Exception ignored1) { }
        }
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // A failed zone load shows the error view at once, whatever the MAX request started
        // alongside it does.
        owner.loadingView.setVisibility(View.GONE);
        owner.errorView.setVisibility(View.VISIBLE);
    }
}
