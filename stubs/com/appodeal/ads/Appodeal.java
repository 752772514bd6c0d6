// Stand-in for the Appodeal SDK (2.x): written for this build, not the vendor's code; it loads and shows nothing.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

public final class Appodeal {
    public static final int INTERSTITIAL = 3;

    private static int initializedTypes;

    private Appodeal() {
    }

    public static void initialize(Context context, String appKey, int adTypes) {
        initializedTypes |= adTypes;
    }

    public static boolean isInitialized(int adTypes) {
        return (initializedTypes & adTypes) != 0;
    }

    /** Nothing is ever loaded. */
    public static boolean isLoaded(int adTypes) {
        return false;
    }

    /** No ad ever loads or shows, so no callback is ever called. */
    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) { }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) { }

    public static void setBannerCallbacks(BannerCallbacks callbacks) { }

    public static BannerView getBannerView(Context context) {
        return new BannerView(context);
    }

    public static boolean show(Activity activity, int adTypes) {
        return show(activity, adTypes, null);
    }

    /** Nothing is loaded, so nothing is shown: answers false, and the caller's own "no ad" path runs. */
    public static boolean show(Activity activity, int adTypes, String placement) {
        return false;
    }
}
