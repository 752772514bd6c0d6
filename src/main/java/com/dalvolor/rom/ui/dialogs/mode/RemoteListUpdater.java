/*
 * Downloads a line-based list from the URL stored in the city_list_url setting and parses each
 * non-blank line with UpdateInfo.parse. The parsed entries replace the cities held in
 * CityDatabase. On success the given version is saved through SettingsStore and true is returned;
 * otherwise false.
 */
package com.dalvolor.rom.ui.dialogs.mode;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import app.settings.SettingsStore;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;

public class RemoteListUpdater {

    /**
     * While a fetch runs, other calls return false at once; every path after the flag is set
     * resets it.
     */
    private static boolean fetching = false;

    public static boolean fetchRemoteList(Context context, String version)
    {
        try
        {
            if (fetching)
            {
                return false;
            }
            fetching = true;
            URL url = new URL(SettingsReader.readSetting(context, "city_list_url"));
            // The cast requires an https URL, since any other scheme throws and ends in the catch
            // with false; only the connect timeout (60 s) is set.
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setConnectTimeout(60000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            ArrayList<String> lines = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null)
            {
                if (line.trim().isEmpty())
                {
                    continue;
                }
                lines.add(line.trim());
            }
            reader.close();
            CityDatabase historyStore = new CityDatabase(context);
            // Cities are cleared only when at least one non-blank line arrived. An empty response
            // keeps the old rows, and if any exist the call still succeeds and saves the version.
            if (lines.size() > 0)
            {
                if (!historyStore.clearCities())
                {
                    historyStore.close();
                    fetching = false;
                    return false;
                }
            }
            for (String entry : lines)
            {
                UpdateInfo info = UpdateInfo.parse(entry);
                if (info != null)
                {
                    historyStore.insertCity(info);
                }
            }
            // Lines that UpdateInfo.parse rejects are skipped; if nothing ends up stored, false is
            // returned and the version is not saved.
            if (historyStore.countCities() == 0)
            {
                historyStore.close();
                fetching = false;
                return false;
            }
            historyStore.close();
            SettingsStore.setText16(context, version);
            fetching = false;
            return true;
        }
        catch (Exception ignored){}
        fetching = false;
        return false;
    }
}
