/*
 * Stores FavoriteItem records in the SQLite table taba: column a holds the key and is the primary
 * key, b holds the title, and c and d hold the two boolean flags as 1 or 0. Each write opens the
 * writable database and closes it before returning. Reads map every row back into a FavoriteItem
 * by column position, where a flag is true only when its column equals 1. Read and count methods
 * catch their exceptions and return an empty or partial list, zero or null instead of throwing.
 */
package app.trackdialog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvolor.rom.data.favorites.model.FavoriteItem;

import java.util.ArrayList;

public class ItemDatabaseHelper extends SQLiteOpenHelper {

    /**
     * onUpgrade does nothing, so raising this version alone leaves an existing taba table exactly
     * as it was.
     */
    private static int DATABASE_VERSION = 1;
    private static String DATABASE_NAME = "app.trackdialog.ItemDatabaseHelper";

    public ItemDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        String path = context.getDatabasePath(getDatabaseName()).getPath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order a, b, c, d matters, because every reader takes SELECT * results by
        // index 0 to 3.
        String CREATE_TABLE = "CREATE TABLE taba(a TEXT PRIMARY KEY,b TEXT,c INTEGER,d INTEGER)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns false when insert reports -1, which includes a key that already exists in column a;
     * existing rows have to go through updateItem.
     */
    public boolean insertItem(FavoriteItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("a", item.getKey());
        values.put("b", item.getTitle());
        // Flags are written as 1 or 0 so that the c ='1' and d ='1' filters below can match them.
        values.put("c", item.isEnabled() ? 1 : 0);
        values.put("d", item.isFlagged() ? 1 : 0);
        long rowID = db.insert("taba", null, values);
        // Closing after every write means the next call reopens the database through
        // getWritableDatabase.
        db.close();
        return (rowID != -1);
    }

    public boolean updateItem(FavoriteItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("a", item.getKey());
        values.put("b", item.getTitle());
        values.put("c", item.isEnabled() ? 1 : 0);
        values.put("d", item.isFlagged() ? 1 : 0);
        // Only the row whose key equals item.getKey() is changed. A key that is not stored changes
        // 0 rows and returns false; no row is inserted.
        int rowContact = db.update("taba",
                values,
                "a=?",
                new String[]{item.getKey()});
        db.close();
        return rowContact!= 0;
    }

    /**
     * Returns every row. A row that fails to convert is skipped, and a failure while querying
     * returns whatever was collected before it, possibly nothing.
     */
    public ArrayList<FavoriteItem> getAllItems() {
        ArrayList<FavoriteItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT  * FROM taba";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(sql, null);
            FavoriteItem item;
            // moveToFirst is false on an empty table, so the empty list is returned.
            if (cursor.moveToFirst()) {
                do {
                    try {
                        item =  new FavoriteItem(cursor.getString(0),
                                cursor.getString(1),
                                cursor.getInt(2) == 1,
                                cursor.getInt(3) == 1);
                        items.add(item);
                    } catch (Exception ex) {
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
        return items;
    }

    public ArrayList<FavoriteItem> getEnabledItems() {
        ArrayList<FavoriteItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            // SQLite applies the INTEGER affinity of column c to the text '1', so the comparison
            // matches rows stored as the integer 1.
            String sql = "SELECT  * FROM taba WHERE c ='1'";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(sql, null);
            FavoriteItem item;
            if (cursor.moveToFirst()) {
                do {
                    try {
                        item =  new FavoriteItem(cursor.getString(0),
                                cursor.getString(1),
                                cursor.getInt(2) == 1,
                                cursor.getInt(3) == 1);
                        items.add(item);
                    } catch (Exception ex) {
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
        return items;
    }

    /**
     * Same mapping as getAllItems, filtered on column d instead of c.
     */
    public ArrayList<FavoriteItem> getFlaggedItems() {
        ArrayList<FavoriteItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT  * FROM taba WHERE d ='1'";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(sql, null);
            FavoriteItem item;
            if (cursor.moveToFirst()) {
                do {
                    try {
                        item =  new FavoriteItem(cursor.getString(0),
                                cursor.getString(1),
                                cursor.getInt(2) == 1,
                                cursor.getInt(3) == 1);
                        items.add(item);
                    } catch (Exception ex) {
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
        return items;
    }

    /**
     * Counts rows with c equal to 1 and returns 0 when the query throws.
     */
    public int countEnabledItems() {
        ArrayList<FavoriteItem> items = new ArrayList<>();
        Cursor cursor = null;
        int c;
        try {
            String sql = "SELECT  * FROM taba WHERE c ='1'";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(sql, null);
            // getCount gives the number of matching rows without building FavoriteItem objects.
            c = cursor.getCount();
        } catch (Exception e) {
            return 0;
        }
        try {
            cursor.close();
        } catch (Exception e) {
        }
        return c;
    }

    public int countFlaggedItems() {
        ArrayList<FavoriteItem> items = new ArrayList<>();
        Cursor cursor = null;
        int c;
        try {
            String sql = "SELECT  * FROM taba WHERE d ='1'";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(sql, null);
            c = cursor.getCount();
        } catch (Exception e) {
            return 0;
        }
        try {
            cursor.close();
        } catch (Exception e) {
        }
        return c;
    }

    /**
     * The key is bound through ? rather than joined into the SQL text. Because a is the primary
     * key, at most one row matches; null is returned for no match or any failure.
     */
    public FavoriteItem findItem(String key) {
        Cursor cursor = null;
        FavoriteItem item = null;
        try {
            String sql = "SELECT  * FROM taba WHERE a=?";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(sql, new String[]{key});
            if (cursor.moveToFirst()) {
                item =  new FavoriteItem(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getInt(2) == 1,
                            cursor.getInt(3) == 1);
                cursor.close();
                return item;
            }
            cursor.close();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Removes all rows but keeps the table. Returns false if opening the database or the delete
     * throws.
     */
    public boolean clearItems() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from taba");
            db.close();
            return true;
        } catch (Exception e){
            return false;
        }
    }
}
