package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Build;

import com.dalvolor.rom.favorites.Item;
import com.dalvolor.rom.core.common.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class RecordDatabase extends SQLiteOpenHelper {
    private String databasePath;

    public RecordDatabase(Context context) {
        super(context, "RecordDatabase", null, 1);
        this.databasePath = "";
        this.databasePath = context.getDatabasePath(getDatabaseName()).getPath();
    }

    private boolean upsertRecord(Item item) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("i", item.getName());
            contentValues.put("wd", Long.valueOf(item.getSize()));
            contentValues.put("td", Long.valueOf(item.getLastUsed()));
            contentValues.put("dlw", Long.valueOf(item.getPosition()));
            if (writableDatabase.update("w", contentValues, "i=?", new String[]{item.getName()}) == 0) {
                long insert = writableDatabase.insert("w", null, contentValues);
                writableDatabase.close();
                if (insert != -1) {
                    return true;
                }
                return false;
            }
            writableDatabase.close();
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public boolean deleteMatching(String str) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            int delete = writableDatabase.delete("w", "i LIKE ?", new String[]{str + "#%"});
            writableDatabase.close();
            return delete != -1;
        } catch (Exception unused) {
            return false;
        }
    }

    public void recreateTable() {
        try {
            onCreate(getWritableDatabase());
        } catch (Exception unused) {
        }
    }

    public long getWriteTime(String str) {
        try {
            Cursor rawQuery = getWritableDatabase().rawQuery("SELECT  * FROM w WHERE i=?", new String[]{str});
            if (rawQuery.moveToFirst()) {
                return rawQuery.getLong(1);
            }
            return 0L;
        } catch (Exception unused) {
            return 0L;
        }
    }

    public Item findRecord(String str) {
        try {
            Cursor rawQuery = getWritableDatabase().rawQuery("SELECT  * FROM w WHERE i=?", new String[]{str});
            if (rawQuery.moveToFirst()) {
                return new Item(rawQuery.getString(0), rawQuery.getLong(1), rawQuery.getLong(2), rawQuery.getInt(3) != 0, rawQuery.getLong(4));
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    public boolean restoreDatabase(String str) {
        try {
            close();
            File file = new File(str);
            File file2 = new File(this.databasePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.copy(file.toPath(), file2.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Utils.copyFile(file, file2);
            }
            getWritableDatabase().close();
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE w(i TEXT PRIMARY KEY,wd LONG,td LONG,iw INTEGER,dlw LONG)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }

    public boolean saveRecord(Item item) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("i", item.getName());
            contentValues.put("iw", Integer.valueOf(item.isFavorite() ? 1 : 0));
            contentValues.put("dlw", Long.valueOf(item.getPosition()));
            contentValues.put("td", Long.valueOf(item.getLastUsed()));
            if (writableDatabase.update("w", contentValues, "i=?", new String[]{item.getName()}) == 0) {
                contentValues.put("wd", Long.valueOf(item.getSize()));
                long insert = writableDatabase.insert("w", null, contentValues);
                writableDatabase.close();
                if (insert != -1) {
                    return true;
                }
                return false;
            }
            writableDatabase.close();
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public boolean backupDatabase(String str) {
        try {
            File file = new File(str);
            File file2 = new File(this.databasePath);
            if (!file2.exists()) {
                recreateTable();
            }
            close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.copy(file2.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Utils.copyFile(file2, file);
            }
            getWritableDatabase().close();
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public static abstract class DeleteTask extends AsyncTask<Object, Item, Boolean> {
        public void start(RecordDatabase recordDatabase, String str) {
            execute(recordDatabase, str);
        }

        @Override
        protected Boolean doInBackground(Object... objArr) {
            try {
                new StringBuilder().append(" WHERE ");
                boolean deleteMatching = ((RecordDatabase) objArr[0]).deleteMatching((String) objArr[1]);
                ((RecordDatabase) objArr[0]).close();
                if (deleteMatching) {
                    return true;
                }
                return false;
            } catch (Exception unused) {
                return false;
            }
        }
    }

    public static abstract class SaveTask extends AsyncTask<Object, Item, Boolean> {
        public void start(RecordDatabase recordDatabase, Item item) {
            execute(recordDatabase, item);
        }

        @Override
        protected Boolean doInBackground(Object... objArr) {
            try {
                new StringBuilder().append(" WHERE ");
                boolean upsertRecord = ((RecordDatabase) objArr[0]).upsertRecord((Item) objArr[1]);
                ((RecordDatabase) objArr[0]).close();
                if (upsertRecord) {
                    return true;
                }
                return false;
            } catch (Exception unused) {
                return false;
            }
        }
    }

    public boolean clearRecords() {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            writableDatabase.execSQL("delete from w");
            writableDatabase.close();
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public boolean deleteRecord(String str) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            int delete = writableDatabase.delete("w", "i=?", new String[]{str});
            writableDatabase.close();
            return delete != -1;
        } catch (Exception unused) {
            return false;
        }
    }

    public ArrayList<Item> getTopRecords(int i) {
        ArrayList<Item> arrayList = new ArrayList<>();
        try {
            Cursor rawQuery = getWritableDatabase().rawQuery("SELECT  * FROM w ORDER BY dlw DESC LIMIT " + i, null);
            if (rawQuery.moveToFirst()) {
                do {
                    arrayList.add(new Item(rawQuery.getString(0), rawQuery.getLong(1), rawQuery.getLong(2), rawQuery.getInt(3) != 0, rawQuery.getLong(4)));
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        } catch (Exception unused) {
        }
        return arrayList;
    }
}
