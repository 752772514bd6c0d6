/*
 * Keeps a local SQLite table of video records current with a remote source and answers lookups on
 * it. Updater.start4 starts a background thread: when the stored last-edit marker is -2, it first
 * downloads a whole database file and copies it over this helper's file. sync then compares a
 * remote version line and row count with local state, downloads again when they differ, and
 * applies numbered edit files one by one. Edits that fail go to a RetryDatabase queue, which
 * flushQueue retries. The static fields progress, state and running are shared between that thread
 * and whoever polls them. Every query builds PageRecord from columns by position and adds "p = 0"
 * while DebugFlags.restrictedMode is set.
 */
package com.dalvolor.rom.feature.update.TextResources;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Build;

import com.dalvolor.rom.core.sync.actions.PostSyncAction;
import com.dalvolor.rom.player.episodes.common.RetryDatabase;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.ui.library.lists.DebugFlags;
import com.dalvolor.rom.app.library.items.Bootstrap;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.app.ui.screens.ConfigFlags;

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

public class VideoDatabase extends SQLiteOpenHelper
{
    /**
     * Holds process-wide update status in static fields that other threads can poll. Each call to
     * start4 resets the fields before any work begins.
     */
    public static class Updater {
        /**
         * download fills 0–50 of this range. The edit loop in sync fills startP up to startP +
         * maxP. The value -1 means no progress has been reported yet.
         */
        public static int progress = -1; // 0-100 for updating db
        /**
         * Values used in this class: -1 after a reset, 1 while the full-download path of start4
         * runs, 2 when that path meets a large backlog, and 9 when the thread ends.
         */
        public static int state = -1; // 9 once the update thread has finished
        public static boolean running = false;

