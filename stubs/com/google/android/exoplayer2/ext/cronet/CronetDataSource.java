// Stand-in for ExoPlayer's Cronet extension: written for this build, not the vendor's code; it loads and shows nothing.
package com.google.android.exoplayer2.ext.cronet;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import org.chromium.net.CronetEngine;

import java.util.Map;
import java.util.concurrent.Executor;

public final class CronetDataSource {
    private CronetDataSource() {
    }

    /** Never reached while CronetUtil answers null; serves plain HTTP through DefaultHttpDataSource. */
    public static final class Factory implements HttpDataSource.Factory {
        private final DefaultHttpDataSource.Factory fallback = new DefaultHttpDataSource.Factory();

        public Factory(CronetEngine cronetEngine, Executor executor) {
        }

        @Override
        public HttpDataSource createDataSource() {
            return fallback.createDataSource();
        }

        @Override
        public HttpDataSource.RequestProperties getDefaultRequestProperties() {
            return fallback.getDefaultRequestProperties();
        }

        @Override
        public Factory setDefaultRequestProperties(Map<String, String> properties) {
            fallback.setDefaultRequestProperties(properties);
            return this;
        }
    }
}
