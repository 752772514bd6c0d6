/*
 * Runs the owning dialog's click callback the first time the AppLovin interstitial is clicked. It
 * then dismisses the ad dialog and, when dismissParent is set, the parent dialog as well.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

class AppLovinClickListener implements AppLovinAdClickListener {
    private final AppLovinInterstitialLoadListener loadListener;

    AppLovinClickListener(AppLovinInterstitialLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        try {
            if (!loadListener.owner.clicked[0]) {
                // The flag is set before any callback runs, so a repeated click is ignored. A
                // click already handled by the MAX listener sharing this owner's array is ignored
                // too.
                loadListener.owner.clicked[0] = true;
                try {
                    if (loadListener.owner.clickListener != null)
                        loadListener.owner.clickListener.onClick(null);
                } catch (Exception ignored) { }
                try {
                    loadListener.owner.dialog.dismiss();
                } catch (Exception ignored) { }
                if (loadListener.owner.dismissParent)
                    loadListener.owner.parentDialog.dismiss();
            }
        } catch (Exception ignored) { }
    }
}