        /**
         * The database argument is only checked for null. The thread opens its own VideoDatabase
         * instances through download and sync.
         */
        public static void start4(VideoDatabase database, Context context, boolean skipAlert)
        {
            try {
                running = true;
                progress = -1;
                state = -1;

                // With no database, no thread starts, so Bootstrap and PostSyncAction are not
                // reached from this call.
                if (database == null) return;

                // Read once on the caller's thread and captured by the runnable, so later changes
                // to the stored marker do not affect this run.
                long lastEdit = SettingsPrefs.getLastEditVitem(context);

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // -2 marks that a full re-download is required
                            if (lastEdit == -2) {
                                // State 1 tells the backlog checks in sync and flushQueue to
                                // record state 2 instead of calling ConfigFlags.start, because a
                                // full download is already under way.
                                state = 1;
                                if (download(context))
                                {
                                    // Marker -1 makes sync start edits at item 0 (from = -1 + 1).
                                    // If the download fails, sync is skipped and the marker stays
                                    // -2, so the next start4 tries the full download again.
                                    SettingsPrefs.setLastEditVitem(context, -1);
                                    sync(context, skipAlert);
                                }
                            } else {
                                sync(context, skipAlert);
                            }
                        } catch (Exception ignored) {}

                        // These run whether sync finished or threw, and sync's return value is
                        // ignored, so Bootstrap always hears that loading is over.
                        state = 9;
                        running = false;
                        Bootstrap.loaded = true;
                        Bootstrap.startIfReady(context);

                        // Exceptions from PostSyncAction are swallowed, so they cannot undo the
                        // finished state set above.
                        try {
                            PostSyncAction.run(context);
                        }catch (Exception ignored){}
                    }
                });

                thread.start();
            } catch (Exception ignored) {
                // Marks the update as finished when the thread could not be created or started.
                state = 9;
            }
        }

        /**
         * Streams the file named by the setting "video_db_url" into the app files directory, then
         * replaces the helper's database file with it through importFrom. Returns true only when
         * the import succeeded and the table then holds at least one row. Any exception gives
         * false.
         */
        private static boolean download(Context context)
        {
            try {
                File checkDir = new File(context.getFilesDir() +"");
                if (!checkDir.exists()) checkDir.mkdirs();
                // If the files directory still does not exist after mkdirs, there is nowhere to
                // write, so the method gives up.
                if (!checkDir.exists()) return false;

                String pth = context.getFilesDir() +"/VideoDatabase";
                File file = new File(pth);
                // Removes a leftover download from an earlier run. The result is ignored, so a
                // missing file is not an error.
                file.delete();

                String url = SettingsReader.readSetting(context, "video_db_url");

                URL u = new URL(url);
                URLConnection connection = u.openConnection();
                // A read that stalls for 60000 ms (one minute) throws, and the outer catch turns
                // that into false.
                connection.setReadTimeout(1 * 60000);
                connection.connect();
                // getContentLength returns -1 when the server sends no length. The guard below
                // then leaves progress unchanged for the whole download.
                int fileLength = connection.getContentLength();
                InputStream inputStream = new BufferedInputStream(connection.getInputStream());
                OutputStream outputStream = new FileOutputStream(pth);

                byte[] data = new byte[1024];
                long total = 0;
                int count;
                while ((count = inputStream.read(data)) != -1)
                {
                    total += count;
                    // Maps the download onto the first half of the bar. For example, 512000 of
                    // 1024000 bytes gives 50 percent, halved to 25. total is a long, so total *
                    // 100 is computed in long arithmetic.
                    if (fileLength > 0) progress = (int) ((total * 100) / fileLength) / 2;
                    outputStream.write(data, 0, count);
                }

                outputStream.flush();
                outputStream.close();
                inputStream.close();

                // A fresh helper is used because importFrom closes the helper and overwrites its
                // file at databasePath.
                VideoDatabase database = new VideoDatabase(context);
                boolean success = database.importFrom(pth);
                // count() counts every row without the restrictedMode filter, so a file whose rows
                // all have nonzero p still counts as success.
                if (success && database.count() > 0)
                {
                    database.close();
                    return true;
                }
                else
                {
                    database.close();
                }
            }
            catch (Exception ignored) {}

            return false;
        }

        /**
         * Brings the local table up to the remote last edit using three URLs from SettingsReader.
         * The version URL gives the version, row count and the last edit included in the full
         * file. The last-edit URL gives the newest edit number. The edit URL base, with the edit
         * number appended, gives each edit. Every return in this method is false; its effects show
         * only in the database, SettingsPrefs, the retry queue and progress.
         */
        private static boolean sync(Context context, boolean skipAlert)
        {
            try {
                String editUrl = SettingsReader.readSetting(context, "video_edit_url");
                String versionUrl = SettingsReader.readSetting(context, "video_version_url");
                String lastEditUrl = SettingsReader.readSetting(context, "video_last_edit_url");
                String version = "-1";
                long from;
                long upto = -1;
                long localLastEdit = SettingsPrefs.getLastEditVitem(context);
                int dbCount = -1;
                boolean localHasMoreRows = false;

                HttpsURLConnection connection = (HttpsURLConnection) new URL(versionUrl).openConnection();
                connection.setConnectTimeout(1 * 60000);
                connection.setReadTimeout(1 * 60000);

                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;

                // Each line: version#rowCount#lastIncludedItem
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty()) continue;

                    try {
                        String[] parts = line.trim().split("#");
                        version = parts[0];
                        dbCount = Integer.parseInt(parts[1]);
                        upto = Long.parseLong(parts[2]);
                    }catch (Exception ignored){}
                }
                reader.close();
                connection.disconnect();

                // If no line supplied all three fields, nothing is downloaded or applied and the
                // retry queue is not flushed.
                if (upto == -1 || version.equals("-1")) return false;

                try
                {
                    VideoDatabase localDatabase = new VideoDatabase(context);
                    // A local table with more rows than the remote count forces a download. For
                    // example, 1200 local rows against 1000 remote rows. If counting throws, the
                    // flag stays false.
                    localHasMoreRows = localDatabase.count() > dbCount;
                    localDatabase.close();
                }catch (Exception ignored) {}

                // A successful download stores the remote version through setKbv and moves the
                // last-edit marker to upto, because the file already contains edits up to upto. If
                // the download fails, the old version stays, so the next sync tries again.
                if (!SettingsPrefs.getKbv(context).equals(version) || localHasMoreRows)
                {
                    if (download(context))
                    {
                        SettingsPrefs.setKbv(context, version);
                        SettingsPrefs.setLastEditVitem(context, upto);
                        localLastEdit = upto;
                    }
                }

                // The newest edit number is taken from the last line of this response that parses
                // as a long.
                HttpsURLConnection con = (HttpsURLConnection) new URL(lastEditUrl).openConnection();
                con.setConnectTimeout(1 * 60000);
                con.setReadTimeout(1 * 60000);

                reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                long lastItem = -1;


                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty()) continue;

                    try {
                        lastItem = Long.parseLong(line.trim());
                    }catch (Exception ignored){}
                }
                reader.close();
                con.disconnect();

                // Without a remote last edit there is no range to apply, so the edit loop and
                // flushQueue are skipped.
                if (lastItem == -1) return false;

                int processed = 0;
                // The first edit to apply follows the last one stored. For example, a marker of 41
                // starts at 42. After a fresh full download with marker -1, it starts at 0.
                from = localLastEdit + 1;


                // When the backlog exceeds the threshold from SettingsStore.readNumber4, the
                // full-download path (state 1) records state 2. Otherwise ConfigFlags.start is
                // called unless skipAlert is set.
                if ((lastItem - from) > SettingsStore.readNumber4(context))
                {
                    if (state == 1) state = 2;
                    else if (!skipAlert) ConfigFlags.start(context);
                }

                VideoDatabase videoDatabase = new VideoDatabase(context);
                // Measured from upto rather than from, so processed can exceed totalEdits. For
                // example, upto 100 and lastItem 150 give 50. Starting at from = 0, percent would
                // pass 100, and the range check below then leaves progress unchanged.
                long totalEdits = lastItem - upto;
                int startP = 0;
                int maxP = 100;

                // The first half of the progress bar was used by a full download
                if (progress > 10)
                {
                    startP = 50;
                    maxP = 50;
                }

                for (long i = from;i <= lastItem;i++)
                {
                    processed += 1;

                    if (i > 0 && totalEdits > 0) {
                        int percent = startP + (int) ((processed * maxP) / totalEdits);
                        if (percent >= 0 && percent <= 100)
                            progress = percent;
                    }

                    boolean ok = false;
                    // For example, edit 42 is fetched from the edit URL base followed by "42".
                    String editItemUrl = editUrl + i;

                    try {
                        con = (HttpsURLConnection) new URL(editItemUrl).openConnection();
                        con.setConnectTimeout(1 * 60000);
                        con.setReadTimeout(1 * 60000);

                        reader = new BufferedReader(new InputStreamReader(con.getInputStream()));

                        while ((line = reader.readLine()) != null) {
                            if (line.trim().isEmpty()) continue;


                            try
                            {
                                // Per-line protocol of an edit file. A line starting with "!"
                                // deletes the id left after every "!" is removed. "#clear" empties
                                // the table. "#red" sets marker -2, runs a full download, and sets
                                // -1 if it succeeds. Any other line is parsed as a PageRecord and
                                // upserted through save.
                                if (line.startsWith("!"))
                                {
                                    videoDatabase.deleteById(line.replace("!", "").trim());
                                }
                                else if (line.startsWith("#clear"))
                                {
                                    videoDatabase.clear();
                                }
                                else if (line.startsWith("#red"))
                                {
                                    SettingsPrefs.setLastEditVitem(context, -2);
                                    if (download(context)) SettingsPrefs.setLastEditVitem(context, -1);
                                }
                                else
                                {
                                    videoDatabase.save(PageRecord.parse(line));
                                }

                                // An edit counts as applied when at least one of its lines went
                                // through without an exception. An empty response, or one where
                                // every line fails, counts as failed.
                                ok = true;
                            }catch (Exception ignored){}
                        }
                        reader.close();
                        con.disconnect();
                    }catch (Exception ignored){}

                    // Items that could not be applied are retried later
                    if (ok) SettingsPrefs.setLastEditVitem(context, i);
                    else enqueue(context, i);
                }

                // Runs after every pass that reached the edit loop. It also picks up entries
                // queued by earlier runs.
                flushQueue(context, skipAlert);

                return false;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Queues an edit number with a retry count of 0. If the insert throws, the edit is not
         * queued.
         */
        private static void enqueue(Context context, long editId)
        {
            try {
                RetryDatabase retryDatabase = new RetryDatabase(context);
                retryDatabase.insertEntry(new IdCount(editId, 0));
                retryDatabase.close();
            }catch(Exception ignored){}
        }

        /**
         * Retries every queued edit with the same line protocol as sync. Applied edits are removed
         * from the queue. Failed ones have their count raised until it passes
         * SettingsStore.getQueueCapacity.
         */
        private static void flushQueue(Context context, boolean skipAlert)
        {
            try {
                RetryDatabase retryDatabase  = new RetryDatabase(context);
                ArrayList<IdCount> all = retryDatabase.getAllEntries();
                VideoDatabase videoDatabase = new VideoDatabase(context);
                // Uses the same backlog rule as sync, measured by queue length instead of the
                // edit-number gap.
                if (all.size() > SettingsStore.readNumber4(context))
                {
                    if (state == 1) state = 2;
                    else if (!skipAlert) ConfigFlags.start(context);
                }

                for (int i = 0;i < all.size();i++)
                {
                    IdCount idCount = all.get(i);
                    boolean ok = false;

                    try {
                        // The edit URL is read again from the settings for each entry and has the
                        // queued id appended.
                        HttpsURLConnection con = (HttpsURLConnection) new URL(SettingsReader.readSetting(context, "video_edit_url") + idCount.getId()).openConnection();
                        con.setConnectTimeout(1 * 60000);
                        con.setReadTimeout(1 * 60000);

                        BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            if (line.trim().isEmpty()) continue;


                            try
                            {
                                if (line.startsWith("!"))
                                {
                                    videoDatabase.deleteById(line.replace("!", "").trim());
                                }
                                else if (line.startsWith("#clear"))
                                {
                                    videoDatabase.clear();
                                }
                                else if (line.startsWith("#red"))
                                {
                                    SettingsPrefs.setLastEditVitem(context, -2);
                                    if (download(context)) SettingsPrefs.setLastEditVitem(context, -1);
                                }
                                else
                                {
                                    videoDatabase.save(PageRecord.parse(line));
                                }

                                ok = true;
                            }catch (Exception ignored){}
                        }
                        reader.close();
                        con.disconnect();
                    }catch (Exception ignored){}

                    if (ok)
                    {
                        retryDatabase.deleteEntry(idCount);
                    }
                    else
                    {
                        // With a capacity of 3, an entry fails at counts 0, 1, 2 and 3, being
                        // raised each time. It is deleted after failing at count 4.
                        if (idCount.getCount() > SettingsStore.getQueueCapacity(context)) retryDatabase.deleteEntry(idCount);
                        else
                        {
                            idCount.increment();
                            retryDatabase.updateEntry(idCount);
                        }
                    }
                }

                videoDatabase.close();
                retryDatabase.close();
            }catch (Exception ignored) {}
        }
    }

    /**
     * Looks up one row by id on the AsyncTask background thread. run2 passes the database and id
     * as objects[0] and objects[1].
     */
    public static abstract class SingleQueryTask extends AsyncTask<Object, PageRecord, PageRecord> {
        /**
         * Static, so shared by every SingleQueryTask. run2 clears it before executing.
         */
        private static boolean cancelled;

        public void run2(VideoDatabase database, String id)
        {
            cancelled = false;
            execute(database, id);
        }

        @Override
        protected PageRecord doInBackground(Object... objects) {
            PageRecord record = null;

            try {
                String q = "SELECT  * FROM videos WHERE i=?";

                // In restricted mode, rows whose p is nonzero are not returned.
                if (DebugFlags.restrictedMode) q += " AND p = 0";

                SQLiteDatabase sqLiteDatabase = ((VideoDatabase)objects[0]).getWritableDatabase();
                Cursor cursor = sqLiteDatabase.rawQuery(q, new String[]{String.valueOf(objects[1])});

                if (cursor.moveToFirst() && !cancelled) {
                    do {
                        if (cancelled) break;

                        try
                        {
                            // Columns are read by position in the order of the CREATE TABLE in
                            // onCreate: 0 is i through 17 is p. A change to the schema must keep
                            // this order in every reader.
                            String va = cursor.getString(0);
                            String vb = cursor.getString(1);
                            String vc = cursor.getString(2);
                            String vd = cursor.getString(3);
                            String ve = cursor.getString(4);
                            int vf = cursor.getInt(5);
                            String vg = cursor.getString(6);
                            String vh = cursor.getString(7);
                            int vi = cursor.getInt(8);
                            int vj = cursor.getInt(9);
                            int vk = cursor.getInt(10);
                            int vl = cursor.getInt(11);
                            float vm = cursor.getFloat(12);
                            int vn = cursor.getInt(13);
                            int vo = cursor.getInt(14);
                            int vp = cursor.getInt(15);
                            int vq = cursor.getInt(16);
                            long vr = cursor.getLong(17);

                            // The id column is the primary key, so at most one row matches and
                            // record ends as that row or null.
                            record = new PageRecord(va, vb, vc, vd, ve, vf, vg, vh, vi, vj, vk, vl, vm, vn, vo, vp, vq, vr);
                        }catch(Exception ignored){}
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }catch(Exception ignored){}

            return record;
        }

        @Override
        protected void onPostExecute(PageRecord videoRecord) {
            super.onPostExecute(videoRecord);
        }
    }

    /**
     * Finds every row whose id shares the part before the first dot with the given id, on a
     * background thread.
     */
    public static abstract class PrefixQueryTask extends AsyncTask<Object, PageRecord, ArrayList<PageRecord>> {
        private boolean cancelled = false;

        public void run3(VideoDatabase database, String id)
        {
            cancelled = false;
            execute(database, id);
        }

        @Override
        protected ArrayList<PageRecord> doInBackground(Object... objects) {
            ArrayList<PageRecord> videoRecords = new ArrayList<>();

            try {
                String id = (String) objects[1];

                // An id without a dot returns an empty list without querying.
                if (!id.contains(".")) return videoRecords;

                // For example, "show.12" becomes "show.", and the LIKE pattern "show.%" matches
                // every id starting with that prefix.
                id = id.split("\\.")[0] + ".";
                String query = "SELECT  * FROM videos WHERE i LIKE ?";

                if (DebugFlags.restrictedMode) query += " AND p = 0";

                SQLiteDatabase sqLiteDatabase = ((VideoDatabase)objects[0]).getWritableDatabase();
                Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{id + "%"});

                if (cursor.moveToFirst() && !cancelled) {
                    do
                    {
                        String va = cursor.getString(0);
                        String vb = cursor.getString(1);
                        String vc = cursor.getString(2);
                        String vd = cursor.getString(3);
                        String ve = cursor.getString(4);
                        int vf = cursor.getInt(5);
                        String vg = cursor.getString(6);
                        String vh = cursor.getString(7);
                        int vi = cursor.getInt(8);
                        int vj = cursor.getInt(9);
                        int vk = cursor.getInt(10);
                        int vl = cursor.getInt(11);
                        float vm = cursor.getFloat(12);
                        int vn = cursor.getInt(13);
                        int vo = cursor.getInt(14);
                        int vp = cursor.getInt(15);
                        int vq = cursor.getInt(16);
                        long vr = cursor.getLong(17);

                        PageRecord record = new PageRecord(va, vb, vc, vd, ve, vf, vg, vh, vi, vj, vk, vl, vm, vn, vo, vp, vq, vr);
                        videoRecords.add(record);
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }catch(Exception ignored){}

            return videoRecords;
        }

        @Override
        protected void onPostExecute(ArrayList<PageRecord> videoRecordsSoFar) {
            super.onPostExecute(videoRecordsSoFar);
        }
    }

    /**
     * objects[1] is raw SQL appended to "SELECT  * FROM videos". It is expected to be blank or to
     * begin with a WHERE clause that " AND p = 0" can extend.
     */
    public static abstract class ListQueryTask extends AsyncTask<Object, PageRecord, ArrayList<PageRecord>> {
        private static boolean cancelled;

        /**
         * Called from doInBackground, so it runs on the background thread with the full match
         * count before any rows are read.
         */
        public abstract void onCountReady(int count);

        public void run4(VideoDatabase database, String id)
        {
            cancelled = false;
            execute(database, id);
        }

        /**
         * Static, so it stops the row loop of every running ListQueryTask at its next row.
         */
        public static void cancel()
        {
            cancelled = true;
        }

        @Override
        protected ArrayList<PageRecord> doInBackground(Object... objects) {
            ArrayList<PageRecord> videoRecords = new ArrayList<>();

            try {
                String q = "SELECT  * FROM videos" + ((String) objects[1]);

                // A blank suffix gets " WHERE p = 0". A non-blank one gets " AND p = 0" appended
                // to its end.
                if (DebugFlags.restrictedMode) q += (((String) objects[1]).trim().isEmpty() ? " WHERE" : " AND") + " p = 0";

                SQLiteDatabase sqLiteDatabase = ((VideoDatabase)objects[0]).getWritableDatabase();
                Cursor cursor = sqLiteDatabase.rawQuery(q, null);
                onCountReady(cursor.getCount());

                // Rows are read from last to first, so the list comes back in reverse of the
                // cursor order. A row that fails to read is skipped rather than ending the loop.
                if (cursor.moveToLast() && !cancelled) {
                    do {
                        if (cancelled) break;

                        try
                        {
                            String va = cursor.getString(0);
                            String vb = cursor.getString(1);
                            String vc = cursor.getString(2);
                            String vd = cursor.getString(3);
                            String ve = cursor.getString(4);
                            int vf = cursor.getInt(5);
                            String vg = cursor.getString(6);
                            String vh = cursor.getString(7);
                            int vi = cursor.getInt(8);
                            int vj = cursor.getInt(9);
                            int vk = cursor.getInt(10);
                            int vl = cursor.getInt(11);
                            float vm = cursor.getFloat(12);
                            int vn = cursor.getInt(13);
                            int vo = cursor.getInt(14);
                            int vp = cursor.getInt(15);
                            int vq = cursor.getInt(16);
                            long vr = cursor.getLong(17);

                            PageRecord record = new PageRecord(va, vb, vc, vd, ve, vf, vg, vh, vi, vj, vk, vl, vm, vn, vo, vp, vq, vr);
                            videoRecords.add(record);
                        }catch(Exception ignored){}

                    } while (cursor.moveToPrevious());
                }

                cursor.close();
            }catch(Exception ignored){}

            return videoRecords;
        }

        @Override
        protected void onProgressUpdate(PageRecord... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(ArrayList<PageRecord> videoRecordsSoFar) {
            super.onPostExecute(videoRecordsSoFar);
        }
    }

    /**
     * Full path of this helper's database file. importFrom copies downloaded files here.
     */
    private String databasePath = "";

    public VideoDatabase(Context context)
    {
        // The file is named "VideoDatabase" at schema version 1. It lives in the database
        // directory, apart from the download of the same name in the files directory.
        super(context, "VideoDatabase", null, 1);
        databasePath = context.getDatabasePath(getDatabaseName()).getPath();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // p is declared LONG, which SQLite maps to integer affinity. The column order here fixes
        // the cursor indexes used by every reader.
        sqLiteDatabase.execSQL("CREATE TABLE videos(i TEXT PRIMARY KEY,ti TEXT,ca TEXT,se TEXT,ac TEXT,t INTEGER,c INTEGER,l INTEGER,ts INTEGER,s INTEGER,ec INTEGER,y INTEGER,r FLOAT,a INTEGER,pc INTEGER,q INTEGER,d INTEGER,p LONG)");
    }

    /**
     * With the version fixed at 1, SQLiteOpenHelper does not call this method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Changes only an existing row with the record's id. If no row has that id, nothing is
     * written.
     */
    public void update(PageRecord record)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("i", record.getAddress());
        contentValues.put("ti", record.getTitle());
        contentValues.put("ca", record.getNote());
        contentValues.put("se", record.getDetail());
        contentValues.put("ac", record.getAltText());
        contentValues.put("t", record.getIndexValue());
        contentValues.put("c", record.getTailText());
        contentValues.put("l", record.getTrailer());
        contentValues.put("ts", record.getKind());
        contentValues.put("s", record.getCategory());
        contentValues.put("ec", record.getSign());
        contentValues.put("y", record.getCount());
        contentValues.put("r", record.getWeight());
        contentValues.put("a", record.getCopies());
        contentValues.put("pc", record.getStage());
        contentValues.put("q", record.getTypeCode());
        contentValues.put("d", record.getAmount());
        contentValues.put("p", record.getTimestamp());

        sqLiteDatabase.update("videos", contentValues, "i=?", new String[]{String.valueOf(record.getAddress())});

        // Closing the handle from getWritableDatabase means the next call on this helper reopens
        // the database.
        sqLiteDatabase.close();
    }

    /**
     * Removes every row but keeps the table, so later saves still work.
     */
    public void clear()
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL("delete from videos");
        sqLiteDatabase.close();
    }

    /**
     * Upserts a record by id. The sync edit lines and flushQueue use this method.
     */
    public void save(PageRecord record)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("i", record.getAddress());
        contentValues.put("ti", record.getTitle());
        contentValues.put("ca", record.getNote());
        contentValues.put("se", record.getDetail());
        contentValues.put("ac", record.getAltText());
        contentValues.put("t", record.getIndexValue());
        contentValues.put("c", record.getTailText());
        contentValues.put("l", record.getTrailer());
        contentValues.put("ts", record.getKind());
        contentValues.put("s", record.getCategory());
        contentValues.put("ec", record.getSign());
        contentValues.put("y", record.getCount());
        contentValues.put("r", record.getWeight());
        contentValues.put("a", record.getCopies());
        contentValues.put("pc", record.getStage());
        contentValues.put("q", record.getTypeCode());
        contentValues.put("d", record.getAmount());
        contentValues.put("p", record.getTimestamp());

        // Insert only when no existing row was updated
        long id = sqLiteDatabase.update("videos", contentValues, "i=?", new String[]{String.valueOf(record.getAddress())});
        if (id == 0) sqLiteDatabase.insert("videos", null, contentValues);

        sqLiteDatabase.close();
    }

    /**
     * Returns the row with this id, or null when it is missing, hidden by restricted mode, or the
     * read throws.
     */
    public PageRecord findById(String videoId)
    {
        PageRecord record = null;

        try {
            String selectQuery = "SELECT  * FROM videos WHERE i=?";

            if (DebugFlags.restrictedMode) selectQuery += " AND p = 0";

            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(videoId)});

            if (cursor.moveToFirst()) {
                do {
                    try {
                        String va = cursor.getString(0);
                        String vb = cursor.getString(1);
                        String vc = cursor.getString(2);
                        String vd = cursor.getString(3);
                        String ve = cursor.getString(4);
                        int vf = cursor.getInt(5);
                        String vg = cursor.getString(6);
                        String vh = cursor.getString(7);
                        int vi = cursor.getInt(8);
                        int vj = cursor.getInt(9);
                        int vk = cursor.getInt(10);
                        int vl = cursor.getInt(11);
                        float vm = cursor.getFloat(12);
                        int vn = cursor.getInt(13);
                        int vo = cursor.getInt(14);
                        int vp = cursor.getInt(15);
                        int vq = cursor.getInt(16);
                        long vr = cursor.getLong(17);

                        record = new PageRecord(va, vb, vc, vd, ve, vf, vg, vh, vi, vj, vk, vl, vm, vn, vo, vp, vq, vr);
                    } catch (Exception ignored) {
                    }
                } while (cursor.moveToNext());
            }

            sqLiteDatabase.close();
            cursor.close();
        }catch (Exception ignored){}

        return record;
    }

    /**
     * Always filters on p = 0, whatever restrictedMode says. A row whose p is nonzero therefore
     * counts as absent. When the query throws, the result is false.
     */
    public boolean isAbsent(String id)
    {
        boolean absent = false;

        try {
            String selectQuery = "SELECT  * FROM videos WHERE i=? AND p = 0";
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            absent = cursor.getCount() == 0;

            cursor.close();
        }catch(Exception ignored){}

        return absent;
    }

    /**
     * Unlike isAbsent, this follows restrictedMode, so a row with nonzero p exists only while
     * restricted mode is off.
     */
    public boolean exists(String id)
    {
        boolean found = false;

        try {
            String selectQuery = "SELECT  * FROM videos WHERE i=?";

            if (DebugFlags.restrictedMode) selectQuery += " AND p = 0";

            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            found = cursor.getCount() > 0;

            sqLiteDatabase.close();
            cursor.close();
        }catch(Exception ignored){}

        return found;
    }

    /**
     * where is raw SQL appended to the query, using the same WHERE/AND rule as ListQueryTask.
     * Returns 0 when the query throws.
     */
    public int countMatching(String where)
    {
        int rowCount = 0;

        try {
            String selectQuery = "SELECT  * FROM videos" + where;

            if (DebugFlags.restrictedMode) selectQuery += (where.trim().isEmpty() ? " WHERE" : " AND") + " p = 0";

            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
            rowCount = cursor.getCount();

            try
            {
                cursor.close();
            }catch (Exception ignored) {}
        }catch(Exception ignored){}

        return rowCount;
    }

    /**
     * The ac column holds names wrapped in "#", and the pattern matches one whole name. For
     * example, "B" gives "%#B#%", which matches "#A#B#" but not "#A#BC#". Results are in reverse
     * cursor order.
     */
    public ArrayList<PageRecord> findByActor(String actor)
    {
        ArrayList<PageRecord> videoRecordsSoFar = new ArrayList<>();

        try {
            String selectQuery = "SELECT  * FROM videos WHERE ac LIKE ?";

            if (DebugFlags.restrictedMode) selectQuery += " AND p = 0";

            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{"%#" + actor + "#%"});

            if (cursor.moveToLast()) {
                do
                {
                    try {
                        String va = cursor.getString(0);
                        String vb = cursor.getString(1);
                        String vc = cursor.getString(2);
                        String vd = cursor.getString(3);
                        String ve = cursor.getString(4);
                        int vf = cursor.getInt(5);
                        String vg = cursor.getString(6);
                        String vh = cursor.getString(7);
                        int vi = cursor.getInt(8);
                        int vj = cursor.getInt(9);
                        int vk = cursor.getInt(10);
                        int vl = cursor.getInt(11);
                        float vm = cursor.getFloat(12);
                        int vn = cursor.getInt(13);
                        int vo = cursor.getInt(14);
                        int vp = cursor.getInt(15);
                        int vq = cursor.getInt(16);
                        long vr = cursor.getLong(17);

                        PageRecord record = new PageRecord(va, vb, vc, vd, ve, vf, vg, vh, vi, vj, vk, vl, vm, vn, vo, vp, vq, vr);
                        videoRecordsSoFar.add(record);
                    } catch (Exception ignored){}
                } while (cursor.moveToPrevious());
            }

            cursor.close();
        }catch(Exception ignored){}

        return videoRecordsSoFar;
    }

    /**
     * Returns an open cursor that the caller must close, or null when building the query throws.
     * The title is matched as a substring anywhere in the column.
     */
    public Cursor searchByTitle(String titleCheck) {
        Cursor cursor = null;

        try {
            String selectQuery = "SELECT  * FROM videos WHERE ti LIKE ?";

            if (DebugFlags.restrictedMode) selectQuery += " AND p = 0";

            // When Utils.hasAnyMarker finds a marker in the input, the input is passed through
            // Utils.cleanText. The match then runs against the expression from
            // Utils.normalizeTiExpr instead of the raw ti column.
            if (Utils.hasAnyMarker(titleCheck))
            {
                titleCheck = Utils.cleanText(titleCheck);
                selectQuery = "SELECT  * FROM videos WHERE " + Utils.normalizeTiExpr() + " LIKE ?";

                if (DebugFlags.restrictedMode) selectQuery += " AND p = 0";
            }

            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{"%" + titleCheck + "%"});
        } catch (Exception ignored) {}

        return cursor;
    }

    /**
     * Returns one row chosen by SQLite's RANDOM(), or null on error or too few rows.
     */
    public PageRecord randomVideo()
    {
        PageRecord record = null;

        try {
            // count() ignores restrictedMode, so in restricted mode this can pass and the query
            // below can still return no row, leaving record null.
            if (count() <= 1) return null;

            String selectQuery = DebugFlags.restrictedMode ? "SELECT  * FROM videos WHERE p = 0 ORDER BY RANDOM() LIMIT 1" : "SELECT  * FROM videos ORDER BY RANDOM() LIMIT 1";

            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do
                {
                    try
                    {
                        String va = cursor.getString(0);
                        String vb = cursor.getString(1);
                        String vc = cursor.getString(2);
                        String vd = cursor.getString(3);
                        String ve = cursor.getString(4);
                        int vf = cursor.getInt(5);
                        String vg = cursor.getString(6);
                        String vh = cursor.getString(7);
                        int vi = cursor.getInt(8);
                        int vj = cursor.getInt(9);
                        int vk = cursor.getInt(10);
                        int vl = cursor.getInt(11);
                        float vm = cursor.getFloat(12);
                        int vn = cursor.getInt(13);
                        int vo = cursor.getInt(14);
                        int vp = cursor.getInt(15);
                        int vq = cursor.getInt(16);
                        long vr = cursor.getLong(17);

                        record = new PageRecord(va, vb, vc, vd, ve, vf, vg, vh, vi, vj, vk, vl, vm, vn, vo, vp, vq, vr);
                    }catch (Exception ignored) {}
                } while (cursor.moveToNext());
            }

            sqLiteDatabase.close();
            try
            {
                cursor.close();
            }catch (Exception ignored) {}
        }catch (Exception ignored){
            return null;
        }

        return record;
    }

    /**
     * Counts every row, ignoring restrictedMode, by taking the size of a full-table cursor.
     * Returns 0 when the query throws.
     */
    public int count()
    {
        int rowCount = 0;

        try {
            String tag = "SELECT  * FROM videos";
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(tag, null);

            rowCount = cursor.getCount();
            try
            {
                cursor.close();
            }catch (Exception ignored) {}
        }catch (Exception ignored) {}

        return rowCount;
    }

    /**
     * Replaces the database file with the file at backlogPath. Returns true when the copy and the
     * reopen both succeed, and false on any exception.
     */
    public boolean importFrom(String backlogPath) throws IOException {
        try
        {
            // Closes open handles so the file can be overwritten. Other helper instances on the
            // same file are not closed here.
            this.close();
            File source = new File(backlogPath);
            File sink = new File(databasePath);

            // java.nio.file.Files is available from Android O (API 26), so older versions use
            // Utils.copyFile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                Files.copy(source.toPath(), sink.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            else
            {
                Utils.copyFile(source, sink);
            }

            // Opening the copied file once makes a file that cannot be opened surface here as
            // false instead of on a later query.
            this.getWritableDatabase().close();
        }
        catch (Exception ignored)
        {
            return false;
        }

        return true;
    }

    /**
     * Deleting an id that has no row changes nothing. Errors are swallowed, so callers such as the
     * sync "!" lines still count the line as applied.
     */
    public void deleteById(String id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("videos", "i=?", new String[]{String.valueOf(id)});

            db.close();
        }catch (Exception ignored){}
    }
}
