/*
 * On dialog show, loads a Vungle ad for a placement read from settings when the SDK is already
 * initialized; VungleLoadListener plays it once loaded. If the SDK is not initialized, it starts
 * initialization, whose callbacks do nothing, and shows the error view right away, so this show
 * never requests an ad. Any exception along either path swaps the loading view for the error view.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

final class VungleDialogShowListener implements DialogInterface.OnShowListener {
    final Context context;
    final Dialog dialog;
    /**
     * Shared one-element click flag, set by the Vungle listeners on the first handled click.
     */
    final boolean[] clicked;
    final View.OnClickListener clickListener;
    final boolean dismissParent;
    final Dialog parentDialog;
    final View loadingView;
    final View errorView;

    VungleDialogShowListener(Context context, Dialog dialog, boolean[] clicked,
                              View.OnClickListener clickListener, boolean dismissParent, Dialog parentDialog,
                              View loadingView, View errorView) {
        this.context = context;
        this.dialog = dialog;
        this.clicked = clicked;
        this.clickListener = clickListener;
        this.dismissParent = dismissParent;
        this.parentDialog = parentDialog;
        this.loadingView = loadingView;
        this.errorView = errorView;
    }

    @Override
    public void onShow(DialogInterface di) {
        try {
            if (Vungle.isInitialized()) {
                AdConfig config = new AdConfig();
                // The same orientation value is passed again when VungleLoadListener plays the ad.
                config.setAdOrientation(2);
                Vungle.loadAd(SettingsReader.readSetting(context, ""), config, new VungleLoadListener(this));
            } else {
                // The ID comes from settings, and the application context is passed rather than
                // the stored context.
                Vungle.init(SettingsReader.readSetting(context, ""), context.getApplicationContext(), new InitCallback() {
                    @Override
                    public void onSuccess() { }

                    @Override
                    public void onError(VungleException vungleException) { }

                    @Override
                    public void onAutoCacheAdAvailable(String placementId) { }
                });
                // Not initialized yet: no ad this time, show the error view
                try {
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                } catch (Exception ignored) { }
            }
        } catch (Exception ignored) {
            try {
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            } catch (Exception ignored1) { }
        }
    }
}
