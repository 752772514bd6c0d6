// Stand-in for the Vungle SDK (warren 6.x): written for this build, not the vendor's code; it loads and shows nothing.
package com.vungle.warren;

public final class Banners {
    private Banners() {
    }

    /** Every banner load ends in onError (no serve). */
    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) {
        Vungle.noServe(placementId, callback);
    }

    /** No banner was loaded. */
    public static VungleBanner getBanner(String placementId, BannerAdConfig config, PlayAdCallback callback) {
        return null;
    }
}
