// Stand-in for the AppLovin SDK: written for this build, not the vendor's code; it loads and shows nothing.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
