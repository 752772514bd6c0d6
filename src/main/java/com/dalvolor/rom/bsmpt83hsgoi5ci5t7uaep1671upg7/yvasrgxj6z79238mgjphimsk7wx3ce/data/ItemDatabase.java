package com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvolor.rom.detail.dialogs.enumlist.RecordEntry;

/** Host entries that ItemListDialog looks up by a source's name: keyword k and the serialized RecordEntry d. */
public class ItemDatabase extends SQLiteOpenHelper {

    public ItemDatabase(Context context) {
        super(context, "ItemDatabase", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE items(k TEXT,d TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The entry of the first row whose keyword the given text contains, else null. */
    public RecordEntry findByKeyword(String text) {
        RecordEntry entry = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT k, d FROM items", null);
            if (cursor.moveToFirst()) {
                do {
                    String keyword = cursor.getString(0);
                    if (keyword != null && !keyword.isEmpty() && text.contains(keyword)) {
                        entry = RecordEntry.parse(cursor.getString(1));
                        break;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
        return entry;
    }
}
