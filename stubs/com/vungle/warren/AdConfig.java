// Stand-in for the Vungle SDK (warren 6.x): written for this build, not the vendor's code; it loads and shows nothing.
package com.vungle.warren;

public class AdConfig {
    public static final int PORTRAIT = 0;
    public static final int LANDSCAPE = 1;
    public static final int AUTO_ROTATE = 2;
    public static final int MATCH_VIDEO = 3;

    public enum AdSize {
        VUNGLE_DEFAULT, BANNER, BANNER_SHORT, BANNER_LEADERBOARD, VUNGLE_MREC
    }

    private int adOrientation = AUTO_ROTATE;
    private AdSize adSize = AdSize.VUNGLE_DEFAULT;

    public void setAdOrientation(int adOrientation) { this.adOrientation = adOrientation; }

    public int getAdOrientation() { return adOrientation; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public AdSize getAdSize() { return adSize; }
}
