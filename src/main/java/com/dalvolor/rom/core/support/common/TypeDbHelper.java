/*
 * Stores Category rows in a SQLite table named type with columns i, ts, gs, tp, gp and cm, created
 * in onCreate at schema version 1. insert writes one row from a Category's getters, while getAll
 * and findById rebuild Category objects by reading the columns by position and decoding cm through
 * Category.parse; getSummaries returns the first two columns as TagItem values. Reads use SELECT *
 * and indices 0 to 5, so they depend on the column order in onCreate. Most methods catch and
 * ignore exceptions, returning an empty list, 0, false or null instead.
 */
package com.dalvolor.rom.core.support.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.launch.TagItem;

import com.dalvolor.rom.ui.feature.dialog.Category;

import java.util.ArrayList;

public class TypeDbHelper extends SQLiteOpenHelper {

    /**
     * Constructor
     *
     * @param context Context
     */
    public TypeDbHelper(Context context) {
        super(context, "TypeDbHelper", null, 1);
        context.getDatabasePath(getDatabaseName()).getPath();
    }

    public void insert(Category c) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("i", c.getId());
        cv.put("ts", c.getTitle());
        cv.put("gs", c.getSpan());
        cv.put("tp", c.getType());
        cv.put("gp", c.getPosition());
        cv.put("cm", c.getData());

        // i is the primary key, so inserting an existing id fails; SQLiteDatabase.insert reports
        // this by returning -1 rather than throwing, and the old row stays.
        db.insert("type", null, cv);
        db.close();
    }

    /**
     * Method to delete all rows in the type table
     *
     * @return True if success, False if failure
     */
    public boolean clearAll() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from type");
            db.close();
            return true;
        }catch (Exception e){
        }
        return false;
    }

    public int count(){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(
                    "SELECT  * FROM type", null);
            return cursor.getCount();
        } catch (Exception e){
        }
        return 0;
    }

    public ArrayList<Category> getAll(){
        ArrayList<Category> items = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(
                    "SELECT  * FROM type", null);
            // moveToFirst is false for an empty table, which leaves the list empty.
            if (cursor.moveToFirst()) {
                do {
                    // A row that cannot be turned into a Category is skipped and the loop moves on
                    // to the next row.
                    try {
                        Category item = new Category(
                                cursor.getInt(0),
                                cursor.getString(1),
                                cursor.getInt(2),
                                cursor.getString(3),
                                cursor.getInt(4),
                                Category.parse(cursor.getString(5))
                        );
                        items.add(item);
                    }catch (Exception d){
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e2){
        }
        return items;
    }

    /**
     * Method to return the first two columns of every row as tag items
     *
     * @return List of tag items
     */
    public ArrayList<TagItem> getSummaries() {
        ArrayList<TagItem> items = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(
                    "SELECT  * FROM type", null);
            if (cursor.moveToFirst()) {
                do {
                    // i is read with getString, so the integer id becomes its text form, for
                    // example 5 becomes "5"; the third argument is false for every item.
                    TagItem item = new TagItem(
                            cursor.getString(0),
                            cursor.getString(1),
                            false
                    );
                    items.add(item);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e2){

        }
        return items;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the indices 0 to 5 that getAll, getSummaries and findById read.
        String CREATE_STATS_TABLE = "CREATE TABLE type("
                + "i" + " INT PRIMARY KEY,"
                + "ts" + " TEXT,"
                + "gs" + " INTEGER,"
                + "tp" + " TEXT,"
                + "gp" + " INTEGER,"
                + "cm" + " TEXT)";

        db.execSQL(CREATE_STATS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    public Category findById(int id, boolean closeTarget) {
        try {

            // The quoted id is compared with the INT column i; SQLite's integer affinity converts
            // the text, so '5' matches the row with id 5, and only the first matching row is used.
            String query = "SELECT  * FROM type WHERE i='" + id + "'";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                Category item = new Category(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getString(3),
                        cursor.getInt(4),
                        Category.parse(cursor.getString(5))
                );
                // closeTarget lets a caller that makes several lookups keep the database open;
                // when it is true the database is closed on a hit and also on a miss or error.
                if(closeTarget){
                    db.close();
                }
                cursor.close();
                return item;
            }
            cursor.close();
        } catch (Exception e) {
        }
        if(closeTarget){
            close();
        }
        return null;
    }

}
