/*
 * Handles the load result of an AppLovin incentivized interstitial for an AdRewardDialog. When an
 * ad arrives and the interstitial reports it ready, it is shown in the activity with video,
 * display and click listeners that each receive this object. If the ad is not ready or loading
 * fails, the dialog's prepare layout is hidden and its failed layout is shown.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.app.Activity;
import android.view.View;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class AppLovinLoadListener implements AppLovinAdLoadListener {

    final AppLovinIncentivizedInterstitial interstitial;

    final Activity activity;

    final AdRewardDialog rewardDialog;

    final String placement;

    AppLovinLoadListener(AdRewardDialog rewardDialog, AppLovinIncentivizedInterstitial interstitial, Activity activity, String placement) {
        this.rewardDialog = rewardDialog;
        this.interstitial = interstitial;
        this.activity = activity;
        this.placement = placement;
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        //Check to display the ad
        if (interstitial.isAdReadyToDisplay()) {
            // No reward listener is passed here; the other three listeners are built from this
            // object.
            interstitial.show(activity, null, new AppLovinVideoListener(this), new AppLovinRewardDisplayListener(this), new AppLovinRewardClickListener(this));
        } else {
            try {
                rewardDialog.prepareLayout.setVisibility(View.GONE);
                rewardDialog.failedLayout.setVisibility(View.VISIBLE);
            } catch (Exception e){}
        }
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        //Switch to the failed state
        try {
            rewardDialog.prepareLayout.setVisibility(View.GONE);
            rewardDialog.failedLayout.setVisibility(View.VISIBLE);
        } catch (Exception e){}
    }

}
