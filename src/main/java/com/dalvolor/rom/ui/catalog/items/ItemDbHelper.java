/*
 * Persists FeedEntry records in a single SQLite table keyed by the entry's kind, and turns rows
 * back into FeedEntry objects. insertItem and updateItem write the same ten columns; findItem
 * fetches one entry by kind, and queryItems fetches all of them or only the flagged ones. Reads
 * rely on column positions, so the column order in onCreate, the value mapping in the writers and
 * the constructor arguments in the readers must change together. The writers and clearItems close
 * the database after use; the readers leave it open.
 */
package com.dalvolor.rom.ui.catalog.items;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.FeedEntry;

import java.util.ArrayList;

public class ItemDbHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    private static final String DB_PROVIDER = "ItemDbHelper";

    private static final String TABLE = "ay";

    /**
     * COL_PRIMARY and COL_KIND name the same column, so lookups by kind go through the primary
     * key.
     */
    private static final String COL_PRIMARY = "i";
    private static final String COL_KIND = "i";
    private static final String COL_TIMESTAMP = "dt";
    private static final String COL_URLS = "u";
    private static final String COL_TITLE = "t";
    private static final String COL_DESCRIPTION = "d";
    private static final String COL_PATH = "sh";
    private static final String COL_COUNT = "du";
    private static final String COL_AUTHOR = "ig";
    private static final String COL_PINNED = "sia";
    private static final String COL_SHOW_NEW = "shn";

    public ItemDbHelper(Context context) {
        super(context, DB_PROVIDER, null, DB_VERSION);
        context.getDatabasePath(getDatabaseName()).getPath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // In declaration order the columns are i, t, d, ig, u, dt, du, sh, shn, sia. SELECT *
        // returns them at indices 0 to 9, and the readers depend on that order.
        db.execSQL("CREATE TABLE " + TABLE
                + "(" + COL_PRIMARY+" INT PRIMARY KEY,"
                + COL_TITLE + " TEXT,"
                + COL_DESCRIPTION + " TEXT,"
                + COL_AUTHOR+" TEXT,"
                + COL_URLS + " TEXT,"
                + COL_TIMESTAMP + " LONG,"
                + COL_COUNT + " INTEGER,"
                + COL_PATH + " TEXT,"
                + COL_SHOW_NEW + " INTEGER,"
                + COL_PINNED + " INTEGER" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Overwrites the row whose key equals the entry's kind and returns true if a row changed. An
     * entry that is not yet stored returns false and is not inserted; insertItem adds it.
     */
    public boolean updateItem(FeedEntry someTitle) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("i", someTitle.getKind());
        values.put("t", someTitle.getTitle());
        // Author goes into column d and summary into column ig. The readers pass columns 2 and 3
        // back to the FeedEntry constructor in that same order.
        values.put("d", someTitle.getAuthor());
        values.put("ig", someTitle.getSummary());
        values.put("u", someTitle.joinUrls());
        values.put("dt", someTitle.getTimestamp());
        values.put("du", someTitle.getCount());
        values.put("sh", someTitle.getPath());
        // ContentValues stores these booleans as 1 or 0, which the readers compare with 1.
        values.put("shn",someTitle.isSelected());
        values.put("sia",someTitle.isPinned());

        // The kind is embedded as a quoted literal rather than a bound argument. Because the key
        // column has integer affinity, SQLite converts the numeric string before comparing.
        int update = db.update(TABLE, values, "i='" + someTitle.getKind()+"'", null);
        db.close();
        return update != 0;
    }

    /**
     * Returns true when the row was added. insert returns -1 on failure, including when the kind
     * is already stored.
     */
    public boolean insertItem(FeedEntry someTitle) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("i", someTitle.getKind());
        values.put("t", someTitle.getTitle());
        values.put("d", someTitle.getAuthor());
        values.put("ig", someTitle.getSummary());
        values.put("u", someTitle.joinUrls());
        values.put("dt", someTitle.getTimestamp());
        values.put("du", someTitle.getCount());
        values.put("sh", someTitle.getPath());
        values.put("shn",someTitle.isSelected());
        values.put("sia",someTitle.isPinned());
        long inserted = db.insert(TABLE, null, values);
        db.close();
        return inserted != -1;
    }

    /**
     * Returns the first readable row for the kind. It returns null when no row exists, when every
     * matching row fails to convert, or when the query throws.
     */
    public FeedEntry findItem(int kind) {
        try {
            String selectQuery = "SELECT  * FROM " + TABLE + " WHERE "  +COL_KIND+"='"+kind+"'";
            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    FeedEntry item;
                    try {
                        item = new FeedEntry(cursor.getInt(0), cursor.getString(1),
                                cursor.getString(2), cursor.getString(3),
                                FeedEntry.parseUrls(cursor.getString(4)), cursor.getLong(5), cursor.getInt(6), cursor.getString(7), cursor.getInt(8)==1,cursor.getInt(9)==1);
                    } catch (Exception ex) {
                        // row could not be read, try the next one
                        continue;
                    }
                    // The return skips the close after the loop, so the cursor is closed here
                    // before the entry is handed back.
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                    }
                    return item;
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Builds a FeedEntry for every row. With selectedOnly, only rows whose sia column is 1 are
     * returned; the constructor receives that column as its last boolean. A failure partway
     * through keeps the entries read so far, so the result may be empty but is never null.
     */
    public ArrayList<FeedEntry> queryItems(boolean selectedOnly) {
        ArrayList<FeedEntry> result = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM " + TABLE;
            if(selectedOnly){
                selectQuery += " WHERE "+COL_PINNED+" ='1'";
            }
            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    result.add(new FeedEntry(cursor.getInt(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3),
                            FeedEntry.parseUrls(cursor.getString(4)), cursor.getLong(5), cursor.getInt(6), cursor.getString(7),cursor.getInt(8)==1,cursor.getInt(9)==1));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Deletes every row but keeps the table. Exceptions propagate to the caller, unlike in the
     * readers.
     */
    public void clearItems() {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "delete from " + TABLE;
        db.execSQL(sql);
        db.close();
    }
}
