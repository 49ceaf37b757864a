/*
 * Supplies SQLite-backed record stores from one shared factory that keeps the Context it was first
 * created with. openStore requires the store's table to exist, openIndexedStore does not check,
 * and deleteStore drops the table when it is present.
 */
package evridor.sdk;

import android.content.Context;
import com.jalnetec.pal.storage.IndexedRecordStore;
import com.jalnetec.pal.storage.RecordStoreEngine;
import com.jalnetec.pal.storage.RecordStoreFactory;
import com.jalnetec.pal.storage.StorageException;

public class TableStoreFactory implements RecordStoreFactory
{
   private static TableStoreFactory instance;
   private Context context;

   private TableStoreFactory(Context context)
   {
      this.context = context;
   }

   public static final TableStoreFactory getInstance(Context context)
   {
      // Later calls return the existing instance and ignore their context argument.
      if (instance == null)
      {
         instance = new TableStoreFactory(context);
      }
      return instance;
   }
   
   public static void releaseInstance()
   {
      // Closes SQLite transactions before the instance is dropped; resetInstance below only drops
      // it.
      SqliteRecordStore.closeTransactions();
      instance = null;
   }

   @Override
   public RecordStoreEngine openStore(String storeName, boolean autoClose)
   {
      try
      {
         SqliteRecordStore store = new SqliteKeyValueCache(context, storeName, autoClose);
         if (!store.hasTable())
         {
            store.close();
            // This exception is caught by the handler below and rethrown as a new StorageException
            // that holds only its message.
            throw new StorageException(storeName + " Not found");
         }
         return store;
      }
      catch (Exception e)
      {
         throw new StorageException(e.getMessage());
      }
   }
   
   @Override
   public void deleteStore(String storeName)
   {
      try
      {
         SqliteRecordStore store = new SqliteKeyValueCache(context, storeName, false);
         if (store.hasTable())
         {
            DbAccess dbAccess = new DbAccess(context);
            // Single quotes in the name are doubled so the name stays one quoted identifier; for
            // example, a store named o'k drops 'o''k'.
            dbAccess.getWritableDb().execSQL("DROP TABLE IF EXISTS '" + String.valueOf(storeName).replace("'", "''") + "'");
            dbAccess.close();
         }
         store.close();
      }
      catch (Exception e)
      {
         throw new StorageException(e.getMessage(), e);
      }
   }
   
   @Override
   public IndexedRecordStore openIndexedStore(String fileName, boolean autoClose)
   {
      return new SqliteKeyValueCache(context, fileName, autoClose);
   }

   /**
    * Resets the shared instance.
    */
   public void resetInstance()
   {
      instance = null;
   }
   
}
