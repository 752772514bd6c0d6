/*
 * SQLite copy of Record rows in one table. Callers replace the list by calling clear and then
 * insert for each record, and getItems reads the rows back by column position. Each write opens
 * and closes the writable database.
 */
package com.dalvolor.rom.downloads2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvolor.rom.data.records.store.Record;

import java.util.ArrayList;

/** Local copy of the synced list that SyncListActivity shows and replaces from the server. */
public class ListStore extends SQLiteOpenHelper {

    public ListStore(Context context) {
        super(context, "ListStore", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getItems reads columns by index 0 to 4 in this order (key, text, label, extra, count),
        // so a new column must go at the end. There is no key, so duplicates are kept.
        db.execSQL("CREATE TABLE records(k TEXT,t TEXT,l TEXT,e TEXT,c INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clear() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("records", null, null);
        db.close();
    }

    public boolean insert(Record record) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("k", record.getKey());
        values.put("t", record.getText());
        values.put("l", record.getLabel());
        values.put("e", record.getExtra());
        values.put("c", record.getCount());
        // Gives -1 on failure, which becomes a false return.
        long id = db.insert("records", null, values);
        db.close();
        return id != -1;
    }

    public ArrayList<Record> getItems() {
        ArrayList<Record> items = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT  * FROM records", null);
            // An empty table gives an empty list; an exception part way through returns the rows
            // read so far, in no declared order.
            if (cursor.moveToFirst()) {
                do {
                    items.add(new Record(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getInt(4)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
        return items;
    }
}
