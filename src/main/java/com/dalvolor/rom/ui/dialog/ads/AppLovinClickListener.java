package com.dalvolor.rom.ui.dialog.ads;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.dalvolor.rom.ui.library.lists.RecyclerItemTouchListener;

class AppLovinClickListener implements AppLovinAdClickListener {

    final AppLovinLoadListener loadListener;

    AppLovinClickListener(AppLovinLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        //Exchange the clicked variable
        try {
            loadListener.rewardDialog.rewardEarned = true;
            if (loadListener.rewardDialog.rewardEarned) {
                loadListener.rewardDialog.rewardEarned = false;
                if (loadListener.rewardDialog.clickListener != null) {
                    //Process reward listener
                    RecyclerItemTouchListener.EMPTY = loadListener.placement;
                    loadListener.rewardDialog.clickListener.onClick(null);
                }
            }
        } catch (Exception e){}
    }
}
