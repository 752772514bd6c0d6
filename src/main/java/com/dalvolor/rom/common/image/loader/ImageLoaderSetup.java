package com.dalvolor.rom.common.image.loader;

import android.app.Activity;

import com.bumptech.glide.Glide;

/**
 * Sets up the image loader (Glide) before a screen loads its images.
 */
public class ImageLoaderSetup {

    public static void init(Activity activity) {
        Glide.get(activity);
    }
}
