/*
 * Stores EnumItem records in a single SQLite table and caps how many are kept. The two AsyncTask
 * subclasses each build their own helper, pass it in as the first task parameter, run a delete or
 * a capped insert in the background, then close it. Before inserting, InsertTask calls
 * deleteOldest to remove the first row an unordered SELECT returns until the row count drops below
 * a limit read from SettingsStore.
 */
package com.dalvolor.rom.feature.reader.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import app.settings.SettingsStore;
import com.dalvolor.rom.detail.dialogs.enumlist.EnumItem;

public class RecordDatabase extends SQLiteOpenHelper {

    public static class DeleteTask extends AsyncTask<Object, Integer, Boolean> {

        public void deleteAsync(Context context, long id) {
            RecordDatabase db = new RecordDatabase(context);
            // The parameter order must match the casts in doInBackground: helper first, then the
            // boxed id.
            execute(db, id);
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            try {
                RecordDatabase db = (RecordDatabase) params[0];
                boolean result = db.deleteById((Long) params[1]);
                db.close();
                return result;
            } catch (Exception e) {
                // Any failure, including a bad cast of the parameters, reports false.
                return false;
            }
        }
    }

    public static class InsertTask extends AsyncTask<Object, Integer, Integer> {

        public void insertAsync(Context context, EnumItem o) {
            RecordDatabase db = new RecordDatabase(context);
            // The limit is read on the calling thread and passed as the third parameter.
            execute(db, o, SettingsStore.getInt13(context));
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            try {
                RecordDatabase db = (RecordDatabase) params[0];
                int max = (Integer) params[2];
                // Drop the oldest records until there is room, giving up after repeated failed deletions
                if (db.count() >= max) {
                    int tries = 0;
                    // Only failed deletions count as tries, so the loop runs while deletions
                    // succeed. With max 100 and 100 rows, one deletion leaves 99 and the loop
                    // stops. If max is zero or less, the table is emptied, and then 11 failed
                    // deletions end the loop before the insert.
                    while (db.count() >= max && tries <= 10) {
                        if (!db.deleteOldest()) {
                            tries++;
                        }
                    }
                }
                // The task result is 1 when the row was stored, and 0 on failure or exception.
                if (db.insert((EnumItem) params[1])) {
                    result = 1;
                }
                db.close();
            } catch (Exception ignored) {
            }
            return result;
        }
    }

    public RecordDatabase(Context context) {
        // The schema version is 1 and onUpgrade does nothing, so raising the version leaves the
        // table unchanged.
        super(context, "atv_db_ni", null, 1);
        context.getDatabasePath(getDatabaseName()).getPath();
    }

    private static final String NEW_INFO_TABLE_NAME = "ni";
    private static final String SELECT_ALL_NEW_INFO = "SELECT  * FROM " + NEW_INFO_TABLE_NAME;

    /**
     * getAll reads the columns by position, so this column order is relied on.
     */
    private static final String CREATE_NEW_INFO_TABLE = "CREATE TABLE " + NEW_INFO_TABLE_NAME + "(" +
            "i LONG PRIMARY KEY," +
            "iv TEXT," +
            "e INTEGER," +
            "t TEXT," +
            "m TEXT," +
            "ti LONG" +
            ")";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_NEW_INFO_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean insert(EnumItem eil) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("i", eil.getId());
        values.put("iv", eil.getName());
        values.put("e", eil.getState());
        values.put("t", eil.getSubtitle());
        values.put("m", eil.getValue());
        values.put("ti", eil.getDuration());
        // SQLiteDatabase.insert returns -1 on error, including a duplicate i primary key, so a
        // repeated id yields false.
        long id = db.insert(NEW_INFO_TABLE_NAME, null, values);
        db.close();
        return id != -1;
    }

    public boolean deleteById(long i) {
        boolean success = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Returns true only if at least one row matched. Exceptions are swallowed and give
            // false.
            int deleted = db.delete(NEW_INFO_TABLE_NAME, "i='" + i + "'", null);
            db.close();
            success = deleted != 0;
        } catch (Exception ignored) {
        }
        return success;
    }

    public int count() {
        int count = 0;
        try {
            // Counts by fetching every row. Any failure returns 0, which ends InsertTask's
            // trimming loop unless its limit is zero or less.
            Cursor cursor = this.getWritableDatabase().rawQuery(SELECT_ALL_NEW_INFO, null);
            count = cursor.getCount();
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
        return count;
    }

    public boolean deleteAll() {
        try {
            this.getWritableDatabase().execSQL("delete from " + NEW_INFO_TABLE_NAME);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public boolean deleteOldest() {
        Cursor cursor = null;
        int deleted = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(SELECT_ALL_NEW_INFO, null);
            // The loop stops after the first delete that does not throw, and moves to the next row
            // only when a delete throws. An empty table returns false.
            if (cursor.moveToFirst()) {
                do {
                    try {
                        deleted = db.delete(NEW_INFO_TABLE_NAME, "i='" + cursor.getLong(0) + "'", null);
                        break;
                    } catch (Exception ignored) {
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ignored) {
        }
        try {
            // If getWritableDatabase threw, cursor is still null here, and the resulting exception
            // is caught.
            cursor.close();
        } catch (Exception ignored) {
        }
        return deleted != 0;
    }

    public java.util.ArrayList<EnumItem> getAll() {
        java.util.ArrayList<EnumItem> array = new java.util.ArrayList<>();
        try {
            Cursor cursor = this.getWritableDatabase().rawQuery(SELECT_ALL_NEW_INFO, null);
            if (cursor.moveToFirst()) {
                do {
                    try {
                        // A row that fails to convert is skipped rather than ending the read.
                        array.add(new EnumItem(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getLong(5)));
                    } catch (Exception ignored) {
                    }
                } while (cursor.moveToNext());
            }
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
        return array;
    }

}
