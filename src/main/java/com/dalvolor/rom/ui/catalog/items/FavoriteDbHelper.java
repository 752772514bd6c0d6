/*
 * Stores favourite filter queries as single text keys in a one-column SQLite table, and copies the
 * whole database file for backup and restore. Each instance method opens the database through
 * getWritableDatabase. addItem, removeItem and clearAll close it again, getItem closes the helper
 * only when asked, and queryAll leaves it open for the returned cursor. restoreFrom and backupTo
 * close the helper before touching the file and reopen it afterwards. The two nested AsyncTasks
 * wrap removeItem and addItem so they run off the calling thread, each with its own helper.
 */
package com.dalvolor.rom.ui.catalog.items;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Build;

import com.dalvolor.rom.catalog.screens.search.FilterQuery;
import com.dalvolor.rom.core.common.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FavoriteDbHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    private static final String DB_PROVIDER = "atv_db_favorite";

    private static final String TABLE = "fv";
    private static final String COL_PRIMARY = "i";

    /**
     * Absolute path of the database file, resolved once from the context so the backup and restore
     * copies can address the file directly.
     */
    private String dbPath = "";

    public FavoriteDbHelper(Context context) {
        super(context, DB_PROVIDER, null, DB_VERSION);
        dbPath = context.getDatabasePath(getDatabaseName()).getPath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The query text is the primary key, so each query is stored at most once.
        db.execSQL("CREATE TABLE " + TABLE
                + "(" + COL_PRIMARY+" TEXT PRIMARY KEY" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addItem(FilterQuery someTitle) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_PRIMARY, someTitle.getQuery());

        // Because the key is unique, inserting a query that is already stored adds no row.
        // SQLiteDatabase.insert reports the conflict by returning -1, which is ignored here.
        db.insert(TABLE, null, values);
        db.close();
    }

    /**
     * Looks up a stored query by exact text and returns it, or null when it is absent or when any
     * step throws. With finish true the helper is closed on both return paths, so a caller doing a
     * single lookup need not close it.
     */
    public FilterQuery getItem(String name, boolean finish) {
        try {
            String selectQuery = "SELECT  * FROM " + TABLE + " WHERE " + COL_PRIMARY + "=?";
            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(selectQuery, new String[]{name});
            if (cursor.moveToFirst()) {
                // Column 0 is the table's only column, the query text.
                FilterQuery contact = new FilterQuery(cursor.getString(0));
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
                if (finish) {
                    close();
                }
                return contact;
            }

            cursor.close();
        } catch (Exception ex) {
        }
        if (finish) {
            close();
        }
        return null;
    }

    /**
     * Returns a cursor over every stored query, or null if opening or querying fails. The database
     * stays open, and the caller owns the cursor and must close it.
     */
    public Cursor queryAll() {
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM " + TABLE;
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
        } catch (Exception e) {

        }
        return cursor;
    }

    /**
     * Returns true only when at least one row matched the exact text; a name that is not stored or
     * an exception gives false.
     */
    public boolean removeItem(String name) {
        boolean rv = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String delete = COL_PRIMARY + "=?";
            int countDeleted = db.delete(TABLE, delete, new String[]{name});
            db.close();
            if (countDeleted != 0) {
                rv = true;
            }
        } catch (Exception e) {

        }
        return rv;
    }

    public boolean clearAll() {
        boolean rv = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String sql = "delete from " + TABLE;
            db.execSQL(sql);
            db.close();
            rv = true;
        } catch (Exception e) {

        }
        return rv;
    }

    /**
     * Replaces the database file with the file at srcPath. Closing first releases the open
     * connection before its file is overwritten, and reopening afterwards makes SQLiteOpenHelper
     * open the copied file. Any exception, including a missing source, yields false rather than
     * propagating.
     */
    public boolean restoreFrom(String srcPath) throws IOException {
        try {
            close();
            File src = new File(srcPath);
            File dst = new File(dbPath);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                Files.copy(src.toPath(),dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }else {
                Utils.copyFile(src,dst);
            }
            getWritableDatabase().close();
            return true;
        }catch (Exception ex){
            return false;
        }
    }

    public boolean backupTo(String dstPath) throws IOException {
        try {
            // Here src names the backup destination and dst the live database file, so the copy
            // below runs from dst to src.
            File src = new File(dstPath);
            File dst = new File(dbPath);
            // A fresh install may have no database file yet; opening it creates one so there is
            // something to copy.
            if(!dst.exists()){
                ensureCreated();
            }
            close();

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                Files.copy(dst.toPath(),src.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }else {
                Utils.copyFile(dst,src);
            }
            getWritableDatabase().close();
            return true;
        }catch (Exception ex){
            return false;
        }
    }

    /**
     * Opening the database creates the file when it is absent; any error here is ignored.
     */
    private void ensureCreated() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            onCreate(db);
        } catch (Exception ex) {

        }
    }

    /**
     * Deletes a favourite on a background thread. Pass the Context and the query text through
     * start, because doInBackground reads them by position. Like any AsyncTask, an instance can be
     * executed only once.
     */
    public static class FavoriteDeleteTask extends AsyncTask<Object,Boolean,Boolean>{

        public void start(Context c,String title){
            execute(c,title);
        }

        @Override
        protected Boolean doInBackground(Object... objects) {
        try {
            Context c = (Context) objects[0];
            String title = (String) objects[1];
            FavoriteDbHelper dbHelper = new FavoriteDbHelper(c);
            dbHelper.removeItem(title);
            dbHelper.close();
        }catch (Exception ex){

        }
            // The result is true even when the delete failed or found nothing.
            return true;
        }
    }

    /**
     * Adds a favourite on a background thread, with the same argument order and the same one-shot
     * rule as the delete task.
     */
    public static class FavoriteAddTask extends AsyncTask<Object,Boolean,Boolean>{

        public void start(Context c,String title){
            execute(c,title);
        }

        @Override
        protected Boolean doInBackground(Object... objects) {
            try {
                Context c = (Context) objects[0];
                String title = (String) objects[1];
                FavoriteDbHelper dbHelper = new FavoriteDbHelper(c);
                dbHelper.addItem(new FilterQuery(title));
                dbHelper.close();
            }catch (Exception ex){

            }
            return true;
        }
    }
}
