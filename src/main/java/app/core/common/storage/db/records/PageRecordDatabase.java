/*
 * Stores promo page records in one SQLite table whose five columns hold a record's index, name,
 * label, path and count. Callers replace the list by calling prepare and then add for each record.
 * getRecords rebuilds PageRecord objects from every row. Each call opens its own connection, and
 * nothing is cached between calls.
 */
package app.core.common.storage.db.records;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvolor.rom.core.support.common.PageRecord;

import java.util.ArrayList;

/** Store of the promo page records fetched by UpdateFetcher and shown by PromoFragment. */
public class PageRecordDatabase extends SQLiteOpenHelper {

    public PageRecordDatabase(Context context) {
        // The version is 1 and onUpgrade is empty, so a changed schema reaches existing installs
        // only after the version is raised and upgrade steps are added.
        super(context, "PageRecordDatabase", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE records(i INTEGER,n TEXT,l TEXT,p TEXT,c INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Removes every stored record before a new list is added. */
    public void prepare() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("records", null, null);
        db.close();
    }

    public boolean add(PageRecord record) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("i", record.getIndex());
        values.put("n", record.getName());
        values.put("l", record.getLabel());
        values.put("p", record.getPath());
        values.put("c", record.getCount());
        // The result is false only when SQLite reports -1, meaning the row was not stored; the
        // calls before it are not guarded and may throw.
        long id = db.insert("records", null, values);
        db.close();
        return id != -1;
    }

    /** The stored records in the order they were added. */
    public ArrayList<PageRecord> getRecords() {
        ArrayList<PageRecord> items = new ArrayList<>();
        // Errors are swallowed, so a missing table or a failed read yields an empty or partial
        // list.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT  * FROM records", null);
            if (cursor.moveToFirst()) {
                do {
                    // Positions 0 to 4 follow the column order i, n, l, p, c from onCreate;
                    // changing that table's column order changes what each constructor argument
                    // receives.
                    items.add(new PageRecord(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getInt(4)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
        return items;
    }
}
