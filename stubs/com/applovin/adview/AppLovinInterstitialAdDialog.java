// Stand-in for the AppLovin SDK: written for this build, not the vendor's code; it loads and shows nothing.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) { this.loadListener = listener; }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) { this.displayListener = listener; }

    public void setAdClickListener(AppLovinAdClickListener listener) { this.clickListener = listener; }

    /** Shows nothing: the load listener hears failedToReceiveAd (no fill). */
    public void showAndRender(AppLovinAd ad) {
        AppLovinAdService.noFill(loadListener);
    }
}
