package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;

import app.launch.TagItem;

import java.util.ArrayList;

public class CityDatabase extends SQLiteOpenHelper {

    public CityDatabase(Context context) {
        super(context, "CityDatabase", null, 1);
        context.getDatabasePath(getDatabaseName()).getPath();
    }

    public boolean insertCity(UpdateInfo updateInfo) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("i", updateInfo.getId());
        contentValues.put("n", updateInfo.getTitle());
        contentValues.put("nm", updateInfo.getUrl());
        contentValues.put("nf", updateInfo.getChecksum());
        long insert = writableDatabase.insert("cty", null, contentValues);
        writableDatabase.close();
        if (insert != -1) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE cty(i TEXT PRIMARY KEY,n TEXT,nm TEXT,nf TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }

    public boolean clearCities() {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            writableDatabase.execSQL("delete from cty");
            writableDatabase.close();
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public int countCities() {
        try {
            Cursor rawQuery = getWritableDatabase().rawQuery("SELECT  * FROM cty", null);
            int count = rawQuery.getCount();
            try {
                rawQuery.close();
            } catch (Exception unused) {
            }
            return count;
        } catch (Exception unused2) {
            return 0;
        }
    }

    public ArrayList<TagItem> getCityNameList() {
        ArrayList<TagItem> arrayList = new ArrayList<>();
        try {
            Cursor rawQuery = getWritableDatabase().rawQuery("SELECT  * FROM cty", null);
            if (rawQuery.moveToFirst()) {
                do {
                    arrayList.add(new TagItem(rawQuery.getString(0), rawQuery.getString(1), false));
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        } catch (Exception unused) {
        }
        return arrayList;
    }

    public ArrayList<UpdateInfo> getAllCities() {
        ArrayList<UpdateInfo> arrayList = new ArrayList<>();
        try {
            Cursor rawQuery = getWritableDatabase().rawQuery("SELECT  * FROM cty", null);
            if (rawQuery.moveToFirst()) {
                do {
                    arrayList.add(new UpdateInfo(rawQuery.getString(0), rawQuery.getString(1), rawQuery.getString(2), rawQuery.getString(3)));
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        } catch (Exception unused) {
        }
        return arrayList;
    }

    public UpdateInfo findCity(String str, boolean z) {
        try {
            Cursor rawQuery = getWritableDatabase().rawQuery("SELECT  * FROM cty WHERE i=?", new String[]{str});
            if (rawQuery.moveToFirst()) {
                UpdateInfo updateInfo = new UpdateInfo(rawQuery.getString(0), rawQuery.getString(1), rawQuery.getString(2), rawQuery.getString(3));
                if (z) {
                    close();
                }
                try {
                    rawQuery.close();
                } catch (Exception unused) {
                }
                return updateInfo;
            } else if (z) {
                close();
                rawQuery.close();
                return null;
            } else {
                rawQuery.close();
                return null;
            }
        } catch (Exception unused2) {
            if (!z) {
                return null;
            }
            close();
            return null;
        }
    }
}
