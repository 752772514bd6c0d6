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
        super(context, "com.dalvolor.rom.ui.main.home.RecordDatabase", null, 1);
        context.getDatabasePath(getDatabaseName()).getPath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String TABLE_CATEGORIES="CREATE TABLE ssa(a INT PRIMARY KEY,b INTEGER,c INTEGER,d TEXT,e TEXT,f TEXT,g TEXT,h TEXT,i TEXT)";
        db.execSQL(TABLE_CATEGORIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

public ArrayList<ItemData> getAll(){
        ArrayList<ItemData> db= new ArrayList<>();
        try{

            String selectAllQuery = "SELECT  * FROM ssa";
            SQLiteDatabase ppc = this.getWritableDatabase();
            Cursor cursordd = ppc.rawQuery(selectAllQuery, null);
            if (cursordd.moveToFirst()) {
                do {

                    try {
                        ItemData d = new ItemData(
                                cursordd.getInt(0),
                                cursordd.getInt(1),
                                cursordd.getInt(2),
                                cursordd.getString(3),
                                cursordd.getString(4),
                                cursordd.getString(5),
                                cursordd.getString(6),
                                ItemData.splitTags(cursordd.getString(7)),
                                ItemData.splitCategories(cursordd.getString(8))
                        );
                        db.add(d);
                    }catch (Exception e){
                    }
                } while (cursordd.moveToNext());
            }
            cursordd.close();
        }catch (Exception e){
        }
        return db;
    }
    public ArrayList<ItemData> getByGroup(int gId){
        ArrayList<ItemData> db= new ArrayList<>();
        try{

            String selectAllQuery = "SELECT  * FROM ssa WHERE b='"+gId+"'";
            SQLiteDatabase ppc = this.getWritableDatabase();
            Cursor cursordd = ppc.rawQuery(selectAllQuery, null);
            if (cursordd.moveToFirst()) {
                do {

                    try {
                        ItemData d = new ItemData(
                                cursordd.getInt(0),
                                cursordd.getInt(1),
                                cursordd.getInt(2),
                                cursordd.getString(3),
                                cursordd.getString(4),
                                cursordd.getString(5),
                                cursordd.getString(6),
                                ItemData.splitTags(cursordd.getString(7)),
                                ItemData.splitCategories(cursordd.getString(8))
                        );
                        db.add(d);
                    }catch (Exception e){
                    }
                } while (cursordd.moveToNext());
            }
            cursordd.close();
        }catch (Exception e){
        }
        return db;
    }

    public ItemData getById(int id,boolean close){
        try{
            String selectQuery = "SELECT  * FROM ssa WHERE a='"+id+"'";
            SQLiteDatabase ppc = this.getWritableDatabase();
            Cursor cursor = ppc.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                ItemData c = new ItemData(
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
                return c;
            }
            cursor.close();
        }catch (Exception e){
        }

        if(close)
            this.close();

        return null;
    }
    public boolean clearAll(){
        try{
            SQLiteDatabase dbPpc = this.getWritableDatabase();
            dbPpc.execSQL("delete from "+ "ssa");
            return true;
        }catch (Exception e){

        }
        return false;
    }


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
