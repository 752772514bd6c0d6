/*
 * Stores UpdateInfo entries in the SQLite table `cty`. Id, title, url and checksum go into `i`
 * (primary key), `n`, `nm` and `nf`. The helper reads them back as full UpdateInfo objects or as
 * TagItem id/title pairs. Insert and clear close their connection after writing. Reads close only
 * the cursor, unless `findCity` is asked to close the whole helper.
 */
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

    /**
     * Has no try/catch, so a failure to open the database propagates to the caller. A duplicate id
     * makes `insert` return -1 and the method return false.
     */
    public boolean insertCity(UpdateInfo updateInfo) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("i", updateInfo.getId());
        contentValues.put("n", updateInfo.getTitle());
        contentValues.put("nm", updateInfo.getUrl());
        contentValues.put("nf", updateInfo.getChecksum());
        long rowId = writableDatabase.insert("cty", null, contentValues);
        writableDatabase.close();
        if (rowId != -1) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cty(i TEXT PRIMARY KEY,n TEXT,nm TEXT,nf TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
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

    /**
     * Selects every row and takes the cursor's count. It returns 0 if the query fails.
     */
    public int countCities() {
        try {
            Cursor cursor = getWritableDatabase().rawQuery("SELECT  * FROM cty", null);
            int count = cursor.getCount();
            try {
                cursor.close();
            } catch (Exception unused) {
            }
            return count;
        } catch (Exception unused2) {
            return 0;
        }
    }

    /**
     * Builds a TagItem from column 0 (id) and column 1 (title) of each row, always with false as
     * the third argument.
     */
    public ArrayList<TagItem> getCityNameList() {
        ArrayList<TagItem> cities = new ArrayList<>();
        try {
            Cursor cursor = getWritableDatabase().rawQuery("SELECT  * FROM cty", null);
            if (cursor.moveToFirst()) {
                do {
                    cities.add(new TagItem(cursor.getString(0), cursor.getString(1), false));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception unused) {
        }
        return cities;
    }

    public ArrayList<UpdateInfo> getAllCities() {
        ArrayList<UpdateInfo> cities = new ArrayList<>();
        try {
            Cursor cursor = getWritableDatabase().rawQuery("SELECT  * FROM cty", null);
            if (cursor.moveToFirst()) {
                do {
                    // Positional reads follow the CREATE TABLE order: id, title, url, checksum.
                    cities.add(new UpdateInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception unused) {
        }
        return cities;
    }

    /**
     * When `closeAfter` is true, the whole helper is closed on every path: found, not found and
     * exception. When it is false, only the cursor is closed, and null means no match or an error.
     */
    public UpdateInfo findCity(String id, boolean closeAfter) {
        try {
            Cursor cursor = getWritableDatabase().rawQuery("SELECT  * FROM cty WHERE i=?", new String[]{id});
            if (cursor.moveToFirst()) {
                UpdateInfo updateInfo = new UpdateInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
                if (closeAfter) {
                    close();
                }
                try {
                    cursor.close();
                } catch (Exception unused) {
                }
                return updateInfo;
            } else if (closeAfter) {
                close();
                cursor.close();
                return null;
            } else {
                cursor.close();
                return null;
            }
        } catch (Exception unused2) {
            if (!closeAfter) {
                return null;
            }
            close();
            return null;
        }
    }
}
