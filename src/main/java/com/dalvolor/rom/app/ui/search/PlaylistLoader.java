package com.dalvolor.rom.app.ui.search;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.SettingsStore;
import data.local.sqlite.helpers.account.core.AccountStatus;

/**
 * Checks the screens run before they open. isBlocked holds them while an app of the
 * blocking-apps list is installed (found by the home screen's start-up check) and shows that
 * list instead; the ad check follows the account, which is never ad-free without the licence
 * server.
 */
public class PlaylistLoader {

    public static boolean isBlocked(Context context) {
        if (!SettingsStore.isPackageInstalled(context)) return false;
        AppListActivity.start(context);
        return true;
    }

    public static boolean shouldSkip(AppCompatActivity activity) {
        return isBlocked(activity);
    }

    public static boolean isLoading(Activity activity) {
        return isBlocked(activity);
    }

    /** True only for an ad-free account. */
    public static boolean isAdDisabled(Context context) {
        return AccountStatus.isAdFree(context);
    }
}
