package com.dalvolor.rom.content.pages.db;

import android.content.Context;

import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;

/**
 * The background work started with the home screen: the catalogue sync, unless one is already
 * running. The syncs that follow it run from PostSyncAction.
 */
public class BackgroundSync {

    public static void start(Context context) {
        if (!VideoDatabase.Updater.running) {
            VideoDatabase.Updater.start4(new VideoDatabase(context), context, false);
        }
    }
}
