/*
 * Stores Bookmark entries in one SQLite table named ssa, in the database "HistoryDbHelper" at
 * version 1. Columns a, b, c and d hold each entry's key, offset, title and path, and a is the
 * primary key. insertEntry adds one row, getAll reads every row back into Bookmark objects in
 * column order, and clearAll deletes all rows. onCreate builds the table the first time the
 * database is opened.
 */
package com.dalvolor.rom.ui.hub.screen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvolor.rom.feature.reader.model.Bookmark;

import java.io.File;
import java.util.ArrayList;

public class HistoryDbHelper extends SQLiteOpenHelper {


    public HistoryDbHelper(Context context) {
        super(context,"HistoryDbHelper", null, 1);
        File dbFile = context.getDatabasePath(getDatabaseName());
        String path = dbFile.getPath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ssa(a TEXT PRIMARY KEY,b INTEGER,c TEXT,d TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns false when SQLiteDatabase.insert reports -1, which includes inserting a key that is
     * already stored, since column a is the primary key. The database is closed afterwards, so the
     * next call opens it again.
     */
    public boolean insertEntry(Bookmark entry) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("a", entry.getKey());
        contentValues.put("b", entry.getOffset());
        contentValues.put("c", entry.getTitle());
        contentValues.put("d", entry.getPath());
        long id = db.insert("ssa", null, contentValues);
        db.close();
        return id != -1;
    }

    public boolean clearAll()
    {
        try {
            // Returns true once the delete statement runs, and false if opening the database or
            // executing the statement throws.
            getWritableDatabase().execSQL("delete from ssa");
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public ArrayList<Bookmark> getAll() {
        ArrayList<Bookmark> result = new ArrayList<Bookmark>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // SELECT * yields the columns in table order, so indexes 0 to 3 below are a, b, c and
            // d.
            Cursor c = db.rawQuery("SELECT  * FROM ssa", null);
            if (c.moveToFirst()) {
                do {
                    // A row that fails to convert is skipped rather than ending the read. Any
                    // other failure returns the rows gathered so far, or an empty list.
                    try {
                        Bookmark entry = new Bookmark(c.getString(0), c.getInt(1), c.getString(2),c.getString(3));
                        result.add(entry);
                    } catch (Exception e) {
                    }
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception ex) {
        }
        return result;
    }
}
