/*
 * When its dialog appears, starts two ad requests side by side: an AppLovin zone ad, whose load
 * listener shows it as an interstitial, and a MAX interstitial that shows itself once ready. The
 * fields hold the state those listeners read through this object: the activity, the views to
 * toggle, the shared click flag, the click callback and the parent dialog. Any exception while
 * starting the requests swaps the loading view for the error view.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

final class AppLovinDialogShowListener implements DialogInterface.OnShowListener {
    final Activity activity;
    /**
     * One-element array, so every listener holding this owner sees and sets the same flag.
     */
    final boolean[] clicked;
    final View.OnClickListener clickListener;
    final Dialog dialog;
    final boolean dismissParent;
    final Dialog parentDialog;
    final View loadingView;
    final View errorView;

    AppLovinDialogShowListener(Activity activity, boolean[] clicked, View.OnClickListener clickListener,
                              Dialog dialog, boolean dismissParent, Dialog parentDialog,
                              View loadingView, View errorView) {
        this.activity = activity;
        this.clicked = clicked;
        this.clickListener = clickListener;
        this.dialog = dialog;
        this.dismissParent = dismissParent;
        this.parentDialog = parentDialog;
        this.loadingView = loadingView;
        this.errorView = errorView;
    }

    @Override
    public void onShow(DialogInterface di) {
        try {
            // Попытка загрузить AppLovin
            AppLovinSdk.getInstance(activity).getAdService()
                    .loadNextAdForZoneId(SettingsReader.readSetting(activity, ""),
                            new AppLovinInterstitialLoadListener(this));
            // Requested right after the zone ad, not only after it fails.
            MaxInterstitialAd interstitialAd = new MaxInterstitialAd(
                    SettingsReader.readSetting(activity, ""), activity);
            interstitialAd.setListener(new MaxInterstitialListener(this, interstitialAd));
            interstitialAd.loadAd();
        } catch (Exception ignored) {
            try {
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            } catch (Exception ignored1) { }
        }
    }
}
