/*
 * Starts an AdColony interstitial when the dialog it is attached to is shown. onShow configures
 * the AdColony SDK with the activity's application and values from SettingsReader. It then
 * requests an interstitial whose results go to a new AdColonyListener that holds this object. The
 * fields are the views and dialogs that listener switches or dismisses. If configuring or
 * requesting throws, the prepare layout is hidden and the failed layout is shown here.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.adcolony.sdk.AdColony;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

final class AdColonyShowListener implements DialogInterface.OnShowListener {

    final Activity activity;

    final Dialog dialog;

    final View prepareLayout;

    final View failedLayout;

    /**
     * One-element array, so the ad callbacks can set the flag and the caller that passed it in can
     * see the change.
     */
    final boolean[] clicked;

    final View.OnClickListener clickListener;

    final boolean dismissOther;

    final Dialog alternateDialog;

    AdColonyShowListener(Activity activity, Dialog dialog, View prepareLayout, View failedLayout, boolean[] clicked, View.OnClickListener clickListener, boolean dismissOther, Dialog alternateDialog) {
        this.activity = activity;
        this.dialog = dialog;
        this.prepareLayout = prepareLayout;
        this.failedLayout = failedLayout;
        this.clicked = clicked;
        this.clickListener = clickListener;
        this.dismissOther = dismissOther;
        this.alternateDialog = alternateDialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        //Handle showing the ad
        try {
            // Configuration runs before the request on every show, so the request is made against
            // a configured SDK.
            AdColony.configure(activity.getApplication(), SettingsReader.readSetting(activity, ""), SettingsReader.readSetting(activity, ""), SettingsReader.readSetting(activity, ""), SettingsReader.readSetting(activity, ""));
            AdColony.requestInterstitial(SettingsReader.readSetting(activity, ""), new AdColonyListener(this));
        } catch (Exception e){
            try {
                prepareLayout.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
            } catch (Exception ex){
            }
        }
    }

}
