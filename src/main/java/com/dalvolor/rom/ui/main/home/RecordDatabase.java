/*
 * Stores ItemData records in a single SQLite table with nine columns, a to i. insertRecord writes
 * them by column name, and getAll, getByGroup and getById read them back by position 0 to 8. Tag
 * and category lists travel as one text column each, through ItemData's join and split helpers.
 * The schema is version 1.
 */
package com.dalvolor.rom.ui.main.home;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvolor.rom.ui.media.items.ItemData;

import java.util.ArrayList;

public class RecordDatabase extends SQLiteOpenHelper {

    public RecordDatabase(Context context) {
        // The database file is named after the class's qualified name, at schema version 1.
        super(context, "com.dalvolor.rom.ui.main.home.RecordDatabase", null, 1);
        context.getDatabasePath(getDatabaseName()).getPath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the cursor indices 0 to 8 used by every reader, so a new or
        // moved column has to change both the readers and insertRecord. Column a is the primary
        // key, so a second row with the same index is rejected.
        String TABLE_CATEGORIES="CREATE TABLE ssa(a INT PRIMARY KEY,b INTEGER,c INTEGER,d TEXT,e TEXT,f TEXT,g TEXT,h TEXT,i TEXT)";
        db.execSQL(TABLE_CATEGORIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

/**
 * Returns every stored row, or an empty list for an empty table or a failed query; a row whose
 * ItemData cannot be built is skipped while the rest are kept.
 */
public ArrayList<ItemData> getAll(){
        ArrayList<ItemData> items= new ArrayList<>();
        try{

            String selectAllQuery = "SELECT  * FROM ssa";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectAllQuery, null);
            if (cursor.moveToFirst()) {
                do {

                    try {
                        ItemData item = new ItemData(
                                cursor.getInt(0),
                                cursor.getInt(1),
                                cursor.getInt(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                ItemData.splitTags(cursor.getString(7)),
                                ItemData.splitCategories(cursor.getString(8))
                        );
                        items.add(item);
                    }catch (Exception e){
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
        }
        return items;
    }
    /**
     * Same row mapping as getAll, filtered on column b, which insertRecord fills from getGroupId;
     * gId 3 gives the filter b='3'.
     */
    public ArrayList<ItemData> getByGroup(int gId){
        ArrayList<ItemData> items= new ArrayList<>();
        try{

            String selectAllQuery = "SELECT  * FROM ssa WHERE b='"+gId+"'";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectAllQuery, null);
            if (cursor.moveToFirst()) {
                do {

                    try {
                        ItemData item = new ItemData(
                                cursor.getInt(0),
                                cursor.getInt(1),
                                cursor.getInt(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                ItemData.splitTags(cursor.getString(7)),
                                ItemData.splitCategories(cursor.getString(8))
                        );
                        items.add(item);
                    }catch (Exception e){
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
        }
        return items;
    }

    /**
     * Returns the first row whose column a matches, or null when none matches or the query fails.
     * When close is true the helper is closed on both the found and the not-found paths.
     */
    public ItemData getById(int id,boolean close){
        try{
            String selectQuery = "SELECT  * FROM ssa WHERE a='"+id+"'";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                ItemData item = new ItemData(
                        cursor.getInt(0),
                        cursor.getInt(1),
                        cursor.getInt(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        ItemData.splitTags(cursor.getString(7)),
                        ItemData.splitCategories(cursor.getString(8))
                );

                // Optionally close the helper once the lookup is done
                if(close)
                    this.close();

                cursor.close();
                return item;
            }
            cursor.close();
        }catch (Exception e){
        }

        if(close)
            this.close();

        return null;
    }
    /**
     * Deletes every row but keeps the table; returns false only if the delete throws.
     */
    public boolean clearAll(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from "+ "ssa");
            return true;
        }catch (Exception e){

        }
        return false;
    }


    /**
     * db.insert reports failure as -1, for example when column a already holds this index, and
     * that becomes false. The database is closed after each insert, and the next
     * getWritableDatabase call reopens it.
     */
    public boolean insertRecord(ItemData item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("a", item.getIndex());
        values.put("b", item.getGroupId());
        values.put("c",item.getSortKey());
        values.put("d",item.getTitle());
        values.put("e",item.getSubtitle());
        values.put("f",item.getPoster());
        values.put("g",item.getVideoUrl());
        values.put("h",item.joinTags());
        values.put("i",item.joinCategories());

        long result = db.insert("ssa", null, values);
        db.close();
        return result != -1;
    }
}
