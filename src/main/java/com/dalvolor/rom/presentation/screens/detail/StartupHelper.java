package com.dalvolor.rom.presentation.screens.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

/**
 * The home screen's new-version notice (the marquee tv_nva, shown 3 s after start): migrate
 * answers whether the settings name a newer version of the app than the one installed; run, the
 * notice's tap, opens the page of that version.
 */
public class StartupHelper {

    public static boolean migrate(Activity activity) {
        try {
            int latestVersion = Integer.parseInt(SettingsReader.readSetting(activity, "latest_version").trim());
            return latestVersion > activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return false;
        }
    }

    public static void run(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SettingsReader.readSetting(activity, "update_url"))));
        } catch (Exception e) {
        }
    }
}
