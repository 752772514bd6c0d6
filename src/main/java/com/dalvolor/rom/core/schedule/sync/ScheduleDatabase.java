/*
 * SQLite copy of schedule records, one table holding one column per ScheduleRecord field. The
 * stored list is replaced by calling clear and then insert once per record; getAll reads the rows
 * back by column position. Each write opens the writable database and closes it again.
 */
package com.dalvolor.rom.core.schedule.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvolor.rom.player.episodes.common.ScheduleRecord;

import java.util.ArrayList;

/** Local copy of the schedule list that history.ui.SearchActivity shows and refreshes from the network. */
public class ScheduleDatabase extends SQLiteOpenHelper {

    public ScheduleDatabase(Context context) {
        super(context, "ScheduleDatabase", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getAll reads columns by index 0 to 8 in exactly this order (page id, start hour and
        // minute, end hour and minute, count, number, timestamp, text), so a new column must be
        // appended and read at the next index. There is no key, so duplicate records are kept.
        db.execSQL("CREATE TABLE schedule(p TEXT,sh INTEGER,sm INTEGER,eh INTEGER,em INTEGER,c INTEGER,n INTEGER,t INTEGER,s TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clear() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where-clause deletes every row.
        db.delete("schedule", null, null);
        db.close();
    }

    public boolean insert(ScheduleRecord record) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("p", record.getPageId());
        values.put("sh", record.getStartHour());
        values.put("sm", record.getStartMinute());
        values.put("eh", record.getEndHour());
        values.put("em", record.getEndMinute());
        values.put("c", record.getCount());
        values.put("n", record.getNumber());
        values.put("t", record.getTimestamp());
        values.put("s", record.getScheduleText());
        // SQLiteDatabase.insert returns -1 on failure and the row id otherwise, which gives the
        // boolean result.
        long id = db.insert("schedule", null, values);
        // Closing after every row means a refresh of n records opens and closes the database n
        // times.
        db.close();
        return id != -1;
    }

    /** The stored records in the order they were inserted. */
    public ArrayList<ScheduleRecord> getAll() {
        ArrayList<ScheduleRecord> items = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT  * FROM schedule", null);
            // An empty table skips the loop and returns an empty list. An exception part way
            // through returns the rows read so far.
            if (cursor.moveToFirst()) {
                do {
                    // Index 7 is read as a long because it holds the timestamp; the other numeric
                    // columns are ints.
                    items.add(new ScheduleRecord(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
                            cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getLong(7), cursor.getString(8)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
        return items;
    }
}
