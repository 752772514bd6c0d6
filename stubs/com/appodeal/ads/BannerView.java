// Stand-in for the Appodeal SDK (2.x): written for this build, not the vendor's code; it loads and shows nothing.
package com.appodeal.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }
}
