/*
 * Downloads a text list over HTTPS from the "label_list_url" setting, turns each non-blank line
 * into a LabelItem, and replaces the rows held by ItemDatabaseHelper with those items. A static
 * flag turns away calls made while a load is running. The given version is saved only when the
 * table ends up with at least one row.
 */
package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database;

import android.content.Context;

import com.dalvolor.rom.ui.media.details.LabelItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class ListLoader {

    private static boolean loading = false;

    public static boolean loadList(Context context, String version) {
        try {
            // A call made during another load returns false at once and leaves the flag set for
            // the load that is running.
            if (loading) {
                return false;
            }
            loading = true;

            URL url = new URL(
                    com.dalvolor.rom.feature.update.TextResources.SettingsReader.readSetting(
                            context,
                            "label_list_url"
                    )
            );
            HttpsURLConnection
                    urlConnection = (HttpsURLConnection) url.openConnection();
            // 60 * 1000 ms gives a connect timeout of 60 seconds.
            urlConnection.setConnectTimeout(60 * 1000);

            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            ArrayList<String> lines = new ArrayList<>();
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
            reader.close();

            com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper databaseHelper =
                    new com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper(context);

            // Old rows are cleared only when at least one line was downloaded; with zero lines the
            // old table stays and the count check below decides the result.
            if (lines.size() > 0 && !databaseHelper.clearAll()) {
                databaseHelper.close();
                loading = false;
                return false;
            }

            for (String item : lines) {
                LabelItem labelItem = LabelItem.parse(item);
                if (labelItem != null) {
                    databaseHelper.insertItem(labelItem);
                }
            }

            // The table is counted rather than the parsed lines, so an empty download still
            // succeeds while older rows remain.
            if (databaseHelper.count() == 0) {
                databaseHelper.close();
                loading = false;
                return false;
            }
            databaseHelper.close();

            app.settings.SettingsStore.setListVersion(context, version);

            loading = false;
            return true;
        } catch (Exception ex) {
            loading = false;
            return false;
        }
    }
}
