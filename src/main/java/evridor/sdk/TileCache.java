/*
 * Forwards each StorageBackend call to an IndexedRecordStore obtained from TableStoreFactory. open
 * must run before any other call, since cache is null until then. clear empties the store, closes
 * it, reopens it and re-applies the remembered capacity.
 */
package evridor.sdk;

import android.content.Context;

import com.jalnetec.pal.storage.IndexedRecordStore;
import com.jalnetec.pal.storage.StorageBackend;

/**
 * StorageBackend over the indexed record store named CACHE_NAME. capacity stays 200 until setCapacity
 * changes it.
 */
public class TileCache implements StorageBackend {

    IndexedRecordStore cache;
    public static final String CACHE_NAME = "nbitilecache";
    /**
     * Remembered so that clear can re-apply the limit after reopening the store.
     */
    int capacity = 200;
    TableStoreFactory storage;

    public TileCache(Context context) {
        storage = TableStoreFactory.getInstance(context);
    }

    @Override
    public void open() {
        cache = (IndexedRecordStore) storage.openStore(CACHE_NAME, true);
    }

    @Override
    public void setCapacity(int capacity) {
        this.capacity = capacity;
        cache.setCapacity(capacity);
    }

    @Override
    public void writeBytes(String name, byte[] data) {
        cache.putBytes(name, data);
    }

    @Override
    public byte[] readBytes(String name) {
        return cache.getBytes(name);
    }

    /**
     * The order matters: the old store is emptied and closed before the reopen, and setCapacity
     * runs last because the reopened store starts without the limit.
     */
    @Override
    public void clear() {
        cache.clear();
        close();
        open();
        setCapacity(capacity);
    }

    @Override
    public boolean exists(String name) {
        return cache.hasKey(name);
    }

    @Override
    public long getSize() {
        // No total size is tracked, so callers must not rely on getSize.
        throw new UnsupportedOperationException();
    }

    @Override
    public void close() {
        cache.close();
    }


}
