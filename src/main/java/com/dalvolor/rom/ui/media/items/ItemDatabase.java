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
        long insert = writableDatabase.insert("ss", null, contentValues);
        writableDatabase.close();
        return insert != -1;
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
        ArrayList<DelimitedRecord> arrayList = new ArrayList<>();
        try {
            Cursor rawQuery = getWritableDatabase().rawQuery("SELECT  * FROM ss", null);
            if (rawQuery.moveToFirst()) {
                do {
                    try {
                        arrayList.add(new DelimitedRecord(rawQuery.getString(0), rawQuery.getString(1), rawQuery.getString(2)));
                    } catch (Exception ignored) {
                    }
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        } catch (Exception ignored) {
        }
        return arrayList;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE ss(i TEXT PRIMARY KEY,t TEXT,c TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
