package com.dalvolor.rom.ui.dialogs.ads;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.TextMatcher;

class AppLovinRewardDisplayListener implements AppLovinAdDisplayListener {

    final AppLovinLoadListener loadListener;

    boolean shown = false;

    AppLovinRewardDisplayListener(AppLovinLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        //Check state
        try {
            if (shown) {
                return;
            }
            loadListener.rewardDialog.dialog.dismiss();
            TextMatcher.showToast(loadListener.activity, SettingsReader.readSetting(loadListener.activity, ""), true);
            shown = true;
        } catch(Exception e){}
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        //Nothing to do
    }

}
