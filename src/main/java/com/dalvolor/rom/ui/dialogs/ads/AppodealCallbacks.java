/*
 * Receives Appodeal interstitial events for a dialog opened through AppodealShowListener and
 * drives that dialog's state. A load shows the interstitial unless one was already shown, and the
 * first shown event dismisses the dialog and shows a toast. Load or show failures hide the prepare
 * layout and reveal the failed layout. The first click, tracked in the shared clicked array, runs
 * the click listener and dismisses the dialog, plus the alternate dialog when requested.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.view.View;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.TextMatcher;

class AppodealCallbacks implements InterstitialCallbacks {

    final AppodealShowListener showListener;

    /**
     * Set by the first onInterstitialShown; it stops a repeat dismiss and toast, and it stops
     * onInterstitialLoaded from showing another ad.
     */
    boolean shown = false;

    AppodealCallbacks(AppodealShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onInterstitialClicked() {
        //The user has clicked the ad
        try {
            // Each step after setting the flag has its own try, so a throwing click listener does
            // not leave the dialogs open.
            if (!showListener.clicked[0]) {
                showListener.clicked[0] = true;
                try {
                    if (showListener.clickListener != null) {
                        showListener.clickListener.onClick(null);
                    }
                } catch(Exception e){}
                try {
                    showListener.dialog.dismiss();
                } catch(Exception e){}
                if (showListener.dismissOther) {
                    try {
                        showListener.alternateDialog.dismiss();
                    } catch(Exception e){}
                }
            }
        } catch(Exception e){}
    }

    @Override
    public void onInterstitialFailedToLoad() {
        //Switch to the failed state
        try {
            showListener.prepareLayout.setVisibility(View.GONE);
            showListener.failedLayout.setVisibility(View.VISIBLE);

        } catch (Exception e){
        }
    }

    @Override
    public void onInterstitialShown() {
        //Check state
        try {
            if (shown) {
                return;
            }
            showListener.dialog.dismiss();
            TextMatcher.showToast(showListener.activity, SettingsReader.readSetting(showListener.activity, ""), true);
            shown = true;
        } catch(Exception e){}
    }

    @Override
    public void onInterstitialShowFailed() {
        //Switch to the failed state
        try {
            showListener.prepareLayout.setVisibility(View.GONE);
            showListener.failedLayout.setVisibility(View.VISIBLE);
        } catch (Exception e){
        }
    }

    @Override
    public void onInterstitialClosed() {
        //Nothing to do here
    }

    @Override
    public void onInterstitialExpired() {
        //Nothing to do here
    }

    @Override
    public void onInterstitialLoaded(boolean isPrecisionLoaded) {
        //Show the ad once it is loaded
        try {
            // A load reported after an interstitial was already shown is ignored through the shown
            // flag, so a late load cannot open a second ad.
            if (!shown) Appodeal.show(showListener.activity, Appodeal.INTERSTITIAL);
        } catch(Exception e){}
    }


}
