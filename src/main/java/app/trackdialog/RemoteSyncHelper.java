/*
 * Downloads a line-based list over HTTPS from the URL stored under app_list_url and parses each
 * line with ItemData.parse. When at least one entry parses, it clears RecordDatabase, inserts
 * every entry, stores key through SettingsStore.setLanguage and returns true. A response with no
 * parsable lines returns false and leaves the database and setting unchanged, and any exception
 * also returns false.
 */
package app.trackdialog;

import android.content.Context;

import com.dalvolor.rom.ui.media.items.ItemData;
import com.dalvolor.rom.ui.main.home.RecordDatabase;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

import app.settings.SettingsStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class RemoteSyncHelper {
    public static boolean syncRemoteEntries(Context context, String key) {
        try {
            ArrayList<ItemData> entries = new ArrayList<>();
            URL url = new URL(SettingsReader.readSetting(context, "app_list_url"));
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            // 60000 ms is 60 seconds, and it applies only to connecting; no read timeout is set.
            connection.setConnectTimeout(60000);
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                try {
                    if (inputLine.contains("")) {
                        ItemData entry = ItemData.parse(inputLine);
                        // Lines that parse to null or throw are skipped, and reading continues
                        // with the next line.
                        if (entry != null) {
                            entries.add(entry);
                        }
                    }
                } catch (Exception ex) {
                }
            }
            in.close();
            connection.disconnect();
            // Checking before clearAll keeps the existing records when nothing parsed.
            if (entries.size() > 0) {
                RecordDatabase databaseHelper = new RecordDatabase(context);
                databaseHelper.clearAll();
                for (ItemData entry : entries) {
                    databaseHelper.insertRecord(entry);
                }
                databaseHelper.close();
                // The key is stored only after all entries have been inserted and the database
                // closed.
                SettingsStore.setLanguage(context, key);
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
