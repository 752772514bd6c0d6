/*
 * Stores ConfigEntry name and value pairs in one SQLite table, taba, in the database file db_per1
 * at schema version 1. addEntry and clearAll each open a writable database and close it
 * afterwards; getAll reads every row back into a ConfigEntry, parses it and drops entries whose
 * value is empty.
 */
package app.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvolor.rom.feature.tracking.tabs.ConfigEntry;

import java.util.ArrayList;

public class HistoryDatabase extends SQLiteOpenHelper
{
    public HistoryDatabase(final Context context) {
        // onUpgrade does nothing, so raising this version alone changes no tables.
        super(context, "db_per1", (SQLiteDatabase.CursorFactory)null, 1);
        context.getDatabasePath(this.getDatabaseName()).getPath();
    }
	
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        // Column a is the primary key, so each name can be stored only once.
        sqLiteDatabase.execSQL("CREATE TABLE taba(a TEXT PRIMARY KEY,b TEXT)");
    }
	
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
    }
	
    public boolean addEntry(final ConfigEntry configEntry) {
        final SQLiteDatabase writableDatabase = this.getWritableDatabase();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("a", configEntry.getName());
        contentValues.put("b", configEntry.getValue());
        // insert returns -1 on failure, including a second entry with a name already stored, which
        // makes addEntry return false.
        final long rowId = writableDatabase.insert("taba", (String)null, contentValues);
        writableDatabase.close();
        return rowId != -1L;
    }
	
    /**
     * Returns false instead of throwing when the database cannot be opened or the delete fails.
     */
    public boolean clearAll() {
        try {
            final SQLiteDatabase writableDatabase = this.getWritableDatabase();
            writableDatabase.execSQL("delete from taba");
            writableDatabase.close();
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }
	
    public ArrayList<ConfigEntry> getAll() {
        final ArrayList list = new ArrayList();
        try {
            final Cursor cursor = this.getWritableDatabase().rawQuery("SELECT  * FROM taba", (String[])null);
            if (cursor.moveToFirst()) {
                do {
                    try {
                        // Columns are read by index, 0 as the name and 1 as the value, in the
                        // order onCreate defines; a row that fails to build or parse is skipped
                        // without ending the loop.
                        final ConfigEntry configEntry = new ConfigEntry(cursor.getString(0), cursor.getString(1));
                        configEntry.parseItems();
                        if (!configEntry.getValue().isEmpty()) {
                            list.add(configEntry);
                        }
                    }
                    catch (Exception ex) {}
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception ex2) {}
        // An empty list is returned when the database or the query fails.
        return list;
    }
}
