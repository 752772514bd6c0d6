// Stand-in for the StartApp SDK: written for this build, not the vendor's code; it loads and shows nothing.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    private final BannerListener listener;

    /** The banner loads on creation; with no ad server it ends in onFailedToReceiveAd. */
    public Banner(Context context, final BannerListener listener) {
        super(context);
        this.listener = listener;
        loadAd();
    }

    /** Loads again; with no ad server it ends in onFailedToReceiveAd. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onFailedToReceiveAd(Banner.this);
            }
        });
    }
}
