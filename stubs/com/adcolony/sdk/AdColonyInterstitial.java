// Stand-in for the AdColony SDK: written for this build, not the vendor's code; it loads and shows nothing.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    AdColonyInterstitial() {
    }

    /** Nothing to show. */
    public boolean show() {
        return false;
    }

    public boolean isExpired() {
        return true;
    }
}
