/*
 * Each construction starts a new background thread that calls the database ListLoader's loadList
 * with the label_list_version setting. The constructor returns at once and reports no result.
 */
package com.dalvolor.rom.search.lists.loaders;

import android.app.Activity;
import android.content.Context;

import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

/** Started by the home screen: refreshes the label list in the background. */
public class ListLoader {

    public ListLoader(Activity activity) {
        // The thread keeps only the application context, not the activity.
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.ListLoader
                        .loadList(context, SettingsReader.readSetting(context, "label_list_version"));
            }
        }).start();
    }
}
