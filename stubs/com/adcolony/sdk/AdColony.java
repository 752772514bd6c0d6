// Stand-in for the AdColony SDK: written for this build, not the vendor's code; it loads and shows nothing.
package com.adcolony.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public final class AdColony {
    private static AdColonyRewardListener rewardListener;

    private AdColony() {
    }

    public static boolean configure(Application application, String appId, String... zoneIds) {
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        return requestInterstitial(zoneId, listener, null);
    }

    /** No ad server: every request ends in onRequestNotFilled. */
    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRequestNotFilled(new AdColonyZone(zoneId));
            }
        });
        return true;
    }

    /** No ad server: every request ends in onRequestNotFilled. */
    public static boolean requestAdView(final String zoneId, final AdColonyAdViewListener listener, AdColonyAdSize size) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRequestNotFilled(new AdColonyZone(zoneId));
            }
        });
        return true;
    }
}
