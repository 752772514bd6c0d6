package com.dalvolor.rom.app.library.items;

import android.content.Context;

import app.settings.SettingsStore;

import com.dalvolor.rom.ui.library.lists.DebugFlags;
import com.dalvolor.rom.player.screen.widgets.PromoLinkView;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;

public class Bootstrap {
    public static boolean enabled = true;
    public static boolean initialized;
    public static boolean loaded;
    public static boolean ready;

    public static void startIfReady(Context context){
        try {
            if (SettingsStore.isSoundEnabled(context) &&
                    initialized &&
                    loaded &&
                    enabled &&
                    ready){
                SettingsStore.setStartupFlag(context, false);
                EventLogger2.start(context);
            }
        }catch (Exception ex){}
    }

    public static void loadSettings(Context context){
        try{
            DebugFlags.offlineMode = SettingsStore.isOfflineModeEnabled(context);
        }catch (Exception ex){}
        try{
            PromoLinkView.showInlineTags = SettingsStore.isDarkModeEnabled(context);
        }catch (Exception ex){}
        try{
            initialized = false;
            loaded = false;
            enabled = true;
            ready = false;
        }catch (Exception ex){}
    }
}
