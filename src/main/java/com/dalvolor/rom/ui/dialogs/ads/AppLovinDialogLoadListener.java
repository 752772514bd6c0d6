/*
 * Load listener attached to the shown AppLovin interstitial. It only reacts to a failed load,
 * swapping the owning dialog's loading view for its error view.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class AppLovinDialogLoadListener implements AppLovinAdLoadListener {
    private final AppLovinInterstitialLoadListener loadListener;

    AppLovinDialogLoadListener(AppLovinInterstitialLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Nothing to do here, since the ad was handed to showAndRender directly.
     */
    @Override
    public void adReceived(AppLovinAd ad) { }

    @Override
    public void failedToReceiveAd(int errorCode) {
        try {
            loadListener.owner.loadingView.setVisibility(View.GONE);
            loadListener.owner.errorView.setVisibility(View.VISIBLE);
        } catch (Exception ignored) { }
    }
}
