/*
 * Opens an Appodeal interstitial when its dialog is shown. onShow registers a new
 * AppodealCallbacks built on this object and then asks Appodeal to show. The fields are the views,
 * dialogs, click flag and click listener that those callbacks use.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.appodeal.ads.Appodeal;

final class AppodealShowListener implements DialogInterface.OnShowListener {

    final Dialog dialog;

    final Activity activity;

    final View prepareLayout;

    final View failedLayout;

    final boolean[] clicked;

    final View.OnClickListener clickListener;

    final boolean dismissOther;

    final Dialog alternateDialog;

    AppodealShowListener(Dialog dialog, Activity activity, View prepareLayout, View failedLayout, boolean[] clicked, View.OnClickListener clickListener, boolean dismissOther, Dialog alternateDialog) {
        this.dialog = dialog;
        this.activity = activity;
        this.prepareLayout = prepareLayout;
        this.failedLayout = failedLayout;
        this.clicked = clicked;
        this.clickListener = clickListener;
        this.dismissOther = dismissOther;
        this.alternateDialog = alternateDialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        //Handle the ad showing
        try {
            // Callbacks are registered before show() so events from this display reach
            // AppodealCallbacks, including a load reported later.
            Appodeal.setInterstitialCallbacks(new AppodealCallbacks(this));
            // A false result from show(), or an exception, switches straight to the failed layout.
            // If a load is reported later, the callbacks' onInterstitialLoaded still shows the ad,
            // because their shown flag is still false.
            if (!Appodeal.show(activity, Appodeal.INTERSTITIAL)) {
                prepareLayout.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e){
            try {
                prepareLayout.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
            } catch(Exception ex){}
        }
    }

}
