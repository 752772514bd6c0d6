// Stand-in for the AppLovin SDK: written for this build, not the vendor's code; it loads and shows nothing.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    AppLovinAdService() {
    }

    /** No ad network here: every request ends in failedToReceiveAd (no fill). */
    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        noFill(listener);
    }

    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
        noFill(listener);
    }

    /** Posts failedToReceiveAd(NO_FILL) to the main thread, as every AppLovin stand-in load ends. */
    public static void noFill(final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
            }
        });
    }
}
