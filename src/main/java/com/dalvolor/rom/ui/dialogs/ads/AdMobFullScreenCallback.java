/*
 * Handles full-screen events of an AdMob interstitial loaded by AdMobLoadCallback, reading that
 * callback's views, dialog, activity, ad slot and reward listener. The first impression dismisses
 * the dialog and shows a toast, and the first click runs the reward listener. A failure to show
 * switches to the failed layout, and a shown ad clears the shared ad slot.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.TextMatcher;

class AdMobFullScreenCallback extends FullScreenContentCallback {

    final AdMobLoadCallback loadCallback;

    /**
     * shown and rewarded limit impression handling and click handling to one run each for this
     * callback, even if the SDK reports the event again.
     */
    boolean shown = false;

    boolean rewarded = false;

    AdMobFullScreenCallback(final AdMobLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        //Switch to the failed state
        loadCallback.prepareLayout.setVisibility(View.GONE);
        loadCallback.failedLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        //Removing the reference to the ad
        loadCallback.ads[0] = null;
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        try {
            if (shown) {
                return;
            }
            loadCallback.dialog.dismiss();
            TextMatcher.showToast(loadCallback.activity, SettingsReader.readSetting(loadCallback.activity, ""), true);
            shown = true;
        } catch(Exception e){}
    }

    @Override
    public void onAdClicked() {
        try {
            // The reward listener is optional; when it is null nothing runs and rewarded stays
            // false.
            if (!rewarded && loadCallback.reward != null) {
                rewarded = true;
                loadCallback.reward.onClick(null);
            }
        } catch (Exception e) {}
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        //Nothing to do here
    }

}
