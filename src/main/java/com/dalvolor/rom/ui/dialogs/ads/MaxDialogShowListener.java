/*
 * Starts loading a MAX interstitial when its dialog is shown, with the ad unit ID read from
 * settings. It hands this object to MaxDialogAdListener as the holder of the dialog, views, shared
 * click flag, click callback and parent dialog. If creating or loading the ad throws, the loading
 * view is swapped for the error view right away.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

final class MaxDialogShowListener implements DialogInterface.OnShowListener {
    final Activity activity;
    final Dialog dialog;
    final View loadingView;
    final View errorView;
    /**
     * One-element array held by reference, so a click recorded by the ad listener is visible to
     * whoever passed it in.
     */
    final boolean[] clicked;
    final View.OnClickListener clickListener;
    final boolean dismissParent;
    final Dialog parentDialog;

    MaxDialogShowListener(Activity activity, Dialog dialog, View loadingView,
                         View errorView, boolean[] clicked, View.OnClickListener clickListener,
                         boolean dismissParent, Dialog parentDialog) {
        this.activity = activity;
        this.dialog = dialog;
        this.loadingView = loadingView;
        this.errorView = errorView;
        this.clicked = clicked;
        this.clickListener = clickListener;
        this.dismissParent = dismissParent;
        this.parentDialog = parentDialog;
    }

    @Override
    public void onShow(DialogInterface di) {
        try {
            // Создаем интерстициальную рекламу
            MaxInterstitialAd interstitialAd = new MaxInterstitialAd(
                    SettingsReader.readSetting(activity, ""), activity);
            // The listener is set before loadAd, so the load result always has a receiver.
            interstitialAd.setListener(new MaxDialogAdListener(this, interstitialAd));
            interstitialAd.loadAd();
        } catch (Exception ignored) {
            try {
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            } catch (Exception ignored1) { }
        }
    }
}
