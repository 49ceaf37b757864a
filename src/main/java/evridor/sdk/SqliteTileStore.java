/*
 * Persists location tile records in one SQLite table per store, encrypting each record's data with
 * AesCipher under a key built from device build properties and the Android ID. Construction
 * verifies or rebuilds the table schema and sets the next id from the largest stored id, and
 * getInstance keeps one shared instance until close drops it. addItems upserts records by key in a
 * transaction, evicting the rows of the oldest tile_key once the row count reaches maxEntries;
 * filterItems reads records back by key, decrypting them into CDMA, GSM or WiFi tiles chosen by
 * key prefix. isExpired deletes rows by timestamp, replaceAll deletes rows by key, and clear
 * empties then recreates the table. addItems, isExpired, filterItems and replaceAll throw
 * StorageException on a closed store, while clear returns quietly.
 */
package evridor.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.provider.Settings;

import com.jalnetec.pal.storage.StorageException;

import java.util.Vector;

public class SqliteTileStore extends SqliteRecordStore implements TileCollection {
    /**
     * Column names used for the table, indexes and ContentValues; several queries in the
     * constructor and addItems spell the names out literally, so changing a field alone does not
     * change those statements.
     */
    protected final String keyColumn = "key";
    protected final String tileKeyColumn = "tile_key";
    protected final String valueColumn = "value";
    protected final String timestampColumn = "timestamp";

    /**
     * Set by getInstance and reset by close; the first storeName given wins, and later getInstance
     * calls return that instance whatever name they pass.
     */
    private static SqliteTileStore instance = null;

    // replaced by a device derived key in the constructor
    protected String cipherKey = "CIPHER_KEY_PLACEHOLDER";

    /**
     * max entries
     */
    private int maxEntries = 10000;


