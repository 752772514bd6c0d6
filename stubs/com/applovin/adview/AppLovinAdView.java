// Stand-in for the AppLovin SDK: written for this build, not the vendor's code; it loads and shows nothing.
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends FrameLayout {
    private final AppLovinAdSize adSize;
    private final String zoneId;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdClickListener clickListener;

    public AppLovinAdView(AppLovinAdSize adSize, String zoneId, Context context) {
        super(context);
        this.adSize = adSize;
        this.zoneId = zoneId;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) { this.loadListener = listener; }

    public void setAdClickListener(AppLovinAdClickListener listener) { this.clickListener = listener; }

    /** No ad network here: ends in failedToReceiveAd (no fill). */
    public void loadNextAd() {
        AppLovinAdService.noFill(loadListener);
    }
}
