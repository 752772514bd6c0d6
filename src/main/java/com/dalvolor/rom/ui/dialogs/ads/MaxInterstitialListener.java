/*
 * Handles the MAX interstitial that AppLovinDialogShowListener requests alongside its AppLovin
 * zone ad, reading dialog state through that owner. Once loaded and ready, the ad is shown, the
 * waiting dialog dismissed and a toast read from settings shown, once per listener. Load or
 * display failures swap the loading view for the error view.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.TextMatcher;

class MaxInterstitialListener implements MaxAdListener {
    private final AppLovinDialogShowListener owner;
    private final MaxInterstitialAd interstitialAd;
    private boolean adShown;

    MaxInterstitialListener(AppLovinDialogShowListener owner, MaxInterstitialAd ad) {
        this.owner = owner;
        this.interstitialAd = ad;
        this.adShown = false;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (adShown) return;
        try {
            // A null or not-ready ad falls through to the error view instead of being retried.
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
                owner.dialog.dismiss();
                TextMatcher.showToast(owner.activity,
                        SettingsReader.readSetting(owner.activity, ""), true);
                // Set last, so if any step above throws, the catch shows the error view and a
                // later load event may try again.
                adShown = true;
            } else {
                owner.loadingView.setVisibility(View.GONE);
                owner.errorView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
            owner.loadingView.setVisibility(View.GONE);
            owner.errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        try {
            owner.loadingView.setVisibility(View.GONE);
            owner.errorView.setVisibility(View.VISIBLE);
        } catch (Exception ignored) { }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) { }

    @Override
    public void onAdHidden(MaxAd ad) { }

    @Override
    public void onAdClicked(MaxAd ad) {
        try {
            // The clicked array is shared with AppLovinClickListener through the same owner, so a
            // click on either ad fires the callback at most once. On that click this listener
            // closes only the parent dialog, when dismissParent is set.
            if (!owner.clicked[0]) {
                owner.clicked[0] = true;
                if (owner.clickListener != null) owner.clickListener.onClick(null);
                if (owner.dismissParent) owner.parentDialog.dismiss();
            }
        } catch (Exception ignored) { }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        try {
            owner.loadingView.setVisibility(View.GONE);
            owner.errorView.setVisibility(View.VISIBLE);
        } catch (Exception ignored) { }
    }
}
