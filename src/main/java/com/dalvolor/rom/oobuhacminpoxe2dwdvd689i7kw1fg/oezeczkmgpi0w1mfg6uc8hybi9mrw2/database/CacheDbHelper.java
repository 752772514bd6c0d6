package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "CacheDbHelper";
    private static final int DATABASE_VERSION = 1;
    final static String TABLE_NAME = "la";
    static final String IMAGE = "i";
    static final String VALUE = "vi";
    static final String COST = "c";
    static final String EXP = "e";
    static final String LIVE = "le";

    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + IMAGE + " TEXT PRIMARY KEY,"
            + VALUE + " TEXT,"
            + COST + " INTEGER,"
            + EXP + " INTEGER,"
            + LIVE + " INTEGER)";

    public CacheDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        context.getDatabasePath(getDatabaseName()).getPath();
    }

    public boolean insertItem(com.dalvolor.rom.catalog.screens.search.TagEntry entry) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(IMAGE, entry.getTimestamp());
        values.put(VALUE, entry.getName());
        values.put(COST, entry.getKind());
        values.put(EXP, entry.getCount());
        values.put(LIVE, entry.isFlagged());

        // Insert Row
        long rowId = db.insert(TABLE_NAME, null, values);

        // Close database connection
        db.close();
        return (rowId != -1);
    }

    public boolean clearAll() {
        try {
            this.getWritableDatabase().execSQL("delete from " + TABLE_NAME);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public Cursor queryAll() {
        try {
            String selectQuery = "SELECT  * FROM " + TABLE_NAME;
            return this.getWritableDatabase().rawQuery(selectQuery, null);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Called when the database is created for the first time. This is where the
     * creation of tables and the initial population of the tables should happen.
     *
     * @param db The database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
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
