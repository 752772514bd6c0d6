/*
 * Keeps a hit count per text key in the SQLite table type, and can copy the database file to or
 * from a backup path. UpsertTask does the counting on an AsyncTask thread: it looks up the key
 * type#id#name, then inserts a new entry with count 1 or increments the found entry and updates
 * it. backupTo and restoreFrom close the helper before copying the file and then open and close it
 * once more, so the copy works on a closed file and the helper next uses the file on disk. insert,
 * update and clearAll open and close the writable database on every call.
 */
package com.dalvolor.rom.security.settings;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.NonNull;

import com.dalvolor.rom.ui.main.home.DebugLog;
import com.dalvolor.rom.player.screen.widgets.CountedEntry;
import com.dalvolor.rom.core.common.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@SuppressLint("all")

public class TypeDatabase extends SQLiteOpenHelper {
    public TypeDatabase(Context context) {
        super(context, "atv_db_type_ud", null, 1);
        // The full file path is kept for the copies in backupTo and restoreFrom. The field's empty
        // initializer runs before this constructor body, so it does not overwrite the path.
        databasePath = context.getDatabasePath(getDatabaseName()).getPath();
    }

    public void insert(CountedEntry item) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("i", item.toKeyString());
        values.put("c", item.getHits());
        db.insert("type", null, values);
        db.close();
    }


    public boolean update(CountedEntry item) {

        boolean res = false;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("i", item.toKeyString());
        values.put("c", item.getHits());
        // Rows are matched by the entry's key string. The result is true only when at least one
        // row changed, so false means no row had that key.
        res = db.update("type", values, "i=?", new String[]{String.valueOf(item.toKeyString())})!=0;
        db.close();
        return res;
    }


    public CountedEntry find(String searchTerm) {

        // Errors are swallowed and give null, the same as no match.
        try {

            String selectQuery = "SELECT  * FROM type WHERE i=?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(searchTerm)});

            if (cursor.moveToFirst()) {
                // Column 0 is the key and column 1 the count, in creation order.
                CountedEntry item = new CountedEntry(   cursor.getString(0),
                                            cursor.getInt(1));

                try {
                    cursor.close();
                } catch (Exception ignored) {}
                return item;
            }

            cursor.close();
            return null;

        }catch(Exception ignored){}

        return null;
    }


    public void recreate()
    {
        try {
            // Runs the CREATE TABLE statement again; if the table already exists it throws, and
            // that is ignored.
            onCreate(this.getWritableDatabase());
        } catch (Exception ignored) {}
    }

    private String databasePath = "";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE type"+
                "(i TEXT PRIMARY KEY,"+
                "c INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean restoreFrom(String backupFileFullName) {
        try {
            close();
            File backup = new File(backupFileFullName);
            File dest = new File(databasePath);

            // java.nio.file.Files is available from API 26 (O); older devices use Utils.copyFile
            // instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Files.copy(backup.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            else {
                Utils.copyFile(backup, dest);
            }
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.close();
            return true;
        } catch (Exception e) {}
        return false;
    }

    public boolean backupTo(String backupFileFullName) {
        try {
            File dest = new File(backupFileFullName);
            File orig = new File(databasePath);
            // With no file yet, recreate's getWritableDatabase creates the file and table so there
            // is something to copy; its extra CREATE then fails quietly.
            if(!orig.exists()) {
                recreate();
            }

            close();

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Files.copy(orig.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            else {
                Utils.copyFile(orig, dest);
            }
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.close();
            return true;
        } catch (Exception ex) {

            DebugLog.log("redgeg", ex.getMessage());
        }
        return false;
    }

    public void clearAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from type");
        db.close();
    }

    public static class UpsertTask extends AsyncTask<Object, Boolean, Boolean> {

        /**
         * Arguments go in the order doInBackground casts them: helper, type, key, name. A second
         * execute on the same instance throws and is ignored, so each task runs once.
         */
        public void launch(@NonNull Context context, int type, int key, @NonNull String name) {
            try {
                this.execute(new TypeDatabase(context), type, key, name);
            } catch (Exception ignored) {}
        }

        @Override
        @SuppressLint("all")
        protected Boolean doInBackground(Object... objects) {
            try {
                TypeDatabase db = (TypeDatabase)objects[0];
                int type = (Integer)objects[1];
                int id = (Integer)objects[2];
                String name = (String)objects[3];

                CountedEntry entry = db.find(type+"#"+id+"#"+name);
                if (entry==null) {
                    db.insert(new CountedEntry(type, id, name, 1));
                } else {
                    entry.incrementHits();
                    db.update(entry);
                }
                db.close();

            } catch (Exception ignored) {}
            // Returns true even when an exception was caught, so the result does not report
            // failure.
            return true;
        }
    }
}
