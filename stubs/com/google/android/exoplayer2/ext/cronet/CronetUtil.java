// Stand-in for ExoPlayer's Cronet extension: written for this build, not the vendor's code; it loads and shows nothing.
package com.google.android.exoplayer2.ext.cronet;

import android.content.Context;

import org.chromium.net.CronetEngine;

public final class CronetUtil {
    private CronetUtil() {
    }

    /** No Cronet provider here: answers null, so callers fall back to DefaultHttpDataSource. */
    public static CronetEngine buildCronetEngine(Context context, String userAgent, boolean preferGooglePlayServices) {
        return null;
    }
}
