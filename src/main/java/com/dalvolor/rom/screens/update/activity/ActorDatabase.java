/*
 * Keeps a local SQLite table of records (key, name, tag, integer) and keeps it in step with a
 * remote server. The outer helper owns the database file. It can swap the whole file for a
 * downloaded copy and offers counting, random sampling, lookup, search and upsert. ActorUpdater
 * works on a background thread: it reads a remote version line, downloads the full database when
 * the stored version string differs or the local row count exceeds the remote one, then replays
 * numbered edit pages from the last applied page up to a remote maximum. Pages that apply nothing
 * are queued in RetryStore and retried, and progress is kept in SettingsPrefs, where -2 marks a
 * full download still pending.
 */
package com.dalvolor.rom.screens.update.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.cache.RetryStore;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.features.common.helpers.PackedRecord;
import com.dalvolor.rom.core.common.utils.Utils;

import app.launch.TagItem;
import app.settings.IdCount;
import app.settings.SettingsStore;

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
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

/**
 * Each query method opens the database with getWritableDatabase. Several write methods close it
 * afterwards, and the next call simply reopens it.
 */
public class ActorDatabase extends SQLiteOpenHelper {
    /**
     * Kept so replaceDatabase can overwrite the very file this helper opens.
     */
    private String databasePath = "";
    public ActorDatabase(Context context) {
        super(context, "ActorDatabase", null, 1);
        // getDatabaseName returns the "ActorDatabase" name given to super, so the path is the file
        // SQLiteOpenHelper manages.
        databasePath = context.getDatabasePath(getDatabaseName()).getPath();
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order i, n, c, g matters because every reader uses SELECT * and reads by index 0
        // to 3.
        String actorsQuery = "CREATE TABLE actors(i TEXT PRIMARY KEY,n TEXT,c TEXT,g INTEGER)";
        db.execSQL(actorsQuery);
    }
    /**
     * The schema version is 1 and nothing is migrated, so raising the version would leave the
     * table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    /**
     * Closes the helper before copying so no open connection holds the old file, then opens and
     * closes a writable connection on the new file. Any exception, including from that reopen,
     * yields false rather than propagating.
     */
    public boolean replaceDatabase(String path) throws IOException {
        boolean result = false;
        try {
            close();
            File source = new File(path);
            File dest = new File(databasePath);
            // Files.copy needs API 26, so older devices fall back to Utils.copyFile.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Files.copy(source.toPath(),dest.toPath(),StandardCopyOption.REPLACE_EXISTING);
            else Utils.copyFile(source,dest);
            getWritableDatabase().close();
            result = true;
        }
        catch (Exception ignored){}
        return result;
    }
    public ArrayList<PackedRecord> getRandomActors() {
        ArrayList<PackedRecord> actorsList = new ArrayList<PackedRecord>();
        try {
            // SQLite shuffles and caps the sample at 100 rows. A table with 30 rows returns all 30
            // in random order.
            String selectQuery = "SELECT  * FROM actors ORDER BY RANDOM() LIMIT 100";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            // Walks the cursor from last to first, so the list is the cursor order reversed. An
            // empty result leaves the list empty.
            if (cursor.moveToLast()) {
                do {
                    PackedRecord actor = new PackedRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2),cursor.getInt(3));
                    actorsList.add(actor);
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }
        catch (Exception ignored){}
        return actorsList;
    }
    public int countActors() {
        int count = 0;
        try {
            // Counts by fetching every row and reading getCount. An empty table and a failed query
            // both return 0, so callers can't tell them apart.
            String query = "SELECT  * FROM actors";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            count = cursor.getCount();
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
        catch (Exception ignored){}
        return count;
    }
    public int countActorsWhere(String where){
        int count = 0;
        try {
            // The argument is appended directly after the table name, so it must start with a
            // space, e.g. " WHERE g=1". An empty string counts every row.
            String query = "SELECT  * FROM actors" + where;
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            count = cursor.getCount();
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
        catch (Exception ignored){}
        return count;
    }
    public void clearActors() {
        SQLiteDatabase db = this.getWritableDatabase();
        // An empty where clause makes SQLiteDatabase.delete remove every row.
        db.delete("actors", "", null);
        db.close();
    }
    public void deleteActor(String i) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Deletes by primary key. A key that matches no row deletes nothing, and errors are
            // swallowed.
            db.delete("actors", "i=?", new String[]{String.valueOf(i)});
            db.close();
        }
        catch (Exception ignored) {
        }
    }
    /**
     * Upserts by key. It first updates the row whose i equals getKey and inserts only when the
     * update touched 0 rows, so saving the same key twice leaves one row holding the latest
     * values.
     */
    public void saveActor(PackedRecord actor) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("i", actor.getKey());
        values.put("n", actor.getHost());
        values.put("c", actor.getTag());
        values.put("g", actor.getPort());

