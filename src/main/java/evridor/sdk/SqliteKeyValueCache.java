/*
 * Keeps cached blobs in a SQLite table named after the store, using the dbHelper, open flag,
 * tableName, hasTable, nextId and version fields inherited from SqliteRecordStore. The constructor
 * checks that an existing table has the key, crc32 and timestamp columns and drops it if not. It
 * creates the table and indexes when needed and sets nextId one past the largest id. putBytes and
 * getBytes throw while the store is closed. setSourceId drops and recreates the table when the
 * stored source id is new or differs, and clear empties the table and rebuilds its indexes.
 */
package evridor.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jalnetec.pal.storage.IndexedRecordStore;
import com.jalnetec.pal.storage.StorageException;

import java.util.zip.CRC32;

/**
 * Stores byte blobs under a text key, with a CRC32 of the value and a write timestamp per row.
 * Once the row count reaches maxEntries, each write overwrites the row holding its key, else the
 * row with the oldest timestamp, instead of adding a row.
 */
public class SqliteKeyValueCache extends SqliteRecordStore implements IndexedRecordStore {
    protected final String keyColumn = "key";
    protected final String crcColumn = "crc32";
    protected final String timestampColumn = "timestamp";
    protected final String sourceIdTable = "maptile_cache_source_id";
    protected final String sourceIdColumn = "source_id";
    /**
     * Row cap used by putBytes. setCapacity can change it, but only to a positive value.
     */
    private int maxEntries = 5000;

    /**
     * The name is put straight into quoted SQL as the table name. A StorageException during setup
     * is logged, not thrown, so the object is still built.
     */
    public SqliteKeyValueCache(Context ctx, String name, boolean autoCommit) {
        super(ctx, name);
        String query;
        Cursor countCursor = null;
        Cursor dbCursor = null;
        Cursor c2 = null;
        // Stays true unless the table exists and the column probe succeeds, so creation runs both
        // for a missing table and after a mismatched one is dropped.
        boolean newdb = true;
        try {
            query = "SELECT * FROM  'Sqlite_master' where type='table' and name='" + name + "'";
            dbCursor = this.dbHelper.getWritableDb().rawQuery(query, null);
            if (dbCursor != null && dbCursor.getCount() > 0) {
                dbCursor.close();
                dbCursor = null;
                this.hasTable = true;
                // LIMIT 1 keeps the probe cheap; it succeeds even on an empty table and throws
                // only when a listed column is missing.
                query = "SELECT key, crc32, timestamp from '" + name + "' LIMIT 1";
                try {
                    c2 = this.dbHelper.getReadableDb().rawQuery(query, null);
                    newdb = false;
                    if (c2 != null) {
                        c2.close();
                        c2 = null;
                    }
                } catch (Exception e2) {
                    // the existing table does not have the expected columns: drop it so it is created again
                    Log2.logException(e2, 2251799813685248L, (byte) 1);
                    // Existing rows are lost here; the table is rebuilt just below because newdb
                    // is still true.
                    this.dbHelper.getWritableDb().execSQL("DROP TABLE IF EXISTS  '" + name + "'");
                    if (c2 != null) {
                        c2.close();
                        c2 = null;
                    }
                }
            }
            if (newdb) {
                // Creates the table and both indexes.
                getCloseRunnable();
                this.hasTable = true;
            }
            if (this.hasTable) {
                this.version = this.dbHelper.getWritableDb().getVersion();
                // Example: with ids up to 41 in the table, nextId becomes 42.
                query = "SELECT MAX(id) FROM '" + name + "'";
                countCursor = this.dbHelper.getReadableDb().rawQuery(query, null);
                if (countCursor != null && countCursor.moveToFirst()) {
                    this.nextId = countCursor.getInt(0) + 1;
                }
                if (countCursor != null) {
                    countCursor.close();
                    countCursor = null;
                }
            }
        } catch (StorageException e) {
            Log2.logException(e, 2251799813685248L, (byte) 1);
        } finally {
            if (countCursor != null) {
                countCursor.close();
            }
            if (c2 != null) {
                c2.close();
            }
            if (dbCursor != null) {
                dbCursor.close();
            }
        }
    }

