/*
 * Stores ItemRecord entries in one six-column text table of the SQLite database "yelosa" and reads
 * them back as a list. insertEntry writes one record and then closes the connection, clearAll
 * empties the table, and queryAll rebuilds a record from every row. The order of columns in
 * CREATE_TABLE matters because queryAll reads fields by position.
 */
package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class ListDbHelper extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "yelosa";
    private static final int DATABASE_VERSION = 1;
    final static String TABLE_NAME = "tb";

    static final String COLUMN_A = "a";
    static final String COLUMN_B = "b";
    static final String COLUMN_C = "c";
    static final String COLUMN_D = "d";
    static final String COLUMN_E = "e";
    static final String COLUMN_F = "f";

    /**
     * COLUMN_A is the primary key, so insert refuses a second entry with the same id.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COLUMN_A + " TEXT PRIMARY KEY,"
            + COLUMN_B + " TEXT,"
            + COLUMN_C + " TEXT,"
            + COLUMN_D + " TEXT,"
            + COLUMN_E + " TEXT,"
            + COLUMN_F + " TEXT" + ")";

    public ListDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public boolean insertEntry(app.model.ItemRecord entry) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_A, entry.getId());
        values.put(COLUMN_B, entry.getName());
        values.put(COLUMN_C, entry.getDescription());
        values.put(COLUMN_D, entry.getPath());
        values.put(COLUMN_E, entry.getTimestamp());
        values.put(COLUMN_F, entry.getExtra());

        // Insert Row
        long rowId = db.insert(TABLE_NAME, null, values);

        // Close database connection
        db.close();
        // insert yields -1 on failure, such as a duplicate COLUMN_A, which is reported as false;
        // the connection was closed just before, so the next call opens a new one.
        return (rowId != -1);
    }

    public boolean clearAll() {
        try {
            // Removes every row but keeps the table; a failure to open the database or run the SQL
            // returns false instead of throwing.
            this.getWritableDatabase().execSQL("delete from " + TABLE_NAME);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public ArrayList<app.model.ItemRecord> queryAll() {
        ArrayList<app.model.ItemRecord> list = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM " + TABLE_NAME;
            Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery, null);
            // SELECT * returns columns in table order a to f, so indices 0 to 5 follow the same
            // order insertEntry writes them in.
            if (cursor.moveToFirst()) {
                do {
                    // A row that fails to build is skipped and the loop moves on to the next row.
                    try {
                        list.add(new app.model.ItemRecord(
                                cursor.getString(0),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5)
                        ));
                    } catch (Exception ex) {

                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

        }
        // The result is never null: after a query failure it holds the rows read so far, which may
        // be none.
        return list;
    }

    /**
     * Called when the database is created for the first time. This is where the
     * creation of tables and the initial population of the tables should happen.
     *
     * @param db The database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the database file does not exist yet, so changing CREATE_TABLE
        // leaves a table already on a device as it was.
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Called when the database needs to be upgraded.
     *
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
