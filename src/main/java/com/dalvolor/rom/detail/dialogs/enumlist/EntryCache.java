/*
 * Stores id/text pairs in a single SQLite table ct and reads them back as several model types.
 * Column i is the text primary key and t holds the text. saveEntry writes one row, while
 * findEntry, getAllEntries, getAllFlagged and getAll read the same rows by position into
 * CategoryEntry, TagItem or KeyValue objects; column 0 is the id and column 1 the text. count and
 * getText query the same table. The read methods swallow exceptions and fall back to null, the
 * rows gathered so far, 0 or an empty string, so a caller cannot tell a failure from an empty
 * table.
 */
package com.dalvolor.rom.detail.dialogs.enumlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import h.h.a.model.listener.KeyValue;
import app.launch.TagItem;
import com.dalvolor.rom.app.ui.search.CategoryEntry;

import java.util.ArrayList;

public class EntryCache extends SQLiteOpenHelper {

    public EntryCache(Context context) {
        // Database file atv_db_ct at schema version 1; onCreate builds table ct the first time
        // getWritableDatabase opens a new file.
        super(context, "atv_db_ct", null, 1);
        context.getDatabasePath(getDatabaseName()).getPath();
    }

    public void saveEntry(CategoryEntry entry) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("i", entry.getId());
        values.put("t", entry.getText());

        // SQLiteDatabase.insert returns -1 instead of throwing when the insert fails. Saving an id
        // that already exists therefore leaves the stored text unchanged, and that result is
        // ignored here.
        db.insert("ct", null, values);
        db.close();
    }

    public CategoryEntry findEntry(String id) {
        try {
            String selectQuery = "SELECT  * FROM ct WHERE i=?";
            SQLiteDatabase db = this.getWritableDatabase();
            // The id is bound as a parameter. Positions 0 and 1 are i and t because SELECT *
            // returns columns in the order onCreate declared them.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            if (cursor.moveToFirst()) {
                CategoryEntry r = new CategoryEntry(
                        cursor.getString(0),
                        cursor.getString(1));
                try {
                    cursor.close();
                } catch (Exception ex) {

                }

                return r;
            }
            cursor.close();
        } catch (Exception ex) {

        }
        // Reached both when no row has the id and when the query threw.
        return null;
    }

    public ArrayList<CategoryEntry> getAllEntries() {
        ArrayList<CategoryEntry> recordArrayList = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM ct";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    CategoryEntry r = new CategoryEntry(
                            cursor.getString(0),
                            cursor.getString(1));
                    recordArrayList.add(r);

                } while (cursor.moveToNext());
            }
            cursor.close();


        } catch (Exception ex) {

        }
        // If reading fails partway, the entries built before the failure are still returned.
        return recordArrayList;
    }

    public ArrayList<TagItem> getAllFlagged() {
        ArrayList<TagItem> recordArrayList = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM ct";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    // Each row becomes a tag whose third argument is the literal false, whatever
                    // is stored.
                    TagItem r = new TagItem(
                            cursor.getString(0),
                            cursor.getString(1),
                            false);
                    recordArrayList.add(r);

                } while (cursor.moveToNext());
            }
            cursor.close();


        } catch (Exception ex) {

        }
        return recordArrayList;
    }

    public boolean clearEntries() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Removes every row but keeps the table; true only means the statement ran without
            // throwing.
            db.execSQL("delete from ct");
            db.close();
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    public ArrayList<KeyValue> getAll() {
        ArrayList<KeyValue> recordArrayList = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM ct";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    // Same rows and positions as getAllEntries, wrapped as KeyValue pairs.
                    KeyValue r = new KeyValue(cursor.getString(0), cursor.getString(1));
                    recordArrayList.add(r);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {

        }
        return recordArrayList;
    }

    public int count() {
        try {
            String selectQuery = "SELECT  * FROM ct";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            // Counts by loading every row into a cursor and reading its size; for example, three
            // saved entries give 3, and any error gives 0.
            int c = cursor.getCount();
            try {
                cursor.close();
            } catch (Exception ex) {

            }
            return c;
        } catch (Exception ex) {

        }
        return 0;
    }

    // Returns the "t" column of the entry, closing the helper afterwards when done is set
    public String getText(String id, boolean done) {
        try {
            String selectQuery = "SELECT  * FROM ct WHERE i=?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            if (cursor.moveToFirst()) {
                String an = cursor.getString(1);
                // With done set, the helper is closed on this found path and again on the miss and
                // error path below, so the database is released however the lookup ends.
                if (done)
                    this.close();
                try {
                    cursor.close();
                } catch (Exception ex) {

                }
                return an;
            }
            cursor.close();
        } catch (Exception ex) {

        }
        if (done)
            this.close();
        // An empty string stands for both a missing id and a failed query.
        return "";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE_ACC = "CREATE TABLE " +
                "ct" + "("
                + "i" + " TEXT PRIMARY KEY,"
                + "t" + " TEXT"
                + ")";
        // Runs once per new database file; the i/t column order here is what the positional reads
        // above depend on.
        db.execSQL(CREATE_TABLE_ACC);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
