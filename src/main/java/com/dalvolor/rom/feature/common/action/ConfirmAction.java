package com.dalvolor.rom.feature.common.action;

import android.content.Context;

import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;

/** Runs after the ad confirmation dialog: asks for an interstitial ad (none is shown without an ad network). */
public class ConfirmAction {

    public static void perform(Context context) {
        InterstitialAdManager.showStartAppInterstitial(context, null);
    }
}
