/*
 * Handles the load result of a StartApp ad started by StartAppShowListener. A received ad is shown
 * with a new StartAppDisplayListener. A failed load hides the prepare layout and shows the failed
 * layout.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.view.View;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

class StartAppEventListener implements AdEventListener {

    final StartAppShowListener showListener;

    /**
     * The same StartAppAd that was loaded, kept so that onReceiveAd can call showAd on it.
     */
    final StartAppAd startAppAd;

    StartAppEventListener(StartAppShowListener showListener, StartAppAd startAppAd) {
        this.showListener = showListener;
        this.startAppAd = startAppAd;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        //Show the ad
        try {
            startAppAd.showAd(new StartAppDisplayListener(this));
        } catch (Exception e){
        }
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        //Switch to the failed state
        try {
            showListener.prepareLayout.setVisibility(View.GONE);
            showListener.failedLayout.setVisibility(View.VISIBLE);
        } catch (Exception e){
        }
    }

}
