package com.dalvolor.rom.ui.dialogs.ads;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.dalvolor.rom.ui.library.lists.RecyclerItemTouchListener;

// Listener for AppLovin
class AppLovinVideoListener implements AppLovinAdVideoPlaybackListener {
    private final RewardedVideoCallback owner;

    AppLovinVideoListener(RewardedVideoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) { }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        if (fullyWatched) {
            owner.owner.videoCompleted = true;
            if (owner.owner.videoCompleted) {
                owner.owner.videoCompleted = false;
                if (owner.owner.clickListener != null) {
                    RecyclerItemTouchListener.EMPTY = owner.clickedView;
                    owner.owner.clickListener.onClick(null);
                }
            }
        }
    }
}
