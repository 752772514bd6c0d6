/*
 * Persists Chapter objects in the SQLite table taba, one row per chapter keyed by column a, which
 * holds the chapter's name. insertRecord and updateRecord copy eleven Chapter getters into columns
 * a through k. queryRecords, getAllRecords and findRecord rebuild a Chapter from the same eleven
 * positions of SELECT *, so the column order in onCreate and the Chapter constructor arguments
 * must stay in step. searchRecords hands back an open Cursor instead, which the caller must close.
 * Failures are swallowed and reported as false, null, or an empty or partial list.
 */
package com.dalvolor.rom.detail.dialogs.enumlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.core.common.utils.Utils;

import java.util.ArrayList;

public class RecordStore extends SQLiteOpenHelper {

    public RecordStore(Context context) {
        // Database file atvdbki23 at schema version 1, separate from the file used by EntryCache.
        super(context, "atvdbki23", null, 1);
        context.getDatabasePath(getDatabaseName()).getPath();
    }


    public boolean insertRecord(Chapter record) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("a", record.getName());
        values.put("b", record.getTitle());
        values.put("c", record.getUrl());
        values.put("d", record.getLabel());
        values.put("e", record.getText());
        values.put("f", record.getNote());
        values.put("g", record.getNumber());
        values.put("h", record.getFlag());
        values.put("i", record.getExtra());
        values.put("j", record.getLinks());
        // Columns g, h and k are INTEGER and the rest TEXT, matching the getInt positions 6, 7 and
        // 10 that the readers use.
        values.put("k", record.getPosition());

        long i = db.insert(
                "taba",
                null,
                values);
        db.close();
        // insert reports a failure, such as a name already present in primary key a, as -1 rather
        // than throwing, which becomes false here.
        return i != -1;
    }

    public boolean updateRecord(Chapter record) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("a", record.getName());
        values.put("b", record.getTitle());
        values.put("c", record.getUrl());
        values.put("d", record.getLabel());
        values.put("e", record.getText());
        values.put("f", record.getNote());
        values.put("g", record.getNumber());
        values.put("h", record.getFlag());
        values.put("i", record.getExtra());
        values.put("j", record.getLinks());
        values.put("k", record.getPosition());

        int i = db.update(
                "taba", values,
                "a=?", new String[]{String.valueOf(record.getName())});
        db.close();
        return i != 0;
    }

    // The query is appended to the select statement as a raw SQL clause
    public ArrayList<Chapter> queryRecords(String query) {
        ArrayList<Chapter> recordArrayList = new ArrayList<>();
        try {
            // The clause must bring its own keyword. For example, "WHERE g=2 ORDER BY k" yields
            // SELECT  * FROM taba WHERE g=2 ORDER BY k, and an empty string returns every row.
            String selectQuery = "SELECT  * FROM taba " + query;
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    // A row that cannot be turned into a Chapter is skipped, and the loop still
                    // reads the remaining rows.
                    try {
                        Chapter r = new Chapter(
                                cursor.getString(0),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getInt(6),
                                cursor.getInt(7),
                                cursor.getString(8),
                                cursor.getString(9),
                                cursor.getInt(10));
                        recordArrayList.add(r);
                    } catch (Exception exx) {
                    }


                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception ex) {
        }
        return recordArrayList;
    }

    /**
     * Same result as queryRecords with an empty clause.
     */
    public ArrayList<Chapter> getAllRecords() {
        ArrayList<Chapter> recordArrayList = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM taba";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    try {
                        Chapter r = new Chapter(
                                cursor.getString(0),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getInt(6),
                                cursor.getInt(7),
                                cursor.getString(8),
                                cursor.getString(9),
                                cursor.getInt(10));
                        recordArrayList.add(r);
                    } catch (Exception exx) {
                    }


                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception ex) {
        }
        return recordArrayList;
    }

    public Cursor searchRecords(String filter) {
        try {
            String selectQuery = "SELECT  * FROM taba WHERE b LIKE ? OR d LIKE ?";
            // Substring match: filter "ab" becomes %ab%. It is bound to both placeholders, so a
            // hit in either column b or column d returns the row.
            String pattern = "%" + filter + "%";
            // Filters with markers are matched against the normalized columns
            if (Utils.hasAnyMarker(filter)) {
                String afilter = Utils.cleanText(filter);
                // Only the column side changes. The SQL expressions returned by Utils stand in for
                // b and d, while the cleaned filter is still passed as a bound parameter.
                selectQuery = "SELECT  * FROM taba WHERE " + Utils.normalizeBExpr() + " LIKE ? OR " + Utils.normalizeDExpr() + " LIKE ?";
                pattern = "%" + afilter + "%";
            }
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{pattern, pattern});
            // The cursor stays open and belongs to the caller; null comes back only if building or
            // running the query throws.
            return cursor;
        } catch (Exception ex) {

        }
        return null;
    }

    public Chapter findRecord(String id) {
        try {
            String selectQuery = "SELECT  * FROM taba WHERE a=?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            try {
                if (cursor.moveToFirst()) {
                    Chapter r = new Chapter(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getInt(6),
                            cursor.getInt(7),
                            cursor.getString(8),
                            cursor.getString(9),
                            cursor.getInt(10));

                    return r;
                }
            } finally {
                // The finally block closes the cursor both after a match is built and when no row
                // has that name.
                cursor.close();
            }

        } catch (Exception ex) {
        }
        // Null covers both a missing name and a failed query.
        return null;
    }

    public boolean clearRecords() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Removes every chapter row but keeps the table and its schema.
            db.execSQL("delete from taba");
            db.close();
            return true;
        } catch (Exception ex) {
        }
        return false;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE_ACC = "CREATE TABLE " +
                "taba" +
                "("
                + "a" + " TEXT PRIMARY KEY,"
                + "b" + " TEXT,"
                + "c" + " TEXT,"
                + "d" + " TEXT,"
                + "e" + " TEXT,"
                + "f" + " TEXT,"
                + "g" + " INTEGER,"
                + "h" + " INTEGER,"
                + "i" + " TEXT,"
                + "j" + " TEXT,"
                + "k" + " INTEGER"
                + ")";
        // Runs once per new database file. Its eleven-column order is the one the positional reads
        // depend on.
        db.execSQL(CREATE_TABLE_ACC);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
