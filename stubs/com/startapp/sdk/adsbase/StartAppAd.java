// Stand-in for the StartApp SDK: written for this build, not the vendor's code; it loads and shows nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;

public class StartAppAd extends Ad {
    public enum AdMode {
        AUTOMATIC, FULLPAGE, VIDEO, REWARDED_VIDEO
    }

    private VideoListener videoListener;
    private boolean loaded;
    private static boolean fillForTest;
    private static int shownForTest;

    public StartAppAd(Context context) {
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    public boolean loadAd(AdMode mode) {
        return loadAd(mode, null);
    }

    /** Only tests call this: from now on every load is filled (true) or not (false); resets the shown count. */
    public static void fillLoadsForTest(boolean fill) {
        fillForTest = fill;
        shownForTest = 0;
    }

    /** Only tests call this: how many loaded ads were shown since fillLoadsForTest. */
    public static int shownForTest() {
        return shownForTest;
    }

    /** No ad server: every load ends in onFailedToReceiveAd, unless a test called fillLoadsForTest(true). */
    public boolean loadAd(AdMode mode, final AdEventListener listener) {
        loaded = fillForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (loaded) listener.onReceiveAd(StartAppAd.this);
                else listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
        return true;
    }

    public boolean isReady() {
        return loaded;
    }

    /** Shows only what a test made load; otherwise nothing is shown. */
    public boolean showAd() {
        if (!loaded) return false;
        loaded = false;
        shownForTest++;
        return true;
    }

    /** Nothing was loaded: the listener hears adNotDisplayed. */
    public boolean showAd(final AdDisplayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.adNotDisplayed(StartAppAd.this);
            }
        });
        return false;
    }
}
