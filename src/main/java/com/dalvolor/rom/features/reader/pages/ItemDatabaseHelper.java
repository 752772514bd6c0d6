/*
 * Manages a SQLite table of text key/value pairs, where the key is the primary key. The database
 * file is named "ItemDatabaseHelper" and is at version 1. The helper can insert a row, clear the
 * table, count rows, read every row as one of three pair types, and look up one value by key.
 * Every reader treats column 0 as the key and column 1 as the value, which matches the column
 * order in onCreate. Most methods catch exceptions and return an empty list, "", 0 or false
 * instead of throwing.
 */
package com.dalvolor.rom.features.reader.pages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.launch.TagItem;
import com.dalvolor.rom.ui.media.details.LabelItem;
import h.h.a.model.listener.KeyValue;

import java.io.File;
import java.util.ArrayList;

public class ItemDatabaseHelper extends SQLiteOpenHelper
    {
        // Table Columns names
        private static final String KEY_NAME = "i";
        /**
         * The column and table names are used by every query. onCreate runs only when the database
         * file is first created, so changing them does not alter an existing table.
         */
        private static final String VALUE_NAME = "t";
        private static final String TABLE_NAME = "lg";

        public ItemDatabaseHelper(Context context)
        {
            // With onUpgrade empty, raising this version would leave any existing table exactly as
            // it is.
            super(context, "ItemDatabaseHelper", null, 1);
            File geoFile = context.getDatabasePath(getDatabaseName());
            String path = geoFile.getPath();
        }

        // Creating Tables
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Making the key the primary key means a second row with the same key is rejected.
            String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                    + KEY_NAME + " TEXT PRIMARY KEY," + VALUE_NAME + " TEXT)";
            db.execSQL(CREATE_CONTACTS_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        }

        // Adding new row
        public void insertItem(LabelItem pr)
        {
            // SQLiteDatabase.insert returns -1 instead of throwing when the key already exists, so
            // inserting a duplicate key keeps the old value and gives no sign of it here.
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(KEY_NAME, pr.getKey());
            values.put(VALUE_NAME, pr.getValue());

            // Inserting Row
            db.insert(TABLE_NAME, null, values);
            db.close(); // Closing database connection
        }

        /**
         * Deletes every row. Returns true on success and false if opening the database or the
         * delete throws.
         */
        public boolean clearAll()
        {
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                db.execSQL("delete from " + TABLE_NAME);
                db.close();
                return true;
            }
            catch(Exception ex)
            {}
            return false;
        }

        /**
         * Counts rows by selecting all of them and reading the cursor's row count. Any exception
         * gives 0.
         */
        public int count()
        {
            try
            {
                String countQuery = "SELECT  * FROM " + TABLE_NAME;
                SQLiteDatabase db = this.getWritableDatabase();

                Cursor cursor = db.rawQuery(countQuery, null);
                int c = cursor.getCount();
                try
                {
                    cursor.close();
                }
                catch(Exception ex)
                {}
                return c;
            }
            catch(Exception ex)
            {
                return 0;
            }

        }


        /**
         * Returns all rows as KeyValue pairs in the order the query returns them. An empty table
         * gives an empty list. If reading fails partway, the rows read so far are still returned.
         */
        public ArrayList<KeyValue> loadEntries()
        {
            ArrayList<KeyValue> contactList = new ArrayList<KeyValue>();
            try
            {
                // Select All Query
                String selectQuery = "SELECT  * FROM " + TABLE_NAME;

                SQLiteDatabase db = this.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);

                // looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {
                        // Index 0 is the key column and index 1 the value column, following the
                        // CREATE TABLE order.
                        KeyValue contact = new KeyValue(cursor.getString(0), cursor.getString(1));
                        contactList.add(contact);
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
            catch(Exception ex)
            {}
            return contactList;
        }

        /**
         * Reads the same rows as loadEntries but builds TagItem objects, each with false as its
         * third argument.
         */
        public ArrayList<TagItem> loadRecords()
        {
            ArrayList<TagItem> contactList = new ArrayList<TagItem>();
            try
            {
                // Select All Query
                String selectQuery = "SELECT  * FROM " + TABLE_NAME;

                SQLiteDatabase db = this.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);

                // looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {
                        TagItem contact = new TagItem(cursor.getString(0),cursor.getString(1),false);
                        contactList.add(contact);
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
            catch(Exception ex)
            {}
            return contactList;
        }

        /**
         * Returns rows as LabelItem, the same type insertItem accepts, so values written by
         * insertItem read back in this form.
         */
        public ArrayList<LabelItem> loadItems()
        {
            ArrayList<LabelItem> contactList = new ArrayList<LabelItem>();
            try
            {
                // Select All Query
                String selectQuery = "SELECT  * FROM " + TABLE_NAME;

                SQLiteDatabase db = this.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);

                // looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {
                        LabelItem contact = new LabelItem(cursor.getString(0), cursor.getString(1));
                        contactList.add(contact);
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
            catch(Exception ex)
            {}
            return contactList;
        }

        /**
         * Returns the value stored for the key, or "" when no row matches or the query fails.
         * Because the key is the primary key, at most one row can match. When closeConnection is
         * true, the helper is closed on both the found and the not-found paths.
         */
        public String getValueByKey(String key, boolean closeConnection)
        {
            try
            {
                String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + KEY_NAME + "=?";

                SQLiteDatabase db = this.getWritableDatabase();

                // The key is passed as a bound argument, so quotes or other SQL characters in it
                // are treated as plain text.
                Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(key)});

                if (cursor.moveToFirst()) {
                    String r = cursor.getString(1);
                    // The value is already copied into r, so closing the helper before the cursor
                    // does not lose the result.
                    if(closeConnection) this.close();
                    try
                    {
                        cursor.close();
                    }
                    catch(Exception ex)
                    {}
                    return r;
                }
                cursor.close();
            }
            catch(Exception ex)
            {}
            if(closeConnection) this.close();
            return "";
        }
    }
