/*
 * Downloads a text list over HTTPS from the URL held in the `ticker_list_url` setting and parses
 * each line into an ItemRecord. Only if every line parses and at least one record exists does it
 * replace the ListDbHelper contents and store the given version via
 * `SettingsStore.saveImportState`. Any exception returns false.
 */
package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui;

import android.content.Context;

import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.ListDbHelper;

import app.model.ItemRecord;
import app.settings.SettingsStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

public class RemoteImporter {
    public static boolean importRemoteData(Context context, String version) {
        try {
            ArrayList records = new ArrayList();
            HttpsURLConnection connection = (HttpsURLConnection) new URL(SettingsReader.readSetting(context, "ticker_list_url")).openConnection();
            // Only the connect phase is bounded, at 60 000 ms.
            connection.setConnectTimeout(60000);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // Adds a separator between lines but not after the last one, so the split below
                // gets back exactly the read lines.
                if (!sb.toString().isEmpty()) {
                    sb.append(System.lineSeparator());
                }
                sb.append(line);
            }
            bufferedReader.close();
            connection.disconnect();
            for (String row : sb.toString().split(System.lineSeparator())) {
                ItemRecord record = ItemRecord.fromString(row);
                if (record == null) {
                    // A single unparseable line aborts the whole import before the database is
                    // touched, so existing entries stay.
                    return false;
                }
                records.add(record);
            }
            if (records.size() > 0) {
                ListDbHelper listDbHelper = new ListDbHelper(context);
                // Existing entries are cleared before the inserts. The version is saved only after
                // every insert call returns.
                listDbHelper.clearAll();
                Iterator it = records.iterator();
                while (it.hasNext()) {
                    listDbHelper.insertEntry((ItemRecord) it.next());
                }
                listDbHelper.close();
                SettingsStore.saveImportState(context, version);
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