        // update returns the number of rows changed. Because i is the primary key, this is 0 or 1.
        int rows = db.update("actors", values, "i=?", new String[]{String.valueOf(actor.getKey())});

        if (rows == 0) {
            db.insert("actors", null, values);
        }
        db.close();
    }
    public PackedRecord findActor(String i) {
        PackedRecord actor;
        try {
           String selectQuery = "SELECT  * FROM actors WHERE i=?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(i)});
            actor = null;
            // At most one row can match the primary key. No match, or any exception, returns null.
            if (cursor.moveToLast()) {
                actor = new PackedRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            }
            try {
                cursor.close();
            }
            catch (Exception eec) {}
            return actor;
        }
        catch (Exception ignored) {
            actor = null;
        }
        return actor;
    }
    public ArrayList<TagItem> getAllActors() {
        ArrayList<TagItem> movieList = new ArrayList<TagItem>();
        try {
            String selectQuery = "SELECT  * FROM actors";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToLast()) {
                do {
                    // Only the key and name columns are carried over, each with a false flag. The
                    // list comes out in reverse cursor order.
                    TagItem actor = new TagItem(cursor.getString(0), cursor.getString(1),false);
                    movieList.add(actor);
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }
        catch (Exception e1) {}
        return movieList;
    }
    /**
     * Returns the live cursor, which the caller must close, or null if the query throws. The text
     * is wrapped in % so it matches anywhere in the name, e.g. "an" becomes "%an%".
     */
    public Cursor searchActors(String txt) {
        try {
            String selectQuery = "SELECT  * FROM actors WHERE n LIKE ?";
            String pattern = "%" + txt + "%";
            // When Utils reports a marker in the text, the cleaned text is matched against the SQL
            // expression from Utils.normalizeNExpr instead of the raw n column.
            if(Utils.hasAnyMarker(txt)){
                String cleanedText = Utils.cleanText(txt);
                selectQuery = "SELECT  * FROM actors WHERE " + Utils.normalizeNExpr() + " LIKE ?";
                pattern = "%" + cleanedText + "%";
            }
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{pattern});
            return cursor;
        }
        catch (Exception ignored) {
        }
        return null;
    }
    public Cursor queryActors(String where) {
        try {
            // Same rule as countActorsWhere: the clause needs a leading space. The returned cursor
            // is the caller's to close.
            String selectQuery = "SELECT  * FROM actors" + where;
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            return cursor;
        }
        catch (Exception e1) {}
        return null;
    }
    /**
     * Static state is shared across all update runs.
     */
    public static class ActorUpdater {
        /**
         * updateState starts at -1, is set to 1 while a pending full download runs, and to 9 when
         * the worker thread ends. isUpdating is true from startUpdate until that thread finishes.
         */
        public static int updateState = -1;
        public static boolean isUpdating = false;
        /**
         * Streams the remote file into the app files folder, copies it over the live database, and
         * reports success only if the copy succeeded and the new table holds at least one row.
         */
        private static boolean downloadDatabase(Context context) {
            boolean success = false;
            try {
                File folder = new File(context.getFilesDir() + "");
                // have the object build the directory structure, if needed.
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                boolean folderExists = (folder.exists());
                if(folderExists) {
                    String fileName = context.getFilesDir()+"/ActorDatabase";
                    try {
                        new File(fileName).delete();
                    }
                    catch (Exception ignored){
                    }
                    URL url = new URL(SettingsReader.readSetting(context, "actor_db_url"));
                    // This connection is used only to read the content length. The bytes are read
                    // through url.openStream, which is a second request to the same URL.
                    URLConnection urlConnection = url.openConnection();
                    urlConnection.connect();
                    long total = 0;
                    int count;
                    // getContentLength returns -1 when the server sends no length.
                    int fileLength = urlConnection.getContentLength();
                    // download the file
                    InputStream input = new BufferedInputStream(url.openStream());
                    OutputStream output = new FileOutputStream(fileName);
                    byte data[] = new byte[1024];
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Percentage of bytes read so far. For example, 512 of 2048 gives 25, and
                        // it stays 0 when the length is unknown.
                        long progress = fileLength > 0 ? total * 100 / fileLength : 0;
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    ActorDatabase db = new ActorDatabase(context);
                    if (db.replaceDatabase(fileName)) {
                        // A downloaded database with an empty table counts as a failure, so
                        // callers keep their markers unchanged.
                        success = db.countActors() > 0;
                    }
                    db.close();
                }
            }
            catch (Exception ignored) {
            }
            return success;
        }

        /**
         * Every path returns false, and startUpdate ignores the result. The useful effects are the
         * database edits and the SettingsPrefs values it writes.
         */
        private static boolean checkForUpdates(Context context) {
            try {
                String server = SettingsReader.readSetting(context, "actor_edit_url");
                String versionUrl = SettingsReader.readSetting(context, "actor_version_url");
                String lastEditUrl = SettingsReader.readSetting(context, "actor_last_edit_url");
                long lastEditActors = SettingsPrefs.getLastEditActors(context);
                // Sentinels that stay in place when no version line parses.
                String amalv = "-1";

                int actorsCountGlobal = -1;
                long rColUpdate = -1;
                HttpsURLConnection urlConnection = (HttpsURLConnection)
                        new URL(versionUrl).openConnection();
                urlConnection.setConnectTimeout(60000);
                BufferedReader pageReader = new BufferedReader(new InputStreamReader(
                        urlConnection.getInputStream()));
                String inLine;
                int actorsCount;
                while ((inLine = pageReader.readLine()) != null) {
                    if (!inLine.trim().isEmpty()) {
                        try {
                            // Each non-blank line has the form version#count#page, e.g.
                            // "7#1500#42" gives amalv "7", count 1500 and page 42. The last
                            // parsable line wins. If the count fails to parse, amalv is already
                            // overwritten but the page keeps its earlier value.
                            String[] arr = inLine.trim().split("#");
                            amalv = arr[0];
                            actorsCountGlobal = Integer.parseInt(arr[1]);
                            rColUpdate = Long.parseLong(arr[2]);//last update actor id
                        }
                        catch (Exception ignored) {
                        }
                    }
                }
                pageReader.close();
                urlConnection.disconnect();
                // Without both a version and a page number nothing further is attempted.
                if (rColUpdate == -1 || amalv.equals("-1")) return false;
                boolean refreshActors = false;
                try {
                    ActorDatabase actors = new ActorDatabase(context);
                    actorsCount = actors.countActors();
                    // A local table larger than the remote count forces a full download, as does a
                    // version change.
                    if (actorsCount > actorsCountGlobal) refreshActors = true;
                    actors.close();
                }
                catch (Exception ignored) {
                }
                try {
                    // After a successful full download, both the version and its page are stored.
                    // Edit replay then starts from that page rather than from an older local
                    // position.
                    if (!SettingsPrefs.getAmalv(context).equals(amalv) || refreshActors) {
                        if (downloadDatabase(context)) {
                            SettingsPrefs.setAmalv(context,amalv);
                            SettingsPrefs.setLastEditActors(context, rColUpdate);
                            lastEditActors = rColUpdate;
                        }
                    }
                    urlConnection = (HttpsURLConnection)
                            new URL(lastEditUrl).openConnection();
                    urlConnection.setConnectTimeout(60000);
                    pageReader = new BufferedReader(new InputStreamReader(
                            urlConnection.getInputStream()));
                    long key = -1;
                    while ((inLine = pageReader.readLine()) != null) {
                        if (!inLine.trim().isEmpty()) {
                            try {
                                // The last-edit file gives the highest page number. The last
                                // parsable line is used.
                                key = Long.parseLong(inLine.trim());
                            }
                            catch (Exception ignored) {
                            }
                        }
                    }
                    pageReader.close();
                    urlConnection.disconnect();
                    if (key == -1) return false;
                    // continue after the last locally applied page
                    if (rColUpdate <= lastEditActors) rColUpdate = lastEditActors + 1;
                    ActorDatabase db = new ActorDatabase(context);
                    // Inclusive of key, so with start 51 and key 53, pages 51, 52 and 53 are
                    // fetched.
                    for (; rColUpdate <= key; rColUpdate++) {
                        if(rColUpdate > 0){
                            long progress = rColUpdate * 100 / key;
                        }
                        // The page URL is the edit base URL followed by the page number.
                        String pageUrl = server + rColUpdate;
                        boolean hasCol = false;
                        try {
                            //Get Page
                            urlConnection = (HttpsURLConnection)
                                    new URL(pageUrl).openConnection();
                            urlConnection.setConnectTimeout(60000);
                            pageReader = new BufferedReader(new InputStreamReader(
                                    urlConnection.getInputStream()));
                            while ((inLine = pageReader.readLine()) != null) {
                                if (!inLine.trim().isEmpty()) {
                                    try {
                                        // Line commands: "!id" deletes that key, "#clear" empties
                                        // the table, "#red" forces a full download, and any other
                                        // line is parsed as a record and upserted.
                                        if (inLine.startsWith("!"))
                                            db.deleteActor(inLine.replace("!", "").trim());
                                        else if (inLine.startsWith("#clear")) db.clearActors();
                                        else if(inLine.startsWith("#red") ){
                                            // -2 is written before the download so that, if the
                                            // download fails or is interrupted, the next
                                            // startUpdate sees -2 and retries the full download.
                                            SettingsPrefs.setLastEditActors(context,-2);
                                            if(downloadDatabase(context)){
                                                SettingsPrefs.setLastEditActors(context,-1);
                                            }
                                        }
                                        else db.saveActor(PackedRecord.parse(inLine));
                                        // Set only when a line was applied without throwing, so a
                                        // page whose lines all fail counts as empty.
                                        hasCol = true;
                                    }
                                    catch (Exception ignored) {
                                    }
                                }
                            }
                            pageReader.close();
                            urlConnection.disconnect();
                            //END GET Page
                        }
                        catch (Exception ignored) {
                        }
                        // An applied page advances the stored position. A failed or empty page is
                        // queued for retry, and the loop still moves on.
                        if (hasCol) SettingsPrefs.setLastEditActors(context,rColUpdate);
                        else{
                            recordVersion(context,rColUpdate);
                        }
                    }
                    // Queued pages, including the ones just added, are retried once the main loop
                    // ends.
                    refreshActors(context);
                }
                catch (Exception ignored) {
                }
            }
            catch (Exception ignored) {
                return false;
            }
            return false;
        }
        /**
         * Queues a page number with an attempt count of 0. A failure to queue is ignored.
         */
        private static void recordVersion(Context context,long key){
            try{
                RetryStore retryStore = new RetryStore(context);
                retryStore.insertRecord(new IdCount(key,0));
                retryStore.close();
            }
            catch (Exception ignored){}
        }

        /**
         * Re-fetches every queued page with the same line commands as checkForUpdates. A page that
         * applies any line is removed from the queue. On failure, a page whose count already
         * exceeds SettingsStore.getPageSize is dropped; otherwise its count goes up by one and it
         * stays queued. With a limit of 5, a page keeps being retried until it fails while holding
         * count 6.
         */
        private static void refreshActors(Context context) {
            try{
                RetryStore queue = new RetryStore(context);
                ArrayList<IdCount> list = queue.getAllRecords();
                ActorDatabase db = new ActorDatabase(context);
                for (IdCount vs : list) {
                    boolean hasCol = false;
                    try {
                        //Get Page
                        HttpsURLConnection urlConnection = (HttpsURLConnection)
                                new URL(SettingsReader.readSetting(context, "actor_edit_url") + vs.getId()).openConnection();
                        urlConnection.setConnectTimeout(60000);
                        BufferedReader pageReader = new BufferedReader(new InputStreamReader(
                                urlConnection.getInputStream()));
                        String inLine;
                        while ((inLine = pageReader.readLine()) != null) {
                            if (!inLine.trim().isEmpty()) {
                                try {
                                    if (inLine.startsWith("!"))
                                        db.deleteActor(inLine.replace("!", "").trim());
                                    else if (inLine.startsWith("#clear")) db.clearActors();
                                    else if(inLine.startsWith("#red") ){
                                        SettingsPrefs.setLastEditActors(context,-2);
                                        if(downloadDatabase(context)){
                                            SettingsPrefs.setLastEditActors(context,-1);
                                        }
                                    }
                                    else db.saveActor(PackedRecord.parse(inLine));
                                    hasCol = true;
                                }
                                catch (Exception ignored) {
                                }
                            }
                        }
                        pageReader.close();
                        urlConnection.disconnect();
                        //END GET Page
                    }
                    catch (Exception ignored) {
                    }
                    if (hasCol) queue.deleteRecord(vs);
                    else if (vs.getCount() > SettingsStore.getPageSize(context)) {
                        queue.deleteRecord(vs);
                    } else {
                        vs.increment();
                        queue.updateRecord(vs);
                    }
                }
                db.close();
                queue.close();
            }
            catch (Exception e){}
        }

        /**
         * Runs the update on a new thread and returns at once. The actors argument is only checked
         * for null. A stored -2 means a full download is pending. Edits are replayed only after
         * that download succeeds and resets the marker to -1, and otherwise the marker stays -2
         * for the next run.
         */
        public static void startUpdate(final  ActorDatabase actors, final Context context){
            try {
                isUpdating = true;
                if (actors == null) return;
                final long lastEditActors = SettingsPrefs.getLastEditActors(context);
                Thread thread = new Thread(new Runnable(){
                    @Override
                    public void run(){
                        try{
                            if(lastEditActors == -2){
                                updateState = 1;
                                if(downloadDatabase(context)) {
                                    SettingsPrefs.setLastEditActors(context, -1);
                                    checkForUpdates(context);
                                }
                            }
                            else {
                                checkForUpdates(context);
                            }
                        }
                        catch (Exception ignored){}
                        // Reached even when the work throws, because the try block above swallows
                        // every exception.
                        updateState = 9;
                        isUpdating = false;
                    }
                });

                thread.start();
            }
            catch (Exception ignored){}
        }
    }
}
