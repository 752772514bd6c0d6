/*
 * Starts loading a StartApp ad each time its dialog is shown. onShow creates a StartAppAd from the
 * context and loads it in automatic mode. It passes a StartAppEventListener that receives both
 * this object and the ad, so that listener can show the ad and reach these fields. An exception
 * here leaves the layouts as they are.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.startapp.sdk.adsbase.StartAppAd;

final class StartAppShowListener implements DialogInterface.OnShowListener {

    final Context context;

    final Dialog dialog;

    /**
     * One-element array that StartAppDisplayListener sets on the first click; the caller that
     * passed it in can read the change.
     */
    final boolean[] clicked;

    final View.OnClickListener clickListener;

    final boolean dismissOther;

    final Dialog alternateDialog;

    final View prepareLayout;

    final View failedLayout;

    StartAppShowListener(Context context, Dialog dialog, boolean[] clicked, View.OnClickListener clickListener, boolean dismissOther, Dialog alternateDialog, View prepareLayout, View failedLayout) {
        this.context = context;
        this.dialog = dialog;
        this.clicked = clicked;
        this.clickListener = clickListener;
        this.dismissOther = dismissOther;
        this.alternateDialog = alternateDialog;
        this.prepareLayout = prepareLayout;
        this.failedLayout = failedLayout;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        //Check to load StartApp ad
        try {
            StartAppAd startAppAd = new StartAppAd(context);
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new StartAppEventListener(this, startAppAd));
        } catch (Exception e){
        }
    }

}
