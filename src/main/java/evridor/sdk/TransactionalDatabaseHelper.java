/*
 * Abstract base that registers itself as a callback of a PlaceDbHelper and wraps the writable
 * database's transaction calls. Callers pair beginTransaction with endTransaction, calling
 * commitTransaction in between to keep the changes; ending without it rolls them back.
 */
package evridor.sdk;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public abstract class TransactionalDatabaseHelper
    implements DatabaseCallbacks
{
    PlaceDbHelper dbSource;
    
    public TransactionalDatabaseHelper(PlaceDbHelper placeDbHelper) {
        dbSource = placeDbHelper;    
        dbSource.addCallback(this);
    }
    
    public SQLiteDatabase getDatabase() {
        return dbSource.getWritableDatabase();
    }
    
    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase)
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion)
    {
        // Any version change that reaches this callback fails, including upgrades.
        throw new SQLiteException("Can't downgrade database from version " + 
                oldVersion + " to " + newVersion);
    }
    
    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        
    }

    /**
     * This only marks the transaction successful. Changes are applied when endTransaction ends
     * it.
     */
    public void commitTransaction() {
        getDatabase().setTransactionSuccessful();
    }      

    public void endTransaction() {
        getDatabase().endTransaction();
    }
}
