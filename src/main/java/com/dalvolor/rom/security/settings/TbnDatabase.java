/*
 * Caches items in one SQLite table, tbn, through SQLiteOpenHelper: a text primary key i, a name t
 * and raw links l. insert and clearAll open the writable database, run one statement and close it
 * again, so no connection is kept between those calls; find also closes it, on both the match and
 * the no-match path. The table is created on first open at version 1, and onUpgrade does nothing.
 */
package com.dalvolor.rom.security.settings;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvolor.rom.ui.feature.dialog.CachedItem;

@SuppressLint("all")

public class TbnDatabase extends SQLiteOpenHelper {
    public TbnDatabase(Context context) {
        super(context, "gdh_gb", null, 1);

        context.getDatabasePath(getDatabaseName()).getPath();
    }

    public boolean insert(CachedItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("i", item.getKey());
        values.put("t", item.getName());
        values.put("l", item.getRawLinks());
        // db.insert returns -1 on failure, which includes a second row with an existing key since
        // i is the primary key; any other row id means the row was added.
        long rowId = db.insert("tbn", null, values);
        db.close();
        return rowId!=-1;
    }

    public void clearAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tbn");
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE tbn"+
                "(i TEXT PRIMARY KEY,"+
                "t TEXT,"+
                "l TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public CachedItem find(String id) {

        // Any exception, such as a missing table, is swallowed and falls through to return null,
        // the same result as no match.
        try {
            String selectQuery = "SELECT  * FROM tbn WHERE i=?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            try {
                // Only the first matching row is read. Columns 0, 1 and 2 come from SELECT * in
                // creation order i, t, l.
                if (cursor.moveToFirst()) {

                    CachedItem cachedItem = new CachedItem(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2)
                    );

                    db.close();
                    return cachedItem;
                }
            } finally {
                cursor.close();
            }
        } catch (Exception ex) {
        }
        close();
        return null;
    }
}