    /**
     * The constructor.
     * storeName is the name of the table in the database we will use (one table per store)
     * @param context
     * @param storeName the table name implementing the store
     */
    protected SqliteTileStore(Context context, String storeName) {
        super(context, storeName);

        // Runs before any table work so cipherKey is set by the time addItems or filterItems hand
        // it to AesCipher.
        initDeviceKey(context);


        // see if table exists in db
        String query = "SELECT * FROM  \'Sqlite_master\' where type='table' and name='" + storeName + "'";

        Cursor cursor = null;
        try {
            // stays set when the table is missing or had an old schema
            boolean needsTable = true;
            // Looks the table up in sqlite_master; a non-empty result means a table with this name
            // already exists.
            cursor = dbHelper.getReadableDb().rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();

                hasTable = true;

                try {
                    // Probes the current schema; a table lacking key, tile_key or timestamp makes
                    // SQLite raise an error, the catch drops the table, and needsTable stays true.
                    query = "SELECT key, tile_key, timestamp from \'" + storeName + "\' LIMIT 1";
                    cursor = dbHelper.getReadableDb().rawQuery(query, null);
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                    needsTable = false;

                } catch (Exception ex) {
                    Log2.logException(ex, 2251799813685248L, (byte) 1); // table with old schema, drop it
                    dbHelper.getWritableDb().execSQL("DROP TABLE IF EXISTS  \'" + storeName + "\'");
                } finally {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }

            if (cursor != null) {
                cursor.close();
                cursor = null;
            }


            // create table
            if (needsTable) {
                // Runs when the table was absent or just dropped; createTable also rebuilds the
                // indexes.
                createTable();
                hasTable = true;
            }


            if (hasTable) {
                version = dbHelper.getWritableDb().getVersion();
                try {
                    // next id follows the largest stored id
                    query = "SELECT MAX(id) FROM \'" + storeName + "\'";
                    // For example, a largest id of 41 sets nextId to 42; an error here is logged
                    // and leaves nextId unchanged.
                    cursor = dbHelper.getWritableDb().rawQuery(query, null);
                    if (cursor != null && cursor.moveToFirst()) this.nextId = cursor.getInt(0) + 1;
                } catch (Exception ex) {
                    Log2.logException(ex, 2251799813685248L, (byte) 1);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }
        } catch (StorageException e) {
            // Only StorageException is caught; the constructor then returns with whatever hasTable
            // and nextId were set so far.
            Log2.logException(e, 2251799813685248L, (byte) 1);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }


    }
    /**
     * Returns the single instance of this store.
     * @param context the context
     * @param storeName = name of the store (table) in sqlite
     * @return instance
     * This class is a singleton.
     */
    public static SqliteTileStore getInstance(Context context, String storeName) {
        // A new instance is built only when none exists, which after close happens again on the
        // next call.
        if (instance == null)
            instance = new SqliteTileStore(context, storeName);
        return instance;
    }

    // key built from build properties and the Android id
    private void initDeviceKey(Context context) {
        // Each of the 13 Build fields below adds one digit, its length modulo 10, so the prefix
        // has 13 digits; a MODEL of length 12, for example, adds the digit 2.
        String buildkey = "";
        buildkey = buildkey + (Build.BOARD.length() % 10);
        buildkey = buildkey + (Build.BRAND.length() % 10);
        buildkey = buildkey + (Build.CPU_ABI.length() % 10);
        buildkey = buildkey + (Build.DEVICE.length() % 10);
        buildkey = buildkey + (Build.DISPLAY.length() % 10);
        buildkey = buildkey + (Build.HOST.length() % 10);
        buildkey = buildkey + (Build.ID.length() % 10);
        buildkey = buildkey + (Build.MANUFACTURER.length() % 10);
        buildkey = buildkey + (Build.MODEL.length() % 10);
        buildkey = buildkey + (Build.PRODUCT.length() % 10);
        buildkey = buildkey + (Build.TAGS.length() % 10);
        buildkey = buildkey + (Build.TYPE.length() % 10);
        buildkey = buildkey + (Build.USER.length() % 10);

        // A different Android ID or different build string lengths give a different key.
        cipherKey = buildkey + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    private void createTable() {
        // Holds an AUTOINCREMENT id, text key and tile_key, the encrypted value as a BLOB, and the
        // epoch-millisecond timestamp that addItems writes.
        dbHelper.getWritableDb().execSQL("CREATE TABLE IF NOT EXISTS  " + "\'" + tableName + "\'" + " (" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                keyColumn + " TEXT, " +
                tileKeyColumn + " TEXT, " +
                valueColumn + " BLOB, " +
                timestampColumn + " INTEGER " +
                ");");

        // Called even when IF NOT EXISTS left an existing table in place, so every createTable
        // call rebuilds the indexes.
        createIndexes();
    }

    private void createIndexes() {
        SQLiteDatabase database = dbHelper.getWritableDb();
        // Existing indexes are dropped and created anew; the key index serves lookups by key,
        // tile_key the eviction delete, and timestamp the oldest-row query and the expiry delete.
        database.execSQL("DROP INDEX IF EXISTS \'" + tableName + "_key\'" + ";");
        database.execSQL("DROP INDEX IF EXISTS \'" + tableName + "_tile_key\'" + ";");
        database.execSQL("DROP INDEX IF EXISTS \'" + tableName + "_timestamp\'" + ";");

        database.execSQL("CREATE INDEX IF NOT EXISTS \'" + tableName + "_key\'" + " ON \'" + tableName + "\'" + "(" + keyColumn + ");");
        database.execSQL("CREATE INDEX IF NOT EXISTS \'" + tableName + "_tile_key\'" + " ON \'" + tableName + "\'" + "(" + tileKeyColumn + ");");
        database.execSQL("CREATE INDEX IF NOT EXISTS \'" + tableName + "_timestamp\'" + " ON \'" + tableName + "\'" + "(" + timestampColumn + ");");
    }


    @Override
    public void addItems(Vector items) {
        if (!open)
            throw new StorageException ("Store Closed");

        // Null or empty input returns before any transaction is opened.
        if (items == null)
            return;

        if (items.size() == 0)
            return;

        SQLiteDatabase database = dbHelper.getWritableDb();
        Cursor cursor = null;

        try {
            // The whole batch shares this transaction; if a SQLiteException escapes,
            // endTransaction runs without setTransactionSuccessful and the batch is rolled back.
            database.beginTransaction();

            // now add the items
            LocationRecord2 sample;
            for (int i = 0; i < items.size(); i++) {
                sample = (LocationRecord2) items.elementAt(i);
                if (sample != null) {
                    String description = sample.getDescription();

                    // Records without a description are skipped, since the description is the key
                    // used to find and update rows.
                    if (description == null)
                        continue;

                    AesCipher cipher = new AesCipher();
                    cipher.setKey(cipherKey);
                    byte[] encryptedData = cipher.encrypt(sample.getData());

                    // A record whose encryption yields no bytes is skipped instead of storing an
                    // empty value.
                    if ((encryptedData == null) || (encryptedData.length == 0)) {
                        continue;
                    }

                    ContentValues values = new ContentValues();
                    values.put(valueColumn, encryptedData);
                    values.put(tileKeyColumn, sample.getName());
                    values.put(timestampColumn, System.currentTimeMillis());

                    /**
                     * if there are more than maxEntries, remove older entry
                     */
                    if (getRecordCount() >= maxEntries) {
                        // The count is checked again for every record, so once the table holds
                        // 10000 rows each further record triggers an eviction, even one that will
                        // only update an existing key.
                        values.put(keyColumn, description);

                        //delete older entry
                        String tempQuery = "SELECT id, tile_key from \'" + tableName + "\'" + " order by timestamp asc LIMIT 1";
                        cursor = database.rawQuery(tempQuery, null);
                        if (cursor.moveToFirst()) {
                            // Only the tile_key of the oldest row is read; the delete below
                            // removes every row sharing it, so one eviction can free several rows.
                            String keyToDelete = cursor.getString(1);
                            cursor.close();
                            cursor = null;

                            tempQuery = "delete from " + tableName + " WHERE " + tileKeyColumn + " = ?";
                            dbHelper.getWritableDb().execSQL(tempQuery, new Object[] {keyToDelete});
                        }

                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }

                    }
                    {
                        // Upsert by key: an existing row with this description gets its value,
                        // tile_key and timestamp replaced, otherwise a new row is inserted.
                        String query = "SELECT id FROM " + "\'" + tableName + "\'" + " WHERE " + keyColumn + " = ?";
                        cursor = database.rawQuery(query, new String[] {description});

                        if (cursor.moveToFirst()) {
                            database.update("\'" + tableName + "\'", values, keyColumn + " = ?", new String[] {description});
                        } else {
                            values.put(keyColumn, description);
                            database.insert("\'" + tableName + "\'", null, values);
                        }

                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }

                    }


                }
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            // SQLite errors surface as StorageException carrying only the message.
            throw new StorageException (e.getMessage());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            database.endTransaction();
        }
    }


    @Override
    public boolean isExpired(long milliseconds) {
        if (!open)
            throw new StorageException ("Store Closed");

        // A negative cutoff deletes nothing and returns false; zero or more is matched against the
        // stored epoch-millisecond timestamps.
        if (milliseconds < 0)
        return false;

        try {

            // Removes each row whose timestamp is at or before the cutoff; passing the current
            // time minus 3600000 drops rows written an hour or more ago.
            String query = "delete from " + tableName + " WHERE " + timestampColumn + " <= " + "\'" + Long.toString(milliseconds) + "\'";
            dbHelper.getWritableDb().execSQL(query);

        }catch (SQLiteException e) {
            // ignored
        }

        // true is returned for any non-negative cutoff, including when the delete threw and was
        // ignored.
        return true;
    }


    @Override
    public Vector filterItems(Vector keys) {
        if (!open)
            throw new StorageException ("Store Closed");

        // A null key list yields null, while keys with no stored rows yield an empty Vector.
        if (keys == null)
            return null;

        Vector<LocationRecord2> result = new Vector<LocationRecord2>();

        SQLiteDatabase database = dbHelper.getWritableDb();
        Cursor cursor = null;

        try {
            // The lookups share one transaction; an SQLiteException ends it and is rethrown as
            // StorageException, so no partial result is returned.
            database.beginTransaction();
            for (int i = 0; i < keys.size(); i++) {
                String key = (String) keys.elementAt(i);
                if (key == null)
                    continue;

                cursor = dbHelper.getWritableDb().rawQuery("select " + keyColumn + ", " + tileKeyColumn + ", " + valueColumn + " " + " from " + "\'" + tableName + "\'" + " WHERE " + keyColumn + " = ?", new String[] {key});

                // Only the first row for a key is used; keys with no row add nothing.
                if (cursor != null && cursor.moveToFirst()) {

                    String extractedKey = cursor.getString(0);
                    String tileKey = cursor.getString(1);
                    byte[] value = cursor.getBlob(2);

                    LocationRecord2 sample = null;

                    if (extractedKey.startsWith("CDMA:")) {
                        sample = new CdmaTile();
                    } else if (extractedKey.startsWith("GSM:")) {
                        sample = new GsmTile();

                    } else if (extractedKey.startsWith("WIFI:")) {
                        sample = new WifiTile();
                    }

                    // Decrypts with the same cipherKey addItems used; rows whose decryption gives
                    // null or no bytes are left out of the result.
                    AesCipher cipher = new AesCipher();
                    cipher.setKey(cipherKey);
                    byte[] data = cipher.decrypt(value);

                    if (data != null && data.length > 0) {
                        sample.setData(data);
                        result.addElement(sample);
                    }
                }

                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }

            }
            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            throw new StorageException (e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();
        }


        return result;
    }


    @Override
    public void close() {
        super.close();
        // Clearing the static reference lets the next getInstance build a new store, running the
        // schema check and key setup again.
        instance = null;
    }


    @Override
    public void replaceAll(Vector keys) {
        if (!open)
            throw new StorageException ("Store Closed");

        if (keys == null)
            return;

        SQLiteDatabase database = dbHelper.getWritableDb();
        try {
            database.beginTransaction();
            // Each row with a listed key is deleted inside one transaction; null keys are skipped
            // and rows of unlisted keys stay.
            for (int i = 0; i < keys.size(); i++) {
                String key = (String) keys.elementAt(i);
                if (key != null) {
                    dbHelper.getWritableDb().execSQL("delete from " + "\'" + tableName + "\'" + " WHERE " + keyColumn + " = ?", new Object[] {key});
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            throw new StorageException (e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clear() {
        // Unlike the other operations, a closed store makes clear return without an exception.
        if (!open)
            return;

        try {
            super.clear();
            // The table is recreated right after the superclass clear, so it exists again for the
            // next use. An existing table is left as it is.
            createTable();
        } catch (SQLiteException e) {
            // The SQLiteException is kept as the cause here, whereas the other methods pass on
            // only its message.
            throw new StorageException (e.getMessage(), e);
        }
    }

}
