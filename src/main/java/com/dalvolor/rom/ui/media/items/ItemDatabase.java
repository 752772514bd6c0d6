/*
 * Stores three-string records in one SQLite table "ss", whose columns i, t and c take the record's
 * first, second and third values, with i as the primary key. Records go in one at a time through
 * addItem, come back all at once through getItems, and clearItems empties the table.
 */
package com.dalvolor.rom.ui.media.items;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvolor.rom.core.support.common.DelimitedRecord;

import java.util.ArrayList;

public class ItemDatabase extends SQLiteOpenHelper {
    public ItemDatabase(Context context) {
        super(context, "com.dalvolor.rom.ui.media.items.ItemDatabase", null, 1);
        context.getDatabasePath(getDatabaseName()).getPath();
    }

    public boolean addItem(DelimitedRecord record) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("i", record.getFirst());
        contentValues.put("t", record.getSecond());
        contentValues.put("c", record.getThird());
        // insert returns -1 on failure, such as a row whose i value already exists, so the result
        // reports whether the row was stored; the database is closed right after.
        long rowId = writableDatabase.insert("ss", null, contentValues);
        writableDatabase.close();
        return rowId != -1;
    }

    public boolean clearItems() {
        try {
            getWritableDatabase().execSQL("delete from ss");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public ArrayList<DelimitedRecord> getItems() {
        ArrayList<DelimitedRecord> items = new ArrayList<>();
        try {
            Cursor cursor = getWritableDatabase().rawQuery("SELECT  * FROM ss", null);
            if (cursor.moveToFirst()) {
                do {
                    try {
                        // Columns 0, 1 and 2 follow the table's declared order i, t, c. A row that
                        // fails to convert is skipped, and the rest are still read.
                        items.add(new DelimitedRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                    } catch (Exception ignored) {
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ignored) {
        }
        return items;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the database file is first created.
        database.execSQL("CREATE TABLE ss(i TEXT PRIMARY KEY,t TEXT,c TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
