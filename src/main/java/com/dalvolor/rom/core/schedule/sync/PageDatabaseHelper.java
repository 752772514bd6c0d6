/*
 * Stores RecordValues rows in one SQLite table, lac, with columns i, po, pu and t, and copies the
 * whole database file to or from a path the caller gives. insertRecord and updateRecord each open
 * the writable database and close it before returning. getAllRecords reads columns by position, so
 * it relies on the column order set in onCreate. importDatabase and exportDatabase close the
 * helper before copying the file, then open and close it once more, and report any failure as
 * false.
 */
package com.dalvolor.rom.core.schedule.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.jyjajgjth7c6o0zizr9ct3tosmc0u5.iwea7ujhbzy99o0vmbrfdny8j6hw45.RecordValues;
import com.dalvolor.rom.core.common.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class PageDatabaseHelper extends SQLiteOpenHelper {
    private String databasePath = "";

    public PageDatabaseHelper(Context context) {
        super(context, "PageDatabaseHelper", null, 1);
        // Resolved once from the fixed database name; both file copies use this path.
        databasePath = context.getDatabasePath(getDatabaseName()).getPath();
    }

    public boolean insertRecord(RecordValues record) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("i", record.getId());
        values.put("po", record.getPo());
        values.put("pu", record.getPu());
        values.put("t", record.getText());
        // insert returns -1 on failure, for example when a row with the same i exists, since i is
        // the primary key.
        long result = db.insert("lac", null, values);
        db.close();
        return result != -1;
    }

    public boolean updateRecord(RecordValues record) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("i", record.getId());
        values.put("po", record.getPo());
        values.put("pu", record.getPu());
        values.put("t", record.getText());
        // update returns the number of matched rows, so 0 means no row has this id.
        int result = db.update("lac", values, "i='" + record.getId() + "'", null);
        db.close();
        return result != 0;
    }

    public boolean importDatabase(String packageName) {
        try {
            // Closes the helper's open connection before its file is overwritten.
            close();
            File inputFile = new File(packageName);
            File outputFile = new File(databasePath);
            // Files.copy needs API 26, so older versions fall back to Utils.copyFile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.copy(inputFile.toPath(), outputFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Utils.copyFile(inputFile, outputFile);
            }
            // Opening the copied file here makes an unreadable file fail inside the try and return
            // false.
            getWritableDatabase().close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void createTable() {
        try {
            // If the table already exists, CREATE TABLE throws and the exception is dropped, so a
            // repeat call does nothing.
            onCreate(getWritableDatabase());
        } catch (Exception e) {
        }
    }

    public ArrayList<RecordValues> getAllRecords() {
        ArrayList<RecordValues> records = new ArrayList<>();
        try {
            SQLiteDatabase db = getWritableDatabase();
            // SELECT * with indexes 0 to 3 follows the i, po, pu, t order from onCreate.
            Cursor cursor = db.rawQuery("SELECT  * FROM lac", null);
            if (cursor.moveToFirst()) {
                do {
                    try {
                        RecordValues record = new RecordValues(
                                cursor.getInt(0),
                                cursor.getInt(1),
                                cursor.getInt(2),
                                cursor.getString(3)
                        );
                        records.add(record);
                    } catch (Exception e) {
                        // continue in a do-while goes to the moveToNext condition, so a row that
                        // fails to convert is skipped and the loop still advances.
                        continue;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
        return records;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declared INT PRIMARY KEY, not INTEGER PRIMARY KEY, so i is unique but not an alias of
        // the rowid.
        String createTableSQL = "CREATE TABLE lac(i INT PRIMARY KEY,po INTEGER,pu INTEGER,t TEXT)";
        db.execSQL(createTableSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * If no database file exists yet, createTable first creates it with an empty lac table, so
     * there is always a file to copy.
     */
    public boolean exportDatabase(String packageName) {
        try {
            File outputFile = new File(packageName);
            File inputFile = new File(databasePath);
            if (!inputFile.exists()) {
                createTable();
            }
            close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.copy(inputFile.toPath(), outputFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Utils.copyFile(inputFile, outputFile);
            }
            getWritableDatabase().close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean clearRecords() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Removes every row but keeps the table; unlike insert and update, the connection
            // stays open.
            db.execSQL("delete from lac");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
