/*
 * Downloads a line-based entry list over HTTPS from the URL stored under "alias_list_url" and
 * parses each line into a ConfigEntry. If all lines parse and at least one entry results, it
 * replaces every stored database entry with them and records the update under the given setting
 * key. It returns true only on that full success.
 */
package app.ui.history;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import app.model.HistoryDatabase;
import app.settings.SettingsStore;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.tracking.tabs.ConfigEntry;

public class RemoteLoader {

    // downloads the entry list, replaces the stored entries with it and records the update
    public static boolean fetchAndStore(Context context, String settingKey) {
        try {
            ArrayList<ConfigEntry> entries = new ArrayList<>();
            URL url = new URL(SettingsReader.readSetting(context, "alias_list_url"));
            HttpsURLConnection urlConnection = (HttpsURLConnection)url.openConnection();
            // The connect timeout is 60 seconds. No read timeout is set.
            urlConnection.setConnectTimeout(60000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (!builder.toString().isEmpty()) {
                    builder.append(System.lineSeparator());
                }
                builder.append(line);
            }
            reader.close();
            urlConnection.disconnect();

            String contentString = builder.toString();
            // readLine drops the line terminators, so this split gives back the same lines. The -1
            // limit keeps trailing empty ones.
            String[] lines = contentString.split(System.lineSeparator(),-1);
            for (String l : lines) {
                ConfigEntry m = ConfigEntry.parse(l);
                // One unparsable line aborts the whole load before the database is touched.
                if (m == null) {
                    return false;
                }
                entries.add(m);
            }
            if (entries.size() > 0) {
                HistoryDatabase db = new HistoryDatabase(context);
                // The old entries are cleared only after every line has parsed.
                db.clearAll();
                for (ConfigEntry entry : entries) {
                    db.addEntry(entry);
                }
                db.close();
                SettingsStore.setStringSettingN(context, settingKey);
                return true;
            }
        } catch (Exception ex) { }
        return false;
    }
}
