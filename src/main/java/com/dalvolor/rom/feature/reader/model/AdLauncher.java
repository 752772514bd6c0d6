package com.dalvolor.rom.feature.reader.model;

import android.content.Context;
import android.view.View;

import app.cache.history.AppActionHelper;

import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.common.action.ConfirmAction;
import com.dalvolor.rom.requesthours.ConfirmDialog;

public class AdLauncher {

    private static boolean adsEnabled;

    public static void preload(final Context context) {
        try {
            AdLauncher.adsEnabled = false;
        }
        catch (Exception ex) {
        }

        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        AppActionHelper.execute(context);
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
                            ConfirmAction.perform(context);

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
            if (listener != null) {
                listener.onClick(null);
            }
        }
    }

}
