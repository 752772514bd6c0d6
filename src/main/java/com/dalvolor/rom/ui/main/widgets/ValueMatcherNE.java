/*
 * Loads a text list over HTTP in the background and turns each line into a TagEntry. A successful
 * fetch replaces every cached row with the new entries. When the fetch fails or yields no entry,
 * the rows already in the cache are returned instead. On every path the task closes the helper it
 * was given before returning.
 */
package com.dalvolor.rom.ui.main.widgets;

import android.database.Cursor;
import android.os.AsyncTask;

import com.dalvolor.rom.catalog.screens.search.TagEntry;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.CacheDbHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ValueMatcherNE {

    /**
     * Fetches the home sections list (lines "name#kind#count[!]") from serverUrl + key, keeps at most
     * limit entries and stores them in the cache; when the fetch gives nothing, the cached list is returned.
     */
    public static class LoadTask extends AsyncTask<Object, Void, ArrayList<TagEntry>> {

        /**
         * Arguments are packed in the order doInBackground reads them: helper, base URL, key,
         * limit. An AsyncTask instance runs only once, so each load needs a new LoadTask.
         */
        public void load(CacheDbHelper dbHelper, String serverUrl, String key, int limit) {
            execute(dbHelper, serverUrl, key, limit);
        }

        @Override
        protected ArrayList<TagEntry> doInBackground(Object... params) {
            CacheDbHelper dbHelper = (CacheDbHelper) params[0];
            ArrayList<TagEntry> tags = new ArrayList<>();
            HttpURLConnection conn = null;
            try {
                int limit = (Integer) params[3];
                // The key is appended directly to serverUrl, with no separator added.
                conn = (HttpURLConnection) new URL((String) params[1] + params[2]).openConnection();
                conn.setConnectTimeout(60 * 1000);
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                long now = System.currentTimeMillis();
                String line;
                // Only accepted entries count toward limit. For example, with limit 2 and lines
                // good, bad, good, good, two entries are kept and the last line is never read.
                while ((line = reader.readLine()) != null && tags.size() < limit) {
                    TagEntry entry = TagEntry.parse(line.trim());
                    // For example, with now at 1000 the entries get 1000, 1001, 1002 in fetch
                    // order.
                    if (entry != null) {
                        // the timestamp is the cache's primary key: one per entry
                        entry.setTimestamp(now + tags.size());
                        tags.add(entry);
                    }
                }
                reader.close();
                // The cache is emptied only when entries were fetched and clearAll reports
                // success. Otherwise the old rows stay, and the fetched list is returned without
                // being stored.
                if (tags.size() > 0 && dbHelper.clearAll()) {
                    for (TagEntry entry : tags) {
                        dbHelper.insertItem(entry);
                    }
                }
            } catch (Exception e) {
                // Any failure, including a bad argument cast or an error while inserting, drops
                // the partly read entries so that the cache fallback below runs.
                tags.clear();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            if (tags.size() == 0) {
                try {
                    Cursor cursor = dbHelper.queryAll();
                    if (cursor.moveToFirst()) {
                        do {
                            // Columns are read by position 0 to 4; the last is an int where only 1
                            // means true.
                            tags.add(new TagEntry(cursor.getLong(0), cursor.getString(1), cursor.getInt(2),
                                    cursor.getInt(3), cursor.getInt(4) == 1));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                } catch (Exception e) {
                }
            }
            // Close errors are ignored so that the list is still returned.
            try {
                dbHelper.close();
            } catch (Exception e) {
            }
            return tags;
        }
    }
}
