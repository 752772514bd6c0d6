/*
 * Puts an optional confirm dialog in front of a caller's click action, controlled by one static
 * flag shared across the process. preload clears the flag and calls OverlayPlayerService.stop on a
 * background thread, and setAdsEnabled sets the flag. When the flag is set, showAd builds a
 * ConfirmDialog whose click handler calls stop and then the caller's listener. Otherwise showAd
 * calls the listener at once. The listener is always given a null view.
 */
package com.dalvolor.rom.feature.reader.model;

import android.content.Context;
import android.view.View;

import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.data.common.helpers.OverlayPlayerService;
import com.dalvolor.rom.requesthours.ConfirmDialog;

public class AdLauncher {

    /**
     * Starts false and is reset to false by every preload call, so showAd calls the listener
     * directly until setAdsEnabled(true) runs after preload.
     */
    private static boolean adsEnabled;

    public static void preload(final Context context) {
        try {
            AdLauncher.adsEnabled = false;
        }
        catch (Exception ex) {
        }

        try {
            // Runs stop off the calling thread, and any exception inside it is swallowed there, so
            // the caller never learns of a failure.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        OverlayPlayerService.stop(context);
                    }
                    catch (Exception ex) {
                    }
                }
            }).start();
        }
        catch (Exception ex) {
        }
    }

    public static void setAdsEnabled(boolean value) {
        try {
            AdLauncher.adsEnabled = value;
        }
        catch (Exception ex) {
        }
    }

    public static void showAd(final Context context, final View.OnClickListener listener) {
        try {
            if (AdLauncher.adsEnabled) {
                new ConfirmDialog(
                        context,
                        SettingsReader.readSetting(context, ""),
                        SettingsReader.readSetting(context, ""),
                        SettingsReader.readSetting(context, ""),
                        false, new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            OverlayPlayerService.stop(context);

                            // Stop comes before the listener, and the listener is given null
                            // instead of the clicked view.
                            if (listener != null) {
                                listener.onClick(null);
                            }
                        }
                        catch (Exception ex) {
                        }
                    }
                }, null);
            }
            else if (listener != null) {
                listener.onClick(null);
            }
        }
        catch (Exception ex) {
            // If building the dialog throws, the listener still runs, so the caller's action goes
            // ahead without the dialog.
            if (listener != null) {
                listener.onClick(null);
            }
        }
    }

}
