// Stand-in for the AdColony SDK: written for this build, not the vendor's code; it loads and shows nothing.
package com.adcolony.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class AdColonyAdView extends FrameLayout {
    public AdColonyAdView(Context context) {
        super(context);
    }
}
