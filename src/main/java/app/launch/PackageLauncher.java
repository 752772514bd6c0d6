/*
 * Launches another app or opens a link in a messaging app, with package names, links and URI
 * prefixes read through SettingsReader keys. launchApp checks that the configured package is
 * installed and then starts a VIEW intent built by buildIntent. openLink tries a primary and then
 * an alternate messaging package, composing the URI from a prefix, the given path and a configured
 * contact value. When no target is installed, a short toast is shown instead. Every public entry
 * point swallows exceptions, so the caller gets no signal of failure.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

public class PackageLauncher {

    /**
     * startActivity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws, and that
     * exception is swallowed here, so nothing opens.
     */
    public static void launchApp(Context context) {
        try {
            String packageName = SettingsReader.readSetting(context, "launch_package");
            if (isInstalled(context, packageName)) {
                PackageManager manager = context.getPackageManager();
                String launchPackage = SettingsReader.readSetting(context, "launch_link");
                Intent intent = buildIntent(context, manager, launchPackage);
                context.startActivity(intent);
            } else {
                String displayName = SettingsReader.readSetting(context, "");
                TextMatcher.showShortContextToast(context, displayName);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A package counts as installed only if getPackageInfo succeeds; any exception from that
     * lookup gives false.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            PackageManager manager = context.getPackageManager();
            manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openLink(Context context, String path) {
        try {
            String packageName = SettingsReader.readSetting(context, "messaging_contact");
            openLinkWith(context, path, packageName);
        } catch (Exception e) {
        }
    }

    /**
     * The primary messaging package is checked first and the first installed one wins.
     * preferredPackage is appended to the URI rather than used to pick the app.
     */
    private static void openLinkWith(Context context, String navigationPath, String preferredPackage) {
        try {
            if (isInstalled(context, SettingsReader.readSetting(context, "messaging_package"))) {
                Uri webUri = Uri.parse(SettingsReader.readSetting(context, "messaging_uri_prefix") + navigationPath + "" + preferredPackage);
                context.startActivity(new Intent(Intent.ACTION_VIEW, webUri));
                return;
            }

            if (isInstalled(context, SettingsReader.readSetting(context, "messaging_package_alt"))) {
                Uri webUri = Uri.parse(SettingsReader.readSetting(context, "messaging_uri_prefix_alt") + navigationPath + "" + preferredPackage);
                context.startActivity(new Intent(Intent.ACTION_VIEW, webUri));
                return;
            }

            // Shown only when neither messaging package is installed.
            String packageName = SettingsReader.readSetting(context, "");
            TextMatcher.showShortContextToast(context, packageName);

        } catch (Exception e) {
        }
    }

    /**
     * Starts from the raw string as the URI. If the launch_package app exists and is enabled, the
     * string is prefixed with launch_uri_prefix instead. Only NameNotFoundException is caught
     * here, so other failures propagate to the caller. For example, with prefix p and packageName
     * x and an enabled app, the data becomes px.
     */
    public static Intent buildIntent(Context context, PackageManager manager, String packageName) {
        Uri data = Uri.parse(packageName);

        try {
            ApplicationInfo info = manager.getApplicationInfo(SettingsReader.readSetting(context, "launch_package"), 0);
            if (info.enabled) {
                data = Uri.parse(SettingsReader.readSetting(context, "launch_uri_prefix") + packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return new Intent(Intent.ACTION_VIEW, data);
    }
}
