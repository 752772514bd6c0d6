/*
 * Reacts to AdColony interstitial request results for a dialog set up by AdColonyShowListener,
 * reading that listener's dialog, layouts, click flag and callbacks. A filled request shows the ad
 * once, dismisses the dialog and shows a toast. A failed show or an unfilled request hides the
 * prepare layout and reveals the failed layout. A click runs the click listener and dismisses the
 * dialogs, guarded by the shared clicked array so this happens only once.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.view.View;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.TextMatcher;

class AdColonyListener extends AdColonyInterstitialListener {

    final AdColonyShowListener showListener;

    /**
     * Set only after a successful show, so a later fill reaching this listener returns early
     * without showing a second ad.
     */
    boolean shown = false;

    AdColonyListener(AdColonyShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
        //The ad request was filled
        if (shown) {
            return;
        }
        try {
            // A false result from show() counts as failure: the dialog stays open and switches to
            // the failed layout.
            if (adColonyInterstitial.show()) {
                showListener.dialog.dismiss();
                TextMatcher.showToast(showListener.activity, SettingsReader.readSetting(showListener.activity, ""), true);
                shown = true;
            } else {
                //Setting the failed state
                showListener.prepareLayout.setVisibility(View.GONE);
                showListener.failedLayout.setVisibility(View.VISIBLE);
            }
        } catch(Exception e) {
            try {
                showListener.prepareLayout.setVisibility(View.GONE);
                showListener.failedLayout.setVisibility(View.VISIBLE);
            } catch(Exception ex){};
        }
    }

    @Override
    public void onRequestNotFilled(AdColonyZone adColonyZone) {
        super.onRequestNotFilled(adColonyZone);
        //The ad request was not filled
        try {
            showListener.prepareLayout.setVisibility(View.GONE);
            showListener.failedLayout.setVisibility(View.VISIBLE);
        } catch (Exception e){
        }
    }

    @Override
    public void onClicked(AdColonyInterstitial adColonyInterstitial) {
        super.onClicked(adColonyInterstitial);
        //The user has clicked the ad
        try {
            // clicked is a one-element array passed in when the show listener was built, so its
            // first slot records that a click was already handled. Each later step has its own
            // try, so a throwing click listener or dismiss still lets the remaining steps run.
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
                // alternateDialog is dismissed only when dismissOther was set at construction.
                if (showListener.dismissOther) {
                    try {
                        showListener.alternateDialog.dismiss();
                    } catch (Exception e){}
                }
            }
        } catch(Exception e){}
    }

}
