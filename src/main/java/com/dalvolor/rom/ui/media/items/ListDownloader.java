/*
 * Downloads a newline-separated list over HTTPS from a URL looked up through SettingsReader and
 * parses every line into a CachedItem. Only when all lines parse does it replace the contents of
 * TbnDatabase with them and save mk_fp through SettingsStore. It returns true only on that full
 * path, and returns false on any exception, a line that does not parse or an empty result. The
 * network read runs on the calling thread, so Android requires it to be called off the main
 * thread.
 */
package com.dalvolor.rom.ui.media.items;

import android.content.Context;

import com.dalvolor.rom.ui.feature.dialog.CachedItem;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.security.settings.TbnDatabase;
import app.settings.SettingsStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class ListDownloader {

    public static boolean downloadAndStore(final Context parent, final String mk_fp) {
        try {
            ArrayList<CachedItem> cachedItems = new ArrayList<>();

            final URL url = new URL(SettingsReader.readSetting(parent, "link_list_url"));
            final HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            // Only the connection phase is bounded by this 60-second limit.
            connection.setConnectTimeout(60000);
            final BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            final StringBuilder sb = new StringBuilder();

            while (true) {
                final String line = reader.readLine();
                if (line == null) {
                    break;
                }

                // Adds a separator only between lines. Because it tests whether the buffer is
                // empty, leading blank lines vanish: reading "" then "a" gives "a".
                if (!sb.toString().isEmpty()) {
                    sb.append(System.lineSeparator());
                }
                sb.append(line);
            }

            reader.close();
            connection.disconnect();

            // Split lines
            final String[] lines = sb.toString().split(System.lineSeparator(), -1);
            for (final String line : lines) {
                final CachedItem item = CachedItem.parse(line);
                // One bad line aborts the whole refresh before the database is touched, so the
                // previous contents stay.
                if (item == null) {
                    return false;
                }
                cachedItems.add(item);
            }

            if (cachedItems.size() > 0) {
                // Store in database
                final TbnDatabase database = new TbnDatabase(parent);
                // Clearing first makes the table hold exactly the downloaded list rather than a
                // merge with older rows.
                database.clearAll();
                for (CachedItem item : cachedItems) {
                    database.insert(item);
                }
                database.close();

                // Saved only after every insert and the close succeed, so it marks a completed
                // refresh.
                SettingsStore.saveStringSetting(parent, mk_fp);

                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

}
