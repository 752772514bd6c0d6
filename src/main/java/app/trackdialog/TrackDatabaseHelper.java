/*
 * Stores RatingItem records in the SQLite table dwz: i holds the key and is the primary key, n
 * holds the title, and b, r and p hold integer values. findRecord does not look up by equality. It
 * scans every row and returns the first one whose stored key appears, ignoring case, inside the
 * given key. insertRecord and clearRecords close the database before returning.
 */
package app.trackdialog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvolor.rom.app.ui.screens.RatingItem;

public class TrackDatabaseHelper extends SQLiteOpenHelper {

    private static int DATABASE_VERSION = 1;
    private static String DATABASE_NAME = "TrackDatabaseHelper";

    public TrackDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        String path = context.getDatabasePath(getDatabaseName()).getPath();
    }

    /**
     * Deletes every row but keeps the table. Unlike findRecord, this lets exceptions reach the
     * caller.
     */
    public void clearRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from dwz");
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order matches the getString(0..1) and getInt(2..4) reads in findRecord.
        String CREATE_TABLE = "CREATE TABLE dwz(i TEXT PRIMARY KEY,n TEXT,b INTEGER,r INTEGER,p INTEGER)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns false when insert reports -1, which includes a key that is already stored in column
     * i.
     */
    public boolean insertRecord(RatingItem ratingItem) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("i", ratingItem.getKey());
        values.put("n", ratingItem.getTitle());
        values.put("b", ratingItem.getValueB());
        values.put("r", ratingItem.getValueR());
        values.put("p", ratingItem.getValueP());
        long rowID = db.insert("dwz", null, values);
        db.close();
        return (rowID != -1);
    }

    public RatingItem findRecord(String key) {
        RatingItem item = null;
        Cursor cursor = null;
        try {
            String sql = "SELECT  * FROM dwz";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    try {
                        String dk = cursor.getString(0);
                        // Substring test: the key "Movie.Title.X" matches the stored "title"
                        // because "movie.title.x" contains it. The first match in cursor order
                        // wins, and a row whose i is null throws here and is skipped.
                        if (key.toLowerCase().contains(dk.toLowerCase())) {
                            item = new RatingItem(cursor.getString(0),
                                    cursor.getString(1),
                                    cursor.getInt(2),
                                    cursor.getInt(3),
                                    cursor.getInt(4));
                            break;
                        }
                    } catch (Exception ex) {
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
        // Closes again for the path where an exception skipped the first close. A null cursor
        // throws here and is caught.
        try {
            cursor.close();
        } catch (Exception e) {
        }
        return item;
    }
}
