/*
 * Stores HeaderItem entries in the SQLite table "niu", whose columns are i (text primary key), p
 * (integer) and t (text). Single-row methods open the writable database for each call, and insert,
 * update and delete close it again afterwards. onCreate and reset both seed one default row.
 * importFrom and exportTo close the helper and copy the whole database file in or out, then open
 * and close it once more. Three AsyncTask subclasses run an update, an insert-or-update capped by
 * a row limit, and a delete off the main thread; each builds its own helper and closes it when
 * done.
 */
package app.cache.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Build;

import app.settings.SettingsStore;

import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.downloads.HeaderItem;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class HistoryDatabase extends SQLiteOpenHelper {
    private Context context;
    private String databasePath = "";
    public HistoryDatabase(Context context) {
        super(context, "HistoryDatabase", null, 1);
        this.context = context;
        // The absolute file path is cached so that importFrom and exportTo can copy the raw
        // database file without opening it.
        this.databasePath = context.getDatabasePath(this.getDatabaseName()).getPath();
    }

    /**
     * db.insert returns -1 on failure, for example when a row already has this key i, since i is
     * the primary key; that case gives false here.
     */
    public boolean insert(HeaderItem download) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("i", download.getKey());
        cv.put("p", Integer.valueOf(download.getOrder()));
        cv.put("t", download.getTitle());
        long result = db.insert("niu", null, cv);
        db.close();
        return  result != -1;
    }
    public boolean update(HeaderItem download) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("i", download.getKey());
        cv.put("p", Integer.valueOf(download.getOrder()));
        cv.put("t", download.getTitle());

        // Rows are matched by key only, so a key with no row gives 0 and false; LimitedSaveTask
        // calls find first to choose between insert and update.
        int result = db.update("niu", cv, "i=?", new String[]{download.getKey()});
        db.close();
        return result != 0;
    }
    public HeaderItem find(String key) {
        try{
            // the key is bound as an argument rather than pasted into the SQL
            String selectQuery = "SELECT  * FROM niu WHERE i=?";

            HeaderItem item;
            SQLiteDatabase db = this.getWritableDatabase();
            // With SELECT *, indexes 0, 1 and 2 follow the CREATE TABLE order i, p, t. Only the
            // cursor is closed here; the database stays open.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{key});

            // No matching row returns null, and so does any exception, so the caller cannot tell
            // "absent" from "failed".
            if (!cursor.moveToFirst()) {
                cursor.close();
                return  null;
            }
            item = new HeaderItem(
                    cursor.getString(0),
                    cursor.getInt(1),
                    cursor.getString(2)
            );

            try{cursor.close();}catch(Exception ex0){}
            return item;
        }catch(Exception ex){}
        return null;
    }
    public int count() {
        try{
            // Every row is loaded just to be counted; an error also yields 0, which looks the same
            // as an empty table.
            String selectQuery = "SELECT  * FROM niu";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            int val = cursor.getCount();
            try{cursor.close();}catch(Exception ex0){}
            return val;
        }catch(Exception ex){}
        return 0;
    }
    public boolean delete(String key) {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            int result = db.delete("niu", "i=?", new String[]{key});
            db.close();
            return result != 0;
        }catch(Exception ex){}
        return false;
    }
    public void recreateTable() {
        try{
            // onCreate is called directly. If the table already exists, CREATE TABLE throws, the
            // catch swallows it, and no default row is added.
            onCreate(this.getWritableDatabase());
        }catch(Exception ex){
        }
    }
    public ArrayList<HeaderItem> getAll() {
        ArrayList<HeaderItem> items = new ArrayList<HeaderItem>();
        try{
            String selectQuery = "SELECT  * FROM niu";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    try{
                        HeaderItem item = new HeaderItem(
                                cursor.getString(0),
                                cursor.getInt(1),
                                cursor.getString(2)
                        );
                        items.add(item);

                    }catch(Exception ex){}
                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception e){
        }
        return  items;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE niu(i TEXT PRIMARY KEY,p INTEGER,t TEXT)");

        ContentValues cv = new ContentValues();
        // A default row with p = 3 is seeded. reset repeats these same three puts, so the two must
        // be changed together.
        cv.put("i", SettingsReader.readSetting(context, ""));
        cv.put("p", Integer.valueOf(3));
        cv.put("t", SettingsReader.readSetting(context, ""));
        db.insert("niu", null, cv);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }
    public boolean importFrom(String filename) {
        try{
            // The helper is closed first so no open connection holds the file while it is
            // overwritten; Files.copy needs API 26 (O), and older devices use Utils.copyFile.
            this.close();
            File src = new File(filename);
            File dest = new File(databasePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            else {
                Utils.copyFile(src, dest);
            }
            // Opening once after the copy makes a file that SQLite cannot open fail here, which
            // returns false.
            SQLiteDatabase db = this.getWritableDatabase();
            db.close();
            return true;
        }catch(Exception ex){
        }
        return false;
    }
    public boolean exportTo(String filename) {
        try{
            // The names are reversed: src is the export target and dest is the live database, so
            // the copy runs from the database to filename.
            File src = new File(filename);
            File dest = new File(databasePath);
            if (!dest.exists()) {
                // If no database file exists yet, getWritableDatabase inside recreateTable creates
                // it, so there is always a file to copy.
                this.recreateTable();
            }
            this.close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.copy(dest.toPath(), src.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            else {
                Utils.copyFile(dest, src);
            }
            SQLiteDatabase db = this.getWritableDatabase();
            db.close();
            return true;
        }catch(Exception ex){
        }
        return false;
    }
    public boolean reset() {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            // All rows are removed and the default row is re-seeded as in onCreate; unlike the
            // single-row methods, the database is left open.
            db.execSQL("delete from niu");
            ContentValues cv = new ContentValues();
            cv.put("i", SettingsReader.readSetting(context, ""));
            cv.put("p", Integer.valueOf(3));
            cv.put("t", SettingsReader.readSetting(context, ""));
            db.insert("niu", null, cv);
            return true;
        }catch(Exception ex){
            return false;
        }
    }

    /**
     * Only update is called, so saving a key that has no row yet returns false.
     */
    public static class SaveTask extends AsyncTask<Object, Integer, Boolean> {

        public void saveEntry(Context context, HeaderItem download) {
            // An AsyncTask instance can be executed only once, so each save needs a new SaveTask.
            this.execute(new HistoryDatabase(context), download);
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            try {
                HistoryDatabase db = (HistoryDatabase) params[0];
                boolean val = db.update((HeaderItem) params[1]);
                db.close();
                return val;
            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * The result code is 2 when the table is over the limit, 1 when the entry was inserted or
     * updated, and 0 when the write failed or threw.
     */
    public static class LimitedSaveTask extends AsyncTask<Object, Integer, Integer> {

        public void saveWithLimit(Context context, HeaderItem download) {
            int limit = SettingsStore.getInt16(context);
            this.execute(new HistoryDatabase(context), download, Integer.valueOf(limit));
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int returnVal = 0;
            try {
                HistoryDatabase db = (HistoryDatabase) params[0];
                int limit = (Integer) params[2];
                // The check uses > rather than >=. With limit 10 and count 10, the insert goes
                // ahead and makes 11 rows; the next save sees 11 > 10 and returns 2. The seeded
                // default row also counts.
                if (db.count() > limit) {
                    db.close();
                    return 2;
                }
                HeaderItem download = (HeaderItem) params[1];

                if (db.find(download.getKey()) == null)
                {
                    // A new key is inserted and an existing one updated, so the primary-key
                    // conflict in insert is avoided.
                    if (db.insert(download)) returnVal = 1;
                } else {
                    if (db.update(download)) returnVal = 1;
                }
                db.close();
            } catch (Exception e) {
            }
            return returnVal;
        }
    }
    public static class DeleteTask extends AsyncTask<Object, Integer, Boolean> {

        /**
         * The table is keyed by i, so the string passed in must be the entry's key.
         */
        public void deleteEntry(Context context, String download) {
            this.execute(new HistoryDatabase(context), download);
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            try {
                HistoryDatabase db = (HistoryDatabase) params[0];
                boolean val = db.delete((String) params[1]);
                db.close();
                return val;
            } catch (Exception e) {
            }
            return false;
        }
    }
}
