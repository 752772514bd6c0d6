// Stand-in for the Vungle SDK (warren 6.x): written for this build, not the vendor's code; it loads and shows nothing.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

public final class Vungle {
    private Vungle() {
    }

    /** Never initialised: there is no ad server to reach. */
    public static boolean isInitialized() {
        return false;
    }

    /** Initialisation fails (posted onError). */
    public static void init(String appId, Context context, final InitCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError(new VungleException(VungleException.VUNGLE_NOT_INTIALIZED));
            }
        });
    }

    /** Every load ends in onError (no serve). */
    public static void loadAd(final String placementId, AdConfig config, final LoadAdCallback callback) {
        noServe(placementId, callback);
    }

    public static boolean canPlayAd(String placementId) {
        return false;
    }

    /** Nothing can be played: the callback, if any, hears onError. */
    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
            }
        });
    }

    static void noServe(final String placementId, final LoadAdCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
