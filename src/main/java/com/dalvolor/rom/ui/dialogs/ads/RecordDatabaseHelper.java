/*
 * Stores Record objects in one SQLite table and reads them back, with each method opening its own
 * database handle. insertRecord writes the timestamp, value, code and flag as one row,
 * clearRecords deletes every row, and getRecords reads all rows back, passing each stored
 * timestamp through TimeConverter.toLocalTime. Errors while clearing or reading are caught and
 * reported as false or as a shorter list.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvolor.rom.core.data.model.Record;
import com.dalvolor.rom.core.util.time.TimeConverter;

import java.util.ArrayList;
import java.util.Calendar;

public class RecordDatabaseHelper extends SQLiteOpenHelper {
    private static final String COLUMN_E = "e";
    private static final String COLUMN_I = "i";
    private static final String COLUMN_LE = "le";
    private static final String COLUMN_VI = "vi";
    private static final String TABLE_AA = "aa";

    public RecordDatabaseHelper(Context context) {
        super(context, "atv_db_aa_1", null, 1);
        context.getDatabasePath(getDatabaseName()).getPath();
    }

    public void onCreate(SQLiteDatabase database) {
        // Column order i, vi, e, le fixes the positions 0 to 3 that getRecords reads through
        // SELECT *.
        database.execSQL("CREATE TABLE aa(i LONG PRIMARY KEY,vi TEXT,e INTEGER,le INTEGER)");
    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public boolean insertRecord(Record record) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_I, Long.valueOf(record.getTimestamp()));
        contentValues.put(COLUMN_VI, record.getValue());
        contentValues.put(COLUMN_E, Integer.valueOf(record.getCode()));
        // The flag is stored as 1 or 0, and getRecords treats only 1 as true.
        contentValues.put(COLUMN_LE, Integer.valueOf(record.isFlagged() ? 1 : 0));
        // Because i is the primary key, inserting a second record with the same timestamp fails,
        // returns -1, and so yields false.
        long insert = writableDatabase.insert(TABLE_AA, null, contentValues);
        writableDatabase.close();
        if (insert != -1) {
            return true;
        }
        return false;
    }

    public boolean clearRecords() {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            // Removes all rows but keeps the table, so later inserts still work.
            writableDatabase.execSQL("delete from aa");
            writableDatabase.close();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public ArrayList<Record> getRecords() {
        ArrayList<Record> arrayList = new ArrayList<>();
        try {
            Cursor cursor = getWritableDatabase().rawQuery("SELECT  * FROM aa", null);
            if (cursor.moveToFirst()) {
                do {
                    // Rows that fail to convert are skipped.
                    try {
                        Calendar instance = Calendar.getInstance();
                        // The Calendar round trip keeps the converted millisecond value as is.
                        instance.setTimeInMillis(TimeConverter.toLocalTime(cursor.getLong(0)).getTime());
                        arrayList.add(new Record(instance.getTimeInMillis(), cursor.getString(1), cursor.getInt(2), cursor.getInt(3) == 1));
                    } catch (Exception ignored) {
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ignored) {
        }
        // An exception during the query returns whatever rows were already read, which is an empty
        // list if it happens before the first row.
        return arrayList;
    }
}
