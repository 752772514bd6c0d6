/*
 * Acts only on a fully watched AppLovin video: it clears the reward dialog's rewardEarned flag and
 * calls its click listener. Partly watched videos change nothing.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.dalvolor.rom.ui.library.lists.RecyclerItemTouchListener;

// Listener for AppLovin
class AppLovinVideoListener implements AppLovinAdVideoPlaybackListener {
    private final AppLovinLoadListener owner;

    AppLovinVideoListener(AppLovinLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) { }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        // Only fullyWatched decides the outcome; percentViewed is not used.
        if (fullyWatched) {
            owner.rewardDialog.rewardEarned = true;
            if (owner.rewardDialog.rewardEarned) {
                owner.rewardDialog.rewardEarned = false;
                if (owner.rewardDialog.clickListener != null) {
                    // The placement is stored in the static field before the callback, so it is
                    // already set when onClick executes.
                    RecyclerItemTouchListener.text = owner.placement;
                    owner.rewardDialog.clickListener.onClick(null);
                }
            }
        }
    }
}
