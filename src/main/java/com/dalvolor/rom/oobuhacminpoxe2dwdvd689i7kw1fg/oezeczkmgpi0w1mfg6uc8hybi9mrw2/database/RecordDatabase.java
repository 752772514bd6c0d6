/*
 * Keeps one row per name in a single SQLite table `w`, keyed by the text column `i`, with numeric
 * columns `wd`, `td`, `iw` and `dlw`. The helper offers upserts, single and ordered lookups,
 * deletions, and file-level backup and restore. Write methods open the writable database, run one
 * statement and close that connection. Read methods close only their cursor. Backup and restore
 * close the helper before copying the database file and reopen it once afterwards. The two
 * AsyncTask subclasses run `deleteMatching` or `upsertRecord` off the main thread. The query and
 * mutation methods catch exceptions and report them as false, 0, null or an empty list.
 */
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
    /**
     * Absolute path of this helper's database file, from `Context.getDatabasePath`. Backup and
     * restore use it as the copy source or target.
     */
    private String databasePath;

    public RecordDatabase(Context context) {
        super(context, "RecordDatabase", null, 1);
        this.databasePath = "";
        this.databasePath = context.getDatabasePath(getDatabaseName()).getPath();
    }

    /**
     * Tries an UPDATE by name first and INSERTs only when no row matched. It writes `i`, `wd`,
     * `td` and `dlw` but never `iw`, so an update keeps the stored `iw` and an insert leaves it
     * unset.
     */
    private boolean upsertRecord(Item item) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("i", item.getName());
            contentValues.put("wd", Long.valueOf(item.getSize()));
            contentValues.put("td", Long.valueOf(item.getLastUsed()));
            contentValues.put("dlw", Long.valueOf(item.getPosition()));
            // `update` returns the number of changed rows, so 0 means no row with this name exists
            // yet.
            if (writableDatabase.update("w", contentValues, "i=?", new String[]{item.getName()}) == 0) {
                long rowId = writableDatabase.insert("w", null, contentValues);
                writableDatabase.close();
                // `insert` returns -1 when the row could not be added, for example on a constraint
                // failure.
                if (rowId != -1) {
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

    /**
     * Deletes every row whose name starts with the prefix followed by `#`. For example, prefix
     * `abc` builds `abc#%`, which matches `abc#1` but not `abc` or `abcd#1`. SQLite LIKE treats
     * `%` and `_` inside the prefix as wildcards and ignores ASCII case. `delete` returns a row
     * count, so the result is true whenever no exception occurs, even if nothing matched.
     */
    public boolean deleteMatching(String prefix) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            int deletedRows = writableDatabase.delete("w", "i LIKE ?", new String[]{prefix + "#%"});
            writableDatabase.close();
            return deletedRows != -1;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Opening the writable database already runs `onCreate` on a new file. The second CREATE TABLE
     * then fails with the error swallowed, so the net effect is that the file and table exist.
     */
    public void recreateTable() {
        try {
            onCreate(getWritableDatabase());
        } catch (Exception unused) {
        }
    }

    /**
     * Returns the value in column index 1, which is `wd` in the table layout, for the named row.
     * It returns 0 when there is no such row or when the query fails.
     */
    public long getWriteTime(String name) {
        try {
            Cursor cursor = getWritableDatabase().rawQuery("SELECT  * FROM w WHERE i=?", new String[]{name});
            if (cursor.moveToFirst()) {
                long time = cursor.getLong(1);
                cursor.close();
                return time;
            }
            cursor.close();
            return 0L;
        } catch (Exception unused) {
            return 0L;
        }
    }

    public Item findRecord(String name) {
        try {
            Cursor cursor = getWritableDatabase().rawQuery("SELECT  * FROM w WHERE i=?", new String[]{name});
            if (cursor.moveToFirst()) {
                // Reads columns by position in CREATE TABLE order: `i`, `wd`, `td`, `iw` (any
                // nonzero value becomes true), `dlw`. Reordering the table columns would shift
                // every field.
                Item item = new Item(cursor.getString(0), cursor.getLong(1), cursor.getLong(2), cursor.getInt(3) != 0, cursor.getLong(4));
                cursor.close();
                return item;
            }
            cursor.close();
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    public boolean restoreDatabase(String backupPath) {
        try {
            // Closes the helper first so no open connection uses the file while it is overwritten.
            close();
            File backupFile = new File(backupPath);
            File databaseFile = new File(this.databasePath);
            // `java.nio.file.Files` exists only from API 26 (O), so older devices fall back to
            // `Utils.copyFile`.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.copy(backupFile.toPath(), databaseFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Utils.copyFile(backupFile, databaseFile);
            }
            // Reopens once so the helper opens the copied file. Any exception from the copy or
            // this reopen makes the method return false.
            getWritableDatabase().close();
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here defines the positional indexes used by `findRecord` and
        // `getTopRecords`.
        db.execSQL("CREATE TABLE w(i TEXT PRIMARY KEY,wd LONG,td LONG,iw INTEGER,dlw LONG)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Unlike `upsertRecord`, this writes `iw`, `dlw` and `td` on update. It adds `wd` only when
     * inserting, so an existing row's `wd` stays unchanged.
     */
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
                long rowId = writableDatabase.insert("w", null, contentValues);
                writableDatabase.close();
                if (rowId != -1) {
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

    public boolean backupDatabase(String backupPath) {
        try {
            File backupFile = new File(backupPath);
            File databaseFile = new File(this.databasePath);
            // Creates the file and table when none exist yet, so there is always a file to copy.
            if (!databaseFile.exists()) {
                recreateTable();
            }
            // Closes every connection before the copy, then reopens once at the end as
            // `restoreDatabase` does.
            close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.copy(databaseFile.toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Utils.copyFile(databaseFile, backupFile);
            }
            getWritableDatabase().close();
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Abstract, so callers subclass it, typically to handle the Boolean result. `start` passes the
     * helper and prefix as `params[0]` and `params[1]`, which is the order the casts below expect.
     * As with any AsyncTask, an instance can execute only once.
     */
    public static abstract class DeleteTask extends AsyncTask<Object, Item, Boolean> {
        public void start(RecordDatabase recordDatabase, String prefix) {
            execute(recordDatabase, prefix);
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            try {
                new StringBuilder().append(" WHERE ");
                // A wrong parameter type or order from a direct `execute` call throws
                // ClassCastException, which returns false. The helper is closed after the delete.
                boolean deleted = ((RecordDatabase) params[0]).deleteMatching((String) params[1]);
                ((RecordDatabase) params[0]).close();
                if (deleted) {
                    return true;
                }
                return false;
            } catch (Exception unused) {
                return false;
            }
        }
    }

    /**
     * Same pattern as DeleteTask, but it runs `upsertRecord`, not `saveRecord`, so `iw` is not
     * written.
     */
    public static abstract class SaveTask extends AsyncTask<Object, Item, Boolean> {
        public void start(RecordDatabase recordDatabase, Item item) {
            execute(recordDatabase, item);
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            try {
                new StringBuilder().append(" WHERE ");
                boolean saved = ((RecordDatabase) params[0]).upsertRecord((Item) params[1]);
                ((RecordDatabase) params[0]).close();
                if (saved) {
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
            // Removes all rows but keeps the table.
            writableDatabase.execSQL("delete from w");
            writableDatabase.close();
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Deletes by exact name. It reports true even when no row had that name, because only an
     * exception gives false.
     */
    public boolean deleteRecord(String name) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            int deletedRows = writableDatabase.delete("w", "i=?", new String[]{name});
            writableDatabase.close();
            return deletedRows != -1;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Returns up to `limit` rows with the largest `dlw` first. For example, `limit` 5 gives at
     * most five items, and 0 gives an empty list. Rows read before an exception are kept in the
     * returned list.
     */
    public ArrayList<Item> getTopRecords(int limit) {
        ArrayList<Item> records = new ArrayList<>();
        try {
            Cursor cursor = getWritableDatabase().rawQuery("SELECT  * FROM w ORDER BY dlw DESC LIMIT " + limit, null);
            if (cursor.moveToFirst()) {
                do {
                    records.add(new Item(cursor.getString(0), cursor.getLong(1), cursor.getLong(2), cursor.getInt(3) != 0, cursor.getLong(4)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception unused) {
        }
        return records;
    }
}
