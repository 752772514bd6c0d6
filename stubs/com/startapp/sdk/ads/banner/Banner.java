// Stand-in for the StartApp SDK: written for this build, not the vendor's code; it loads and shows nothing.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    /** The banner loads on creation; with no ad server it ends in onFailedToReceiveAd. */
    public Banner(Context context, final BannerListener listener) {
        super(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onFailedToReceiveAd(Banner.this);
            }
        });
    }
}
