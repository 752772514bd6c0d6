/*
 * Decides whether the app must stop because the device's active Private DNS host appears in a host
 * list saved in the app's files directory, and if so shows a dialog whose dismissal or
 * cancellation ends the process. showExitIfNeeded gates the check on several SettingsStore values,
 * calls isPrivateDnsBlocked, and only then builds the dialog through showExitDialog. Failures
 * inside the DNS check and the dialog builder are swallowed, so they count as "not blocked" or "no
 * dialog" rather than reaching the caller.
 */
package com.dalvolor.rom.core.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.activities.hours.requesthours.RequestHoursActivity;
import com.dalvolor.rom.storage.access.check.StorageChecker;
import com.dalvolor.rom.ui.common.helpers.TextSetter;

import app.settings.SettingsStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class ExitHelper {

    // Reads Private DNS host list from filesDir and checks current active private DNS.
    private static boolean isPrivateDnsBlocked(Context context) {
        try {
            // Private DNS host names are only readable through LinkProperties from API 28, so
            // older devices are never treated as blocked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;

            Network net = cm.getActiveNetwork();
            LinkProperties lp = cm.getLinkProperties(net);
            // With no link properties for the active network, the check gives up and reports not
            // blocked.
            if (lp == null) return false;

            String activePrivateDns = lp.getPrivateDnsServerName();
            if (activePrivateDns == null) return false;

            activePrivateDns = activePrivateDns.toLowerCase();

            // The list holds one host per line in a file named ExitHelper, and a missing file
            // means nothing is blocked.
            File file = new File(context.getFilesDir() + "/ExitHelper");
            if (!file.exists()) return false;

            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                if (line.isEmpty()) continue;
                // The match is case-insensitive but exact: "dns.example.com" in the file matches
                // an active "DNS.Example.com", but not a subdomain or a line with trailing spaces,
                // since lines are not trimmed.
                if (line.toLowerCase().equals(activePrivateDns)) {
                    br.close();
                    return true;
                }
            }

            // The reader is closed on both the match path and the end-of-file path, but an
            // exception while reading skips the close and falls through to false.
            br.close();
        } catch (Exception e) {
            // Ignore
        }

        return false;
    }

    // Returns true if exit is needed and exit dialog was shown.
    public static boolean showExitIfNeeded(Context context) {
        // The checks short-circuit in order, so a disabled flag, an unlisted DNS host or a true
        // boolean setting each return false before any dialog is built.
        if (!SettingsStore.isFlag4(context)) return false;
        if (!isPrivateDnsBlocked(context)) return false;
        if (SettingsStore.getBooleanValue(context)) return false;

        // When the wifi-only setting is on, an exempt storage check also skips the dialog; when it
        // is off, the exemption is not consulted.
        if (SettingsStore.isWifiOnly(context)) {
            if(StorageChecker.isExempt(context)) return false;
        }

        // Show blocking exit dialog
        showExitDialog(context);
        // True is returned even if showExitDialog failed, because that method swallows its own
        // exceptions.
        return true;
    }

    private static void showExitDialog(Context context) {
        try {
            final Dialog dialog = new Dialog(context, R.style.DialogsGeneral);
            // Outside touches cannot close the dialog, but a back press can still cancel it, which
            // also leads to exit.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_exit_notice);

            TextView msg = (TextView) dialog.findViewById(R.id.textView_message);
            msg.setText(SettingsStore.getText6(context));

            dialog.findViewById(R.id.button_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The exit button only dismisses, and the process ends in the dismiss
                    // listener, so closing the dialog by this button or by cancelling ends in
                    // System.exit(1).
                    dialog.dismiss();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try{
                        System.exit(1);
                    }catch (Exception ignored){}
                }
            });

            // Cancelling a dialog also dismisses it, so both listeners can fire, and whichever
            // System.exit call runs first ends the process.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try{
                        System.exit(1);
                    }catch (Exception ignored){}
                }
            });

            TextSetter.findTextById(dialog, R.id.button_exit,"");

            // The extra button appears only when both the background and wifi-only settings are
            // on, and it calls RequestHoursActivity.showIfNeeded without closing this dialog.
            if (SettingsStore.isBackgroundAllowed(context)) {
                if (SettingsStore.isWifiOnly(context)) {
                    TextView btnAdRemover = TextSetter.findTextById(dialog, R.id.button_ad_remover,"");
                    btnAdRemover.setVisibility(View.VISIBLE);

                    btnAdRemover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestHoursActivity.showIfNeeded(context);
                        }
                    });
                }
            }
            // Any exception while building or showing the dialog is swallowed, which leaves the
            // app running with no dialog.
            dialog.show();
        } catch (Exception e) {
            // Ignore
        }
    }
}
