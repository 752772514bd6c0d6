package com.dalvolor.rom.app.ui.search;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import data.local.sqlite.helpers.account.core.AccountStatus;

/**
 * Checks the screens run before they open. Nothing here blocks a screen; the ad check
 * follows the account, which is never ad-free without the licence server.
 */
public class PlaylistLoader {

    public static boolean isBlocked(Context context) {
        return false;
    }

    public static boolean shouldSkip(AppCompatActivity activity) {
        return false;
    }

    public static boolean isLoading(Activity activity) {
        return false;
    }

    /** True only for an ad-free account. */
    public static boolean isAdDisabled(Context context) {
        return AccountStatus.isAdFree(context);
    }
}
