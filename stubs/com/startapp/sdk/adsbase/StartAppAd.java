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

    public StartAppAd(Context context) {
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    public boolean loadAd(AdMode mode) {
        return loadAd(mode, null);
    }

    /** No ad server: every load ends in onFailedToReceiveAd. */
    public boolean loadAd(AdMode mode, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
        return true;
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing was loaded, so nothing is shown. */
    public boolean showAd() {
        return false;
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
