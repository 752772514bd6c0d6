package com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import app.settings.IdCount;
import app.settings.SettingsStore;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.media.details.RetryDatabase;
import com.dalvolor.rom.player.episodes.common.SplitPair;
import com.dalvolor.rom.core.common.utils.Utils;

public class SearchDatabase extends SQLiteOpenHelper {
    private String databasePath = "";

    // ------------------------
    // constructor definition
    // ------------------------
    public SearchDatabase(Context context) {
        super(context, "action_tv_db_search", null, 1);
        this.databasePath = context.getDatabasePath(this.getDatabaseName()).getPath();
    }

    // ------------------------
    // database creation
    // ------------------------
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE search(i TEXT PRIMARY KEY,t TEXT)");
    }

    // ------------------------
    // database upgrade
    // ------------------------
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // do nothing
    }

    // ------------------------
    // get string
    // ------------------------
    public String lookup(String term) {
        term = term.toLowerCase().trim();

        try {
            Cursor cursor;
            String query = "SELECT  * FROM search WHERE t=?";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(query, new String[]{term});

            if (cursor.moveToFirst()) {
                String id = cursor.getString(0);
                try { cursor.close(); } catch (Exception e) { /* Do nothing */ }
                return id;
            } else {
                try { cursor.close(); } catch (Exception e) { /* Do nothing */ }
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    // ------------------------
    // clear all
    // ------------------------
    public void clear() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from search");
        db.close();
    }

    // ------------------------
    // replace database
    // ------------------------
    public boolean replaceDatabase(String path) throws IOException {
        try {
            this.close();

            File newFile = new File(path);
            File originalFile = new File(this.databasePath);

            // Replace original file with new one
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                java.nio.file.Files.copy (newFile.toPath(), originalFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } else {
                Utils.copyFile(newFile, originalFile);
            }

            // Attempt to open database
            SQLiteDatabase db = this.getWritableDatabase();
            db.close();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ------------------------
    // remove data
    // ------------------------
    public void remove(String id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("search", "i=?", new String[]{id});
            db.close();
        } catch (Exception e) { /* Do nothing */ }
    }

    // ------------------------
    // count records
    // ------------------------
    public int count() {
        try {
            Cursor cursor;
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery("SELECT  * FROM search", null);

            int count = cursor.getCount();

            try { cursor.close(); } catch (Exception e) { /* Do nothing */ }

            return count;
        } catch (Exception e) {
            return 0;
        }
    }

    // ------------------------
    // save search pair
    // ------------------------
    public void save(SplitPair splitPair) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Create new database item
        ContentValues values = new ContentValues();
        values.put("i", splitPair.getFirst());
        values.put("t", splitPair.getSecond());

        // Update the item if it already exists
        int rows = db.update("search", values, "i=?", new String[]{String.valueOf(splitPair.getFirst())});

        // Insert the item if not found
        if (rows == 0) {
            db.insert("search", null, values);
        }

        db.close();
    }

    // ------------------------
    // database updater class
    // ------------------------
    public static class SearchUpdater {
        public static boolean running = false;

        // ------------------------
        // start thread and sync
        // ------------------------
        public static void startSync(final SearchDatabase database, final Context context) {
            try {
                // Mark sync as running
                running = true;

                // Stop if no database was given
                if (database == null) return;

                // Read the last edit setting from local storage
                final long lastEdit = SettingsPrefs.getLastEditSearch(context);

                // Start separate thread to do updating in background
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Check if database has red status (requires re-download)
                            if (lastEdit == -2) {
                                // Re-download the database before syncing
                                if (downloadDatabase(context)) {
                                    SettingsPrefs.setLastEditSearch(context, -1);
                                    syncIfNeeded(context);
                                }
                            } else {
                                // Check if sync is needed and perform if so
                                syncIfNeeded(context);
                            }
                        } catch (Exception e) { /* Do nothing */ }

                        // Allow sync to run again
                        running = false;
                    }
                });

                thread.start();
            } catch (Exception e) { /* Do nothing */ }
        }

        // ------------------------
        // check if sync is needed
        // ------------------------
        private static boolean syncIfNeeded(Context context) {
            String version = "-1";
            long last = -1;
            long localLastEdit = -1;
            int count = -1;

            try {
                // Read the remote urls from the settings
                final String _baseUrl = SettingsReader.readSetting(context, "search_edit_url");
                final String _versionUrl = SettingsReader.readSetting(context, "search_version_url");
                final String _schangeUrl = SettingsReader.readSetting(context, "search_last_edit_url");

                // Fetch required settings from local storage
                localLastEdit = SettingsPrefs.getLastEditSearch(context);

                // Fetch remote settings value with timeout of 60 seconds
                HttpsURLConnection versionConnection = (HttpsURLConnection) new URL(_versionUrl).openConnection();
                versionConnection.setConnectTimeout(60000);
                versionConnection.setReadTimeout(60000);

                // Read through lines to find the remote version
                BufferedReader reader = new BufferedReader(new InputStreamReader(versionConnection.getInputStream()));
                String line;
                while((line = reader.readLine()) != null) {
                    // Make sure line is not empty before parsing
                    if (line.trim().isEmpty()) continue;

                    try {
                        // Read new version count and last edit time stamp
                        String[] parts = line.trim().split("#");

                        version = parts[0];
                        count = Integer.parseInt(parts[1]);
                        last = Long.parseLong(parts[2]);
                    } catch (Exception e) { /* Do nothing */ }
                }

                reader.close();
                versionConnection.disconnect();

                // Verify remote version was found and is valid
                if (last == -1 || version.equals("-1")) return false;

                // Check if local database has more records than the remote count
                boolean splitCountChanged = false;
                try {
                    SearchDatabase database = new SearchDatabase(context);
                    splitCountChanged = database.count() > count;
                    database.close();
                } catch (Exception e) { /* Do nothing */ }

                // Check if version has changed and sync search database
                if (!SettingsPrefs.getShmqv(context).equals(version) || splitCountChanged) {
                    if (downloadDatabase(context)) {
                        SettingsPrefs.setShmqv(context, version);
                        SettingsPrefs.setLastEditSearch(context, last);

                        // Update local last edit
                        localLastEdit = last;
                    }
                }

                // Fetch updated changes from remote database
                HttpsURLConnection changeConnection = (HttpsURLConnection) new URL(_schangeUrl).openConnection();
                changeConnection.setConnectTimeout(60000);
                changeConnection.setReadTimeout(60000);

                reader = new BufferedReader(new InputStreamReader(changeConnection.getInputStream()));
                long latestChange = -1;
                while((line = reader.readLine()) != null) {
                    // Skip empty lines
                    if (line.trim().isEmpty()) continue;

                    // Get latest change timestamp
                    try {
                        latestChange = Long.parseLong(line.trim());
                    } catch (Exception e) { /* Do nothing */ }
                }

                reader.close();
                changeConnection.disconnect();

                // Verify at least one change record was found
                if (latestChange == -1) return false;

                // Start after the local last edit, or at the remote last edit if newer
                long nextLastEdit = localLastEdit + 1;
                if (last > localLastEdit) nextLastEdit = last;

                // Setup search database instance
                SearchDatabase database = new SearchDatabase(context);

                // Start processing changes from the last recorded edit
                while (nextLastEdit <= latestChange) {
                    // Download changes from latest edit
                    boolean success = false;
                    try {
                        HttpsURLConnection connection = (HttpsURLConnection) new URL(_baseUrl + nextLastEdit).openConnection();
                        connection.setConnectTimeout(60000);
                        connection.setReadTimeout(60000);

                        // Read through response and process changes
                        reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        while((line = reader.readLine()) != null) {
                            try {
                                // Make sure line is not empty before parsing for pair
                                if (line.trim().isEmpty()) continue;

                                // Lines starting with the delete symbol remove an entry
                                if (line.startsWith("!")) {
                                    database.remove(line.replace("!", "").trim());
                                } else if (line.startsWith("#clear")) {
                                    // Clear the database
                                    database.clear();
                                } else if (line.startsWith("#red")) {
                                    // Set database to red status (requires re-download)
                                    SettingsPrefs.setLastEditSearch(context, -2);

                                    // Force download to resolve red status immediately
                                    if (downloadDatabase(context)) {
                                        // Reset database status
                                        SettingsPrefs.setLastEditSearch(context, -1);
                                    }
                                } else {
                                    // Handle normal item by saving it in database
                                    database.save(SplitPair.parse(line));
                                }

                                success = true;
                            } catch (Exception e) { /* Do nothing */ }
                        }

                        reader.close();
                        connection.disconnect();
                    } catch (Exception e) {
                        // A batch cut short is not done
                        success = false;
                    }

                    // Record the edit as done or queue it for a retry
                    if (success) {
                        // Set last successful edit time stamp, unless a red status still waits for its re-download
                        if (SettingsPrefs.getLastEditSearch(context) != -2) SettingsPrefs.setLastEditSearch(context, nextLastEdit);
                    } else {
                        // Add record to failed queue
                        addRecord(context, nextLastEdit);
                    }

                    // Increment last edit to next sequence number
                    nextLastEdit++;
                }

                // Retry failed edits
                applyRemoteUpdates(context);

                return false;
            } catch (Exception e) { /* Do nothing */ }

            // Something went wrong
            return false;
        }

        // ------------------------
        // add record
        // ------------------------
        private static void addRecord(Context context, long editId) {
            try {
                // Create new instance of retry edits databases
                RetryDatabase database = new RetryDatabase(context);

                // Add retry item
                database.addItem(new IdCount(editId, 0));

                // Close the database
                database.close();
            } catch (Exception e) { /* Do nothing */ }
        }

        // ------------------------
        // apply remote updates
        // ------------------------
        private static void applyRemoteUpdates(Context context) {
            try {
                // Setup database instance to detect previous faults
                RetryDatabase database = new RetryDatabase(context);

                // Get array list of failed remote updates
                ArrayList<IdCount> failedUpdated = database.getAll();

                // Instance of search database
                SearchDatabase db = new SearchDatabase(context);

                // Save declare boolean result variable
                boolean saveResult = false;
                IdCount feedback;

                // Loop through all failed remote updates
                for (IdCount item : failedUpdated) {
                    // Default to false
                    saveResult = false;

                    try {
                        // Download changes from failed search url
                        HttpsURLConnection connection = (HttpsURLConnection) new URL(SettingsReader.readSetting(context, "search_edit_url") + item.getId()).openConnection();
                        connection.setConnectTimeout(60000);
                        connection.setReadTimeout(60000);

                        // Read through lines and update database
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        String line;
                        while((line = reader.readLine()) != null) {
                            // Make sure line is not empty before parsing for pair
                            if (!line.trim().isEmpty()) {
                                // Catch save exception here
                                try {
                                    // Lines starting with the delete symbol remove an entry
                                    if (line.startsWith("!")) {
                                        db.remove(line.replace("!", "").trim());
                                    } else if (line.startsWith("#clear")) {
                                        // Clear the database
                                        db.clear();
                                    } else if (line.startsWith("#red")) {
                                        // Set database to red status (requires re-download)
                                        SettingsPrefs.setLastEditSearch(context, -2);

                                        // Force download to resolve red status immediately
                                        if (downloadDatabase(context)) {
                                            // Reset database status
                                            SettingsPrefs.setLastEditSearch(context, -1);
                                        }
                                    } else {
                                        // Handle normal item by saving it in database
                                        db.save(SplitPair.parse(line));
                                    }

                                    saveResult = true;
                                } catch (Exception e) { /* Do nothing */ }
                            }
                        }

                        reader.close();
                        connection.disconnect();
                    } catch (Exception e) {
                        // A batch cut short is not done
                        saveResult = false;
                    }

                    // Remove item from database or increment failure count
                    if (saveResult) {
                        database.removeItem(item);
                    } else {
                        // Check if we have reached maximum allowed attempts
                        if (item.getCount() > SettingsStore.getMaxThreads(context)) {
                            database.removeItem(item);
                        } else {
                            // Increment failure count and store it
                            feedback = item;
                            feedback.increment();

                            database.updateItem(feedback);
                        }
                    }
                }

                // Close the database instances
                db.close();
                database.close();
            } catch (Exception e) { /* Do nothing */ }
        }

        // ------------------------
        // download database
        // ------------------------
        private static boolean downloadDatabase(Context context) {
            try {
                String _newSearchFile = "";
                String _baseDownloadURL = "";

                // Setup path to download database file to
                File rootPath = new File(context.getFilesDir() + "");
                if(!rootPath.exists()) rootPath.mkdirs();
                if(!rootPath.exists()) return false;

                _newSearchFile = context.getFilesDir() + "/SearchDatabase";

                // Read the download url from the settings
                _baseDownloadURL = SettingsReader.readSetting(context, "search_db_url");
                URL gUrl = new URL(_baseDownloadURL);

                URLConnection cnConnection = gUrl.openConnection();
                cnConnection.setReadTimeout(60000);
                cnConnection.connect();
                // getting file length
                int lenghtOfFile = cnConnection.getContentLength();
                // input stream to read file
                InputStream stream = new BufferedInputStream(cnConnection.getInputStream());
                // Output stream to write file
                OutputStream output = new FileOutputStream(_newSearchFile);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = stream.read(data)) != -1) {
                    total += count;
                    // progress percentage (not used)
                    long resulted = lenghtOfFile > 0 ? total * 100 / lenghtOfFile : 0;
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();
                // closing streams
                output.close();
                stream.close();

                // Successfully downloaded file now replace existing database
                // and check if new database has at least one record
                SearchDatabase newDatabase = new SearchDatabase(context);
                if (newDatabase.replaceDatabase(_newSearchFile) && newDatabase.count() > 0) {
                    newDatabase.close();
                    return true;
                }

                newDatabase.close();
                return false;
            } catch (Exception e) { /* Do nothing */ }

            // Something is wrong
            return false;
        }

    }

}
