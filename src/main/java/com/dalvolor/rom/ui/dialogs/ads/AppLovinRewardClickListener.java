/*
 * Turns a click on an AppLovin ad into the reward dialog's click action, at most once per distinct
 * ad object, after copying the load listener's placement into RecyclerItemTouchListener.text.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.dalvolor.rom.ui.library.lists.RecyclerItemTouchListener;

class AppLovinRewardClickListener implements AppLovinAdClickListener {

    final AppLovinLoadListener loadListener;

    private AppLovinAd rewardedAd;

    AppLovinRewardClickListener(AppLovinLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        //Exchange the clicked variable
        try {
            // rewardEarned only tests whether this ad differs from the last one handled, and it is
            // false again on either path. For example, clicking ad A twice fires once, and then ad
            // B fires again.
            loadListener.rewardDialog.rewardEarned = ad != rewardedAd;
            if (loadListener.rewardDialog.rewardEarned) {
                loadListener.rewardDialog.rewardEarned = false;
                rewardedAd = ad;
                if (loadListener.rewardDialog.clickListener != null) {
                    //Process reward listener
                    RecyclerItemTouchListener.text = loadListener.placement;
                    loadListener.rewardDialog.clickListener.onClick(null);
                }
            }
        } catch (Exception e){}
    }
}
