/*
 * Keeps a retry count per numeric id in one SQLite table, fa, with the id as primary key and a
 * try_count integer, created on the first open of database version 1. insertRecord, updateRecord
 * and deleteRecord each open the writable database, act on the row with the record's id and close
 * it again. getAllRecords rebuilds IdCount objects from every row, and clearAll empties the table.
 * A new id goes through insertRecord and a stored one through updateRecord.
 */
package com.dalvolor.rom.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.settings.IdCount;

import java.util.ArrayList;

public class RetryStore extends SQLiteOpenHelper
{
    private static final String RDS_FA = "fa";
    private static final String DB_UTILS_DATABASE = "atv_db_fa";
    private static final int DB_UTILS_VERSION = 1;
    private static final String RDS_COLUMN_ID = "id";
    private static final String RDS_COLUMN_COUNT = "try_count";
    /**
     * Column order matters here: getAllRecords reads the id from index 0 and try_count from index
     * 1.
     */
    private static final String RDS_TABLE_CREATE = "CREATE TABLE " + RDS_FA + "(" +
            RDS_COLUMN_ID + " LONG PRIMARY KEY," +
            RDS_COLUMN_COUNT + " INTEGER" +
            ")";

    public RetryStore(Context context)
    {
        super(context, DB_UTILS_DATABASE, null, DB_UTILS_VERSION);
        context.getDatabasePath(getDatabaseName()).getPath();
    }

    /**
     * Exceptions are caught and dropped, so the caller gets no signal when the row is not written.
     */
    public void insertRecord(IdCount record)
    {
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(RDS_COLUMN_ID, record.getId());
            values.put(RDS_COLUMN_COUNT, record.getCount());
            // insert returns -1 instead of throwing when the id is already present, so the old
            // count stays.
            db.insert(RDS_FA, null, values);
            db.close();
        }
        catch (Exception e)
        {

        }
    }

    public void deleteRecord(IdCount record)
    {
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(RDS_COLUMN_ID, record.getId());
            values.put(RDS_COLUMN_COUNT, record.getCount());
            // Only the id selects the row; the count in record plays no part in what gets removed.
            db.delete(RDS_FA, RDS_COLUMN_ID + "='" + record.getId() + "'", null);
            db.close();
        }
        catch (Exception e)
        {

        }
    }

    public void updateRecord(IdCount record)
    {
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(RDS_COLUMN_ID, record.getId());
            values.put(RDS_COLUMN_COUNT, record.getCount());
            // Both columns are rewritten on the row whose id matches; if no such row exists,
            // nothing is added.
            db.update(RDS_FA, values, RDS_COLUMN_ID + "='" + record.getId() + "'", null);
            db.close();
        }
        catch (Exception e)
        {

        }
    }

    public ArrayList<IdCount> getAllRecords()
    {
        ArrayList<IdCount> ret = new ArrayList<IdCount>();
        try
        {
            String selectQuery = "SELECT  * FROM " + RDS_FA;
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst())
            {
                do
                {
                    long id = cursor.getLong(0);
                    int count = cursor.getInt(1);
                    IdCount idCount = new IdCount(id, count);
                    ret.add(idCount);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e)
        {

        }
        return ret;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(RDS_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public void clearAll()
    {
        // Unlike the other methods this has no try/catch, so database errors reach the caller.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + RDS_FA);
        db.close();
    }
}
