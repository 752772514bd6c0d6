// Stand-in for AppLovin MAX: written for this build, not the vendor's code; it loads and shows nothing.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
