/*
 * An SQLite helper that stores ConfigEntry name and value pairs in one two-column table, with the
 * name column as the primary key. insert adds one row and reports success by its row id, and clear
 * deletes every row. getAll reads each row back into a ConfigEntry, calls parseItems, and leaves
 * out entries whose value is empty. Each method opens the database itself, and insert and clear
 * close it afterwards.
 */
package app.share.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvolor.rom.feature.tracking.tabs.ConfigEntry;

import java.util.ArrayList;

public class HistoryDatabase extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "taba";
    private static final String COL_NAME = "a";
    private static final String COL_VALUE = "b";

    public HistoryDatabase(Context context){

        super(context, "app.share.dialog.HistoryDatabase", null, 1);

        // direct access to file in it's location, default in data/data/app package dir on android
        String appData = context.getDatabasePath(this.getDatabaseName()).getPath();
    }

    public boolean insert(ConfigEntry config){

        boolean result = false;

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(HistoryDatabase.COL_NAME, config.getName());
        values.put(HistoryDatabase.COL_VALUE, config.getValue());

        // SQLiteDatabase.insert returns -1 on failure, for example when a duplicate name breaks
        // the primary key, so true means a new row was written.
        long rowId = db.insert(HistoryDatabase.TABLE_NAME, null, values);
        if(rowId != -1){
            result = true;
        }

        db.close(); // Closing database connection
        return result;
    }

    public boolean clear(){

        boolean result = true;
        String query = "";
        try{
            SQLiteDatabase db = this.getWritableDatabase();

            // delete table
            query = "delete from " + HistoryDatabase.TABLE_NAME;
            // A delete with no WHERE clause removes every row but keeps the table itself.
            db.execSQL(query);

            db.close(); // Closing database connection
        }catch(Exception ex){
            // Any exception while opening or deleting makes clear report false.
            result = false;
        }
        return result;
    }

    public ArrayList<ConfigEntry> getAll(){

        ArrayList<ConfigEntry> entries =new  ArrayList<ConfigEntry>();
        try{
            String query = "SELECT  * FROM " + HistoryDatabase.TABLE_NAME;

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);

            // looping through all rows and adding to list
            if(cursor.moveToFirst()){
                do{

                    try{
                        // Column 0 is the name and column 1 is the value, because SELECT * returns
                        // the columns in the order onCreate declares them.
                        ConfigEntry config = new ConfigEntry(cursor.getString(0), cursor.getString(1));
                        config.parseItems();

                        // A row whose value is empty after parseItems is left out. A row that
                        // throws is skipped on its own, and the loop carries on to the next row.
                        if(!config.getValue().isEmpty()){
                            entries.add(config);
                        }
                    }catch(Exception ex){

                    }
                }while(cursor.moveToNext());
            }
            cursor.close();
        }catch(Exception ex){

        }
        // If the query itself fails, the list holds whatever rows had been collected before the
        // failure, possibly none.
        return entries;
    }

    // Creating tables
    @Override
    public void onCreate(SQLiteDatabase db){

        String CREATE_TABLE = "CREATE TABLE " + HistoryDatabase.TABLE_NAME + "("
                + HistoryDatabase.COL_NAME + " TEXT PRIMARY KEY,"
                + HistoryDatabase.COL_VALUE + " TEXT" + ")";

        db.execSQL(CREATE_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    }
}
