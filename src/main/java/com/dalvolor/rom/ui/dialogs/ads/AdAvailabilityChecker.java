package com.dalvolor.rom.ui.dialogs.ads;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.dalvolor.rom.storage.access.check.StorageChecker;

import data.local.sqlite.helpers.account.core.AccountStatus;

/** Whether ads may be shown: always, except to an ad-free account or while ad-free hours last. */
public class AdAvailabilityChecker {

    /** Networks: 1 StartApp, 2 AdColony, 3 MAX, 4 AppLovin, 5 Vungle, 6 Appodeal; all are treated alike. */
    public static boolean canShow(Context context, int network) {
        return !AccountStatus.isAdFree(context) && !StorageChecker.check(context);
    }

    /** Ads are never unavailable on this device: the ad gate stays on. */
    public static boolean isUnavailable(Activity activity) {
        return false;
    }

    public static String getDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
