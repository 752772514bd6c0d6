/*
 * SQLite set of page addresses in one table whose only column is the primary key. Adding and
 * removing go through AddTask and DeleteTask, which each open their own helper on an AsyncTask
 * background thread and close it afterwards. find, queryAll and clearAll are called directly. find
 * returns the address itself, so a non-null result means the page is on the list.
 */
package com.dalvolor.rom.extras.later.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

/** The watch-later list: one row per page address. */
public class WatchLaterDbHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "WatchLaterDbHelper";

    private static final String TABLE = "wl";
    /**
     * As the primary key, each address is stored at most once.
     */
    private static final String COL_PRIMARY = "i";

    public WatchLaterDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + "(" + COL_PRIMARY + " TEXT PRIMARY KEY" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Reached only through AddTask. Adding an address already on the list breaks the key;
     * SQLiteDatabase.insert then returns -1 instead of throwing, so the list is unchanged.
     */
    private void addItem(String key) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_PRIMARY, key);
        db.insert(TABLE, null, values);
        db.close();
    }

    private void removeItem(String key) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A bound argument, so any address text matches literally; an address not on the list
        // deletes nothing.
        db.delete(TABLE, COL_PRIMARY + "=?", new String[]{key});
        db.close();
    }

    /** The key when it is on the list, else null; closes the helper when finish is set. */
    public String find(String key, boolean finish) {
        String found = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The key is bound as an argument, and at most one row can match.
            Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE + " WHERE " + COL_PRIMARY + "=?", new String[]{key});
            if (cursor.moveToFirst()) {
                found = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception ex) {
        }
        // Pass finish as false when more calls on this helper follow; true closes it even if the
        // query failed.
        if (finish) {
            close();
        }
        return found;
    }

    /**
     * The caller owns the returned cursor and must close it; the database stays open for it. The
     * result is null when the query failed.
     */
    public Cursor queryAll() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery("SELECT  * FROM " + TABLE, null);
        } catch (Exception e) {
        }
        return cursor;
    }

    /** Empties the list; true when it was done. */
    public boolean clearAll() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE, null, null);
            // Closes the database this call opened; a later call on the helper opens it again.
            db.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Takes its arguments in the order context, then key. An AsyncTask runs only once, so each add
     * needs a new instance.
     */
    public static class AddTask extends AsyncTask<Object, Boolean, Boolean> {

        public void start(Context c, String key) {
            // Calling start a second time on the same instance throws IllegalStateException from
            // execute.
            execute(c, key);
        }

        @Override
        protected Boolean doInBackground(Object... objects) {
            try {
                // A fresh helper per task keeps the background work independent of any helper the
                // caller holds.
                WatchLaterDbHelper dbHelper = new WatchLaterDbHelper((Context) objects[0]);
                dbHelper.addItem((String) objects[1]);
                dbHelper.close();
            } catch (Exception ex) {
            }
            // Always true, so the result does not report whether the insert worked.
            return true;
        }
    }

    public static class DeleteTask extends AsyncTask<Object, Boolean, Boolean> {

        public void start(Context c, String key) {
            // Same single-use rule as AddTask: one instance per removal.
            execute(c, key);
        }

        @Override
        protected Boolean doInBackground(Object... objects) {
            try {
                WatchLaterDbHelper dbHelper = new WatchLaterDbHelper((Context) objects[0]);
                dbHelper.removeItem((String) objects[1]);
                dbHelper.close();
            } catch (Exception ex) {
            }
            // Always true, whether or not the delete succeeded.
            return true;
        }
    }
}
