package com.evridor.notification.ui.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Provide a database adapter for the Place Message Table
 * Wrap all operations to need to manipulate sqlite
 */
public class DatabaseAdapter
{
    private DatabaseHelper dbHelper;
    
    /**
     * Null until open() is called; every query, insert, update and delete needs open() first.
     */
    private SQLiteDatabase db;
    
    private int version;
    
    private class DatabaseHelper extends SQLiteOpenHelper
    {
        public DatabaseHelper(Context context, String db_name, SQLiteDatabase.CursorFactory factory, int db_version)
        {
            super(context, db_name, factory, db_version);
        }
        
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Runs only when the database file does not yet exist.
            db.execSQL(DBContract.CREATE_STATEMENT);
        }
        
        /**
         * The version is the app's version code, so every update with a higher code lands here and
         * leaves the schema unchanged. A lower code hits SQLiteOpenHelper's default downgrade
         * handling, which throws.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        }
    }
    
    public DatabaseAdapter(Context context)
    {
        try
        {
            // the database version follows the app's version code
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionCode;
        }
        catch (Exception e)
        {
            // A failed package lookup stops construction instead of leaving the version at 0.
            throw new RuntimeException("Package name can't be found: " + context.getPackageName());
        }
        dbHelper = new DatabaseHelper(context, DBContract.DB_NAME, null, version);
    }
    
    /**
     * close all the db
     */
    public void close()
    {
        // Closes the database opened through the helper; a later open() reopens it because
        // isOpen() is then false.
        dbHelper.close();
    }
    
    /**
     * Delete the message from the database
     * 
     * @param id primary id of message
     * @return number of rows being deleted
     */
    public int delete(String id)
    {
        // The id is bound as a parameter, so it is never spliced into the SQL text.
        return db.delete(DBContract.TABLE_NAME, DBContract.COL_ID + "=?", new String[]{id});
    }
    
    /**
     * Delete the message from the database
     * 
     * @param selection selection of delete
     * @param selectionArgs selection args of delete
     * @return numbers of rows being deleted
     */
    public int delete(String selection, String[] selectionArgs)
    {
        return db.delete(DBContract.TABLE_NAME, selection, selectionArgs);
    }
    
    /**
     * Add the message to the database
     * 
     * @param value values to insert
     * @return the message's id
     */
    public long insert(ContentValues value)
    {
        // SQLiteDatabase.insert returns -1 when the row could not be inserted.
        return db.insert(DBContract.TABLE_NAME, null, value);
    }
    
    /**
     * Open the database
     */
    public void open()
    {
        // Reuses an open handle, so open() may be called before every operation.
        if (db == null || !db.isOpen())
        {
            db = dbHelper.getWritableDatabase();
        }
    }
    
    /**
     * @see {@link SQLiteDatabase.query}
     */
    public Cursor query(boolean distinct, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortCloum, String limit)
    {
        return db.query(distinct, DBContract.TABLE_NAME, projection, selection, selectionArgs, groupBy, having, sortCloum, limit);
    }
    
    /**
     * @see {@link SQLiteDatabase.query}
     */
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortCloum)
    {
        return db.query(DBContract.TABLE_NAME, projection, selection, selectionArgs, groupBy, having, sortCloum);
    }
    
    /**
     * @see {@link SQLiteDatabase.query}
     */
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortCloum, String limit)
    {
        return db.query(DBContract.TABLE_NAME, projection, selection, selectionArgs, groupBy, having, sortCloum, limit);
    }
    
    /**
     * Unlike the other methods, the query text is not bound to the PlaceMsg table.
     */
    public Cursor rawQuery(String query, String[] selectionArgs)
    {
        return db.rawQuery(query, selectionArgs);
    }
    
    /**
     * Update the column of one record
     * 
     * @param values the value of columns to update
     * @param selection the selection of update
     * @param selectionArgs the selection args
     * @return the number of rows being updated
     */
    public int update(ContentValues values, String selection, String[] selectionArgs)
    {
        return db.update(DBContract.TABLE_NAME, values, selection, selectionArgs);
    }
}
