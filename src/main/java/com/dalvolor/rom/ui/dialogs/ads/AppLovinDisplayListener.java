/*
 * When the AppLovin interstitial is displayed, closes the waiting dialog and shows a toast whose
 * text is read from settings. This is done for the first successful display event only.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.TextMatcher;

class AppLovinDisplayListener implements AppLovinAdDisplayListener {
    private final AppLovinInterstitialLoadListener loadListener;
    private boolean adShown;

    AppLovinDisplayListener(AppLovinInterstitialLoadListener loadListener) {
        this.loadListener = loadListener;
        this.adShown = false;
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        try {
            // adShown is set only after dismiss and the toast both succeed, so if either throws, a
            // later display event tries again.
            if (adShown) return;
            loadListener.owner.dialog.dismiss();
            TextMatcher.showToast(loadListener.owner.activity,
                    SettingsReader.readSetting(loadListener.owner.activity, ""), true);
            adShown = true;
        } catch (Exception ignored) { }
    }

    @Override
    public void adHidden(AppLovinAd ad) { }
}
