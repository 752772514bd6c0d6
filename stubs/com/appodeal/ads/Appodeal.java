// Stand-in for the Appodeal SDK (2.x): written for this build, not the vendor's code; it loads and shows nothing.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;

    private static int initializedTypes;
    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;
    private static BannerCallbacks bannerCallbacks;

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

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) { interstitialCallbacks = callbacks; }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) { rewardedVideoCallbacks = callbacks; }

    public static void setBannerCallbacks(BannerCallbacks callbacks) { bannerCallbacks = callbacks; }

    public static BannerView getBannerView(Context context) {
        return new BannerView(context);
    }

    public static boolean show(Activity activity, int adTypes) {
        return show(activity, adTypes, null);
    }

    /** Nothing is loaded: answers false and the callbacks of the asked types hear "show failed". */
    public static boolean show(Activity activity, final int adTypes, String placement) {
        final InterstitialCallbacks interstitial = interstitialCallbacks;
        final RewardedVideoCallbacks rewarded = rewardedVideoCallbacks;
        final BannerCallbacks banner = bannerCallbacks;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ((adTypes & INTERSTITIAL) != 0 && interstitial != null) interstitial.onInterstitialShowFailed();
                if ((adTypes & REWARDED_VIDEO) != 0 && rewarded != null) rewarded.onRewardedVideoShowFailed();
                if ((adTypes & (BANNER | BANNER_VIEW)) != 0 && banner != null) banner.onBannerShowFailed();
            }
        });
        return false;
    }
}