    /**
     * Creates the table with an AUTOINCREMENT id and key, value, crc32 and timestamp columns, then
     * rebuilds its indexes. synchronous = OFF stops SQLite from waiting for writes to reach disk.
     */
    private void getCloseRunnable() {
        this.dbHelper.getWritableDb().execSQL("PRAGMA synchronous = OFF");
        this.dbHelper.getWritableDb().execSQL("CREATE TABLE IF NOT EXISTS  '" + this.tableName + "' (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value BLOB, crc32 INTEGER, timestamp INTEGER );");
        createIndexes();
    }

    private void createIndexes() {
        SQLiteDatabase db = this.dbHelper.getWritableDb();
        db.execSQL("PRAGMA synchronous = OFF");
        // Dropping first makes the CREATE INDEX IF NOT EXISTS lines below build fresh indexes
        // instead of skipping existing ones.
        db.execSQL("DROP INDEX IF EXISTS '" + this.tableName + "_key';");
        db.execSQL("DROP INDEX IF EXISTS '" + this.tableName + "_timestamp';");
        // The key index serves the lookups by key; the timestamp index serves the oldest-row
        // search once the store is full.
        db.execSQL("CREATE INDEX IF NOT EXISTS '" + this.tableName + "_key' ON '" + this.tableName + "'(key);");
        db.execSQL("CREATE INDEX IF NOT EXISTS '" + this.tableName + "_timestamp' ON '" + this.tableName + "'(timestamp);");
    }

