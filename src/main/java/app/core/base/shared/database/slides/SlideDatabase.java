/*
 * Keeps the slideshow's slides in a local SQLite table with two text columns: i for the page id
 * and t for its text. A caller empties the table with clear and then adds each slide with insert.
 * getAll reads every row back as TextPair objects. Each method opens its own database connection,
 * so the calls share no state.
 */
package app.core.base.shared.database.slides;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvolor.rom.app.library.items.TextPair;

import java.util.ArrayList;

/** The slideshow's stored slides: page id and its text, in the order the server sent them. */
public class SlideDatabase extends SQLiteOpenHelper {

    public SlideDatabase(Context context) {
        // The version is 1 and onUpgrade is empty, so a change to the table layout needs a higher
        // version and upgrade code, or existing installs keep the old table.
        super(context, "SlideDatabase", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE slides(i TEXT,t TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clear() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("slides", null, null);
        db.close();
    }

    public boolean insert(TextPair slide) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("i", slide.getFirst());
        values.put("t", slide.getSecond());
        // db.insert returns the new row id, or -1 when the row could not be written; -1 becomes
        // the false result.
        long id = db.insert("slides", null, values);
        db.close();
        return id != -1;
    }

    public ArrayList<TextPair> getAll() {
        ArrayList<TextPair> items = new ArrayList<>();
        // Any failure while opening or reading ends the read quietly, so callers get an empty or
        // partly filled list instead of an exception.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT  * FROM slides", null);
            if (cursor.moveToFirst()) {
                do {
                    // Column 0 is i and column 1 is t, the order in which onCreate declared them.
                    items.add(new TextPair(cursor.getString(0), cursor.getString(1)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
        return items;
    }
}
