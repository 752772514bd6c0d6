/*
 * Plays the Vungle ad once it has loaded, using a VungleAdListener that reaches the dialog state
 * through owner. A load error swaps the loading view for the error view.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.view.View;

import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

class VungleLoadListener implements LoadAdCallback {
    final VungleDialogShowListener owner;

    VungleLoadListener(VungleDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoad(String placementRefId) {
        try {
            AdConfig config = new AdConfig();
            config.setAdOrientation(2);
            // Plays the placement read from settings, with the same orientation value as the load.
            // An exception here is swallowed and leaves the loading view showing.
            Vungle.playAd(SettingsReader.readSetting(owner.context, ""), config, new VungleAdListener(this));
        } catch (Exception ignored) { }
    }

    @Override
    public void onError(String placementRefId, VungleException vungleException) {
        try {
            owner.loadingView.setVisibility(View.GONE);
            owner.errorView.setVisibility(View.VISIBLE);
        } catch (Exception ignored) { }
    }
}
