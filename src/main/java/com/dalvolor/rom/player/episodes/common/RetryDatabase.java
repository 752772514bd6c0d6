/*
 * Stores id and try-count pairs in the single SQLite table f through SQLiteOpenHelper. Each write
 * method opens the writable database, runs one statement and closes it. Their errors are
 * swallowed, except in clearAll. getAllEntries rebuilds IdCount objects from every row.
 */
package com.dalvolor.rom.player.episodes.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.settings.IdCount;

import java.util.ArrayList;

public class RetryDatabase extends SQLiteOpenHelper
{
	public RetryDatabase(Context context)
	{
		// Schema version 1. onUpgrade does nothing, so raising the version leaves the table as it
		// is.
		super(context, "RetryDatabase", null, 1);
		context.getDatabasePath(getDatabaseName()).getPath();
	}
	
	public void insertEntry(IdCount entry)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", entry.getId());
			values.put("try_count", entry.getCount());

			// id is the primary key, so inserting an existing id fails; SQLiteDatabase.insert then
			// returns -1 rather than throwing, and the stored count stays unchanged.
			db.insert("f", null, values);
			db.close();
		}
		catch (Exception ex){}
	}
	
	public void deleteEntry(IdCount entry)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", entry.getId());
			values.put("try_count", entry.getCount());

			// Rows are matched by id written into the quoted where clause.
			db.delete("f", "id='" + entry.getId() + "'", null);
			db.close();
		}
		catch (Exception ex){}
	}
	
	public void updateEntry(IdCount entry)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", entry.getId());
			values.put("try_count", entry.getCount());

			// Only a row whose id already exists is changed; if none matches, no row is added.
			db.update("f", values, "id='" + entry.getId() + "'", null);
			db.close();
		}
		catch (Exception ex){}
	}

	public ArrayList<IdCount> getAllEntries()
	{
		ArrayList<IdCount> list = new ArrayList<IdCount>();

		try
		{
			String selectQuery = "SELECT  * FROM f";
	 
			SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, null);
	
	        if (cursor.moveToFirst()) 
	        {
	            do 
	            {
					// Columns are read by position, id then try_count, following the order in the
					// CREATE TABLE statement.
					long id = cursor.getLong(0);
					int count = cursor.getInt(1);
					IdCount entry = new IdCount(id,count);
		            list.add(entry);
	            } 
	            while (cursor.moveToNext());
	        }
	        cursor.close();
		}
		catch (Exception ex){}
        return list;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE f(id LONG PRIMARY KEY,try_count INTEGER)");
	}
	
	public void clearAll()
	{
		// Not wrapped in try, so a database error here reaches the caller.
		SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from f");
        db.close();
	}
}
