// Stand-in for AppLovin MAX: written for this build, not the vendor's code; it loads and shows nothing.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