    /**
     * All writes run in one transaction. A SQLiteException is logged and the transaction ends
     * without success, so nothing from this call is kept.
     */
    @Override
    public void putBytes(String key, byte[] value) {
        if (!this.open) {
            throw new StorageException("Store Closed");
        }
        SQLiteDatabase db = this.dbHelper.getReadableDb();
        Cursor cursor = null;
        try {
            db.beginTransaction();
            ContentValues args = new ContentValues();
            CRC32 crc = new CRC32();
            crc.update(value);
            args.put("value", value);
            args.put("crc32", Long.valueOf(crc.getValue()));
            // The timestamp is in milliseconds and decides which row is evicted first when the
            // store is full.
            args.put("timestamp", Long.valueOf(System.currentTimeMillis()));
            // Example: with maxEntries 5000 and 4999 rows, this call may insert the 5000th row;
            // later calls take the overwrite branch.
            if (getRecordCount() < this.maxEntries) {
                cursor = db.rawQuery("SELECT crc32 FROM '" + this.tableName + "' WHERE key = ?", new String[]{key});
                if (cursor.moveToFirst()) {
                    long crcValue = cursor.getLong(0);
                    long crc32 = crc.getValue();
                    // Rewriting identical bytes leaves the row untouched, timestamp included, so
                    // it keeps its first write time for eviction.
                    if (crcValue != crc32) {
                        db.update("'" + this.tableName + "'", args, "key = ?", new String[]{key});
                    }
                } else {
                    // The key is added only for the insert, because the update above already
                    // matches rows by key.
                    args.put("key", key);
                    db.insert("'" + this.tableName + "'", null, args);
                }
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } else {
                // the store is full: overwrite the row already holding the key, else the oldest entry
                args.put("key", key);
                // Looking up the key first makes a rewrite replace that key's row instead of
                // evicting another entry.
                cursor = db.rawQuery("SELECT id from '" + this.tableName + "' WHERE key = ? LIMIT 1", new String[]{key});
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    cursor = db.rawQuery("SELECT id from '" + this.tableName + "' order by timestamp asc LIMIT 1", null);
                }
                if (cursor.moveToFirst()) {
                    int minid = cursor.getInt(0);
                    // Updating by id rewrites key, value, crc32 and timestamp in place, so the row
                    // count stays at the cap.
                    db.update("'" + this.tableName + "'", args, "id = " + Integer.toString(minid), null);
                }
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
            // Without this mark, endTransaction rolls back every change made in this call.
            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            Log2.logException(ex, 2251799813685248L, (byte) 1);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
    }

    /**
     * Returns the value of the first row with the key, or null when there is none. Any exception
     * from the query is rethrown as StorageException with the same message.
     */
    @Override
    public byte[] getBytes(String key) {
        if (!this.open) {
            throw new StorageException("Store Closed");
        }
        byte[] bReturn = null;
        Cursor cursor = null;
        try {
            try {
                String q = "SELECT value  FROM '" + this.tableName + "' WHERE key = ?";
                cursor = this.dbHelper.getReadableDb().rawQuery(q, new String[]{key});
                if (cursor != null) {
                    bReturn = cursor.moveToFirst() ? cursor.getBlob(0) : null;
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                throw new StorageException(e.getMessage(), e);
            }
            return bReturn;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Zero or negative values are ignored and the previous cap stays. Lowering the cap deletes no
     * rows; later writes just overwrite existing rows.
     */
    @Override
    public void setCapacity(int len) {
        if (len <= 0) {
            return;
        }
        this.maxEntries = len;
    }

    @Override
    public boolean hasKey(String key) {
        return false;
    }

    /**
     * Stores srcId in a one-row side table. Example: with 3 stored, a call with 3 keeps the cache,
     * and a call with 4 stores 4 and empties the cache.
     */
    @Override
    public void setSourceId(int srcId) {
        Cursor cursor = null;
        Cursor c2 = null;
        boolean clearCache = false;
        SQLiteDatabase db = this.dbHelper.getWritableDb();
        try {
            String sql = "SELECT * FROM  'Sqlite_master' where type='table' and name='maptile_cache_source_id'";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                // No side table yet means no known source, so it is created with this id and the
                // cache is reset.
                if (cursor.getCount() <= 0) {
                    cursor.close();
                    cursor = null;
                    db.execSQL("CREATE TABLE IF NOT EXISTS  'maptile_cache_source_id' (source_id INTEGER);");
                    ContentValues args = new ContentValues();
                    args.put("source_id", Integer.valueOf(srcId));
                    db.insert("'" + "maptile_cache_source_id" + "'", null, args);
                    clearCache = true;
                } else {
                    cursor.close();
                    cursor = null;
                    this.hasTable = true;
                    try {
                        c2 = db.rawQuery("SELECT source_id from 'maptile_cache_source_id' LIMIT 1", null);
                        // If the side table exists but holds no row, no id is stored and the cache
                        // is kept.
                        if (c2.moveToFirst()) {
                            int oldId = c2.getInt(0);
                            // a different source makes the cached entries invalid
                            if (oldId != srcId) {
                                clearCache = true;
                            }
                            ContentValues args2 = new ContentValues();
                            args2.put("source_id", Integer.valueOf(srcId));
                            // With no where clause this rewrites every row of the side table.
                            db.update("'" + "maptile_cache_source_id" + "'", args2, null, null);
                        }
                        c2.close();
                        c2 = null;
                    } catch (Exception ex) {
                        Log2.logException(ex, 2251799813685248L, (byte) 1);
                    }
                }
            }
        } catch (Exception ex2) {
            Log2.logException(ex2, 2251799813685248L, (byte) 1);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (c2 != null) {
                c2.close();
            }
        }
        // This runs outside the try, so SQL errors while resetting reach the caller.
        if (clearCache) {
            db.execSQL("DROP TABLE IF EXISTS  '" + this.tableName + "'");
            getCloseRunnable();
        }
    }

    /**
     * Does nothing when the store is closed. Rows are deleted but the table stays, and
     * AUTOINCREMENT keeps counting from the highest id ever used.
     */
    @Override
    public void clear() {
        if (!this.open) {
            return;
        }
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDb();
            db.execSQL("DELETE FROM '" + this.tableName + "'");
            createIndexes();
        } catch (SQLiteException ex) {
            throw new StorageException(ex.getMessage(), ex);
        }
    }
}
