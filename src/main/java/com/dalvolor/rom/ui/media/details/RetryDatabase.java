/*
 * Stores id and try-count pairs in a single SQLite table. addItem, removeItem and updateItem each
 * open a writable database, make one change keyed by id, close it, and ignore any exception.
 * getAll reads every row back into IdCount objects. clear empties the table.
 */
package com.dalvolor.rom.ui.media.details;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.settings.IdCount;

import java.util.ArrayList;

public class RetryDatabase extends SQLiteOpenHelper {

	public RetryDatabase(Context context) {
		super(context, "atv_db_fr", null, 1);
		// Resolves the database file path; the result is not used
		context.getDatabasePath(getDatabaseName()).getPath();
	}

	public void addItem(IdCount item) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", item.getId());
			values.put("try_count", item.getCount());
			// id is the primary key, so inserting an id that already exists writes no row and does
			// not throw.
			db.insert("fr", null, values);
			db.close();
		} catch (Exception ex) {
		}
	}

	public void removeItem(IdCount item) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", item.getId());
			values.put("try_count", item.getCount());
			db.delete("fr", "id='" + item.getId() + "'", null);
			db.close();
		} catch (Exception ex) {
		}
	}

	public void updateItem(IdCount item) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", item.getId());
			values.put("try_count", item.getCount());
			// If no row has this id, nothing changes, because update never inserts.
			db.update("fr", values, "id='" + item.getId() + "'", null);
			db.close();
		} catch (Exception ex) {
		}
	}

	public ArrayList<IdCount> getAll() {
		ArrayList<IdCount> list = new ArrayList<>();
		try {
			SQLiteDatabase db = getWritableDatabase();
			String countQuery = "SELECT  * FROM fr";
			Cursor cursor = db.rawQuery(countQuery, null);
			try {
				if (cursor.moveToFirst()) {
					do {
						// The column indexes follow the CREATE TABLE order: 0 is id and 1 is
						// try_count.
						long id = cursor.getLong(0);
						int count = cursor.getInt(1);
						list.add(new IdCount(id, count));
					} while (cursor.moveToNext());
				}
			} finally {
				cursor.close();
			}
		} catch (Exception ex) {
		}
		// After an exception, the list holds only the rows read before it, or nothing.
		return list;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE fr" +
				"(id LONG PRIMARY KEY," +
				"try_count INTEGER)");
	}

	public void clear() {
		// Unlike the other writers, this one lets exceptions reach the caller.
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from fr");
		db.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
