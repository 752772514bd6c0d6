/*
 * Keeps unique text keys in a single-column SQLite table named pc and offers insert, delete,
 * lookup, clear and full-query operations. It can also copy the database file to a backup path or
 * from one. Most operations open the writable database and close it again within the same call,
 * while queryAll leaves it open because its returned cursor still reads from it. Restore and
 * backup close the helper before copying the file, then open and close it once more, so a copied
 * file that cannot be opened makes them return false. Two AsyncTask subclasses each run a single
 * insert or delete off the UI thread with their own helper instance.
 */
package com.dalvolor.rom.features.reader.pages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Build;

import com.dalvolor.rom.core.common.utils.TextValue;
import com.dalvolor.rom.core.common.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class PageCache extends SQLiteOpenHelper {

    /**
     * Absolute path of the database file, resolved from the context in the constructor and used as
     * the source or target of the copies.
     */
    private String dbPath = "";

    public PageCache(Context context) {
        super(context, "PageCache", null, 1);
        dbPath = context.getDatabasePath(this.getDatabaseName()).getPath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The single key column is the primary key, so the table cannot hold the same key twice.
        String queryString = "CREATE TABLE pc(i TEXT PRIMARY KEY)";
        db.execSQL(queryString);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insertEntry(TextValue entry) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("i", entry.getText());
        // SQLiteDatabase.insert returns -1 on a constraint conflict instead of throwing, so
        // inserting a key that already exists changes nothing.
        db.insert("pc", null, values);
        db.close();
    }

    public boolean deleteByKey(String q) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int status = db.delete("pc", "i=?", new String[]{q});
            db.close();
            // delete returns the number of rows removed, so true means at least one row matched;
            // any exception also ends in false.
            return status != 0;
        } catch (Exception ignored) {}
        return false;
    }

    public boolean clearAll() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String deleteQuery = "delete from pc";
            db.execSQL(deleteQuery);
            db.close();
            return true;
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * When close is true the whole helper is closed before returning, whether or not a row was
     * found; pass false to keep the database open for further calls.
     */
    public TextValue find(String hash, boolean close) {
        try {

            String query = "SELECT  * FROM pc WHERE i=?";

            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery(query, new String[]{hash});
            if (cursor.moveToFirst()) {

                // Column 0 is the table's only column, i.
                TextValue rec = new TextValue(cursor.getString(0));
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
                if(close) {
                    this.close();
                }
                return rec;
            } else {
                cursor.close();
            }
        } catch (Exception ignored) {}
        if(close) {
            this.close();
        }
        return null;
    }

    /**
     * The cursor comes back open with the database still open, and the caller must close it; null
     * is returned if the query throws.
     */
    public Cursor queryAll() {
        Cursor cursor = null;
        try {
            String query = "SELECT  * FROM pc";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(query, null);
        } catch (Exception ignored) {}

        return cursor;
    }

    /**
     * Opening the writable database already runs onCreate for a new file, and the second CREATE
     * TABLE then throws "table exists", which is swallowed.
     */
    public void createTable() {
        try {
            this.onCreate(this.getWritableDatabase());
        } catch (Exception ignored) {}
    }

    public boolean restoreFrom(String backupFile) {
        try {
            // The connection is closed first so that SQLite does not hold the file while it is
            // being overwritten.
            this.close();
            File backup = new File(backupFile);
            File dbFile = new File(dbPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.copy(backup.toPath(), dbFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Utils.copyFile(backup, dbFile);
            }

            // Reopening the replaced file turns a copy that cannot be opened into an exception, so
            // the method returns false.
            this.getWritableDatabase().close();
            return true;
        } catch (Exception ignored) {}
        return false;
    }

    public boolean backupTo(String backupFile) {
        try {
            File dbOutputFile = new File(backupFile);
            File dbFile = new File(dbPath);
            // With no file yet, createTable's call to getWritableDatabase creates the database and
            // its table, so there is a file to copy.
            if (!dbFile.exists())
                createTable();
            this.close();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.copy(dbFile.toPath(), dbOutputFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Utils.copyFile(dbFile, dbOutputFile);
            }
            this.getWritableDatabase().close();
            return true;
        } catch (Exception ignored) {}
        return false;
    }

    public static class InsertTask extends AsyncTask<Object, Boolean, Boolean> {

        public InsertTask() {
            super();
        }
        public void start(Context context, String url) {
            this.execute(context, url);
        }

        @Override
        protected Boolean doInBackground(Object... object) {
            try {
                Context context = (Context) object[0];
                String url = (String) object[1];
                PageCache download = new PageCache(context);
                TextValue item = new TextValue((url));
                download.insertEntry(item);
                download.close();
            } catch (Exception ignored) {}
            return true;
        }
    }

    public static class DeleteTask extends AsyncTask<Object, Boolean, Boolean> {

        public DeleteTask() {
            super();
        }
        public void start(Context context, String url) {
            this.execute(context, url);
        }

        @Override
        protected Boolean doInBackground(Object... object) {
            try {
                Context context = (Context) object[0];
                String url = (String) object[1];
                PageCache download = new PageCache(context);
                download.deleteByKey(url);
                download.close();
            } catch (Exception ignored) {}
            return true;
        }
    }
}
