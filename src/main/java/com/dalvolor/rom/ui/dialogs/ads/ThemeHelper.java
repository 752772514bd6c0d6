package com.dalvolor.rom.ui.dialogs.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;

/**
 * The app's Application (android:name in the manifest). It holds the app-wide flags the screens
 * share and (re)starts the titles-database update when the update screen asks to try again.
 */
public class ThemeHelper extends Application {

    /** Mirror of the download screen's "foreground" option. */
    public static boolean borderColorEnabled;
    /** Set while start-up work is pending; screens that need the database wait for it. */
    public static boolean pending;
    /** Cleared by the home screen once its setup has been applied. */
    public static boolean dirty;

    /** Starts the titles-database update again (the update screen's retry). */
    public void startLoading(Activity activity, boolean skipAlert) {
        VideoDatabase.Updater.start4(new VideoDatabase(this), this, skipAlert);
    }

    /**
     * Called when a screen opens or comes back after a long pause. The app has one theme,
     * set in the manifest, so there is nothing to re-apply at run time.
     */
    public static void apply(Context context, boolean force) {
    }
}
