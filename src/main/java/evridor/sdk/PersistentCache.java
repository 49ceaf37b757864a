/*
 * Provides a key-to-bytes cache on an indexed record store taken from a FileCache. find and add
 * reopen the store by its cache key when the field is null, so they still work after start or stop
 * has closed and dropped it. Storage failures are logged at debug level and become a miss or a
 * dropped write rather than an exception.
 */
package evridor.sdk;

import com.jalnetec.pal.storage.IndexedRecordStore;
import com.jalnetec.pal.storage.StorageException;

class PersistentCache implements RequestQueue2 {
    private IndexedRecordStore store;
    private Logger2 log;
    private String cacheKey;

    PersistentCache (int size, FileCache cache) {
        log = Log2.createEntry(67108864L);
        this.cacheKey = cache.getKey();
        store = (IndexedRecordStore) cache.getFile();
        // The size argument becomes the store's capacity.
        store.setCapacity(size);
        if (FeatureFlags.flagOne) {
            log.logInfo("Using Persistent HashCache");
        }
    }

    private void ensureStoreOpen() {
        if (store == null) {
            // The second argument to open is true.
            store = (IndexedRecordStore) (FileCache.open(cacheKey,true).getFile());
        }
    }

    @Override
    public CacheEntry find (String key) {
        try {
            ensureStoreOpen();
            byte [] data = store.getBytes(key);
            if (data != null) {
                log.logInfo("DBCache.get hit");
                return new CacheEntry(key, data);
            }
        } catch (StorageException e) {
            log.logDebug(e);
        }
        // Null stands for both a missing key and a storage error.
        return null;
    }

    @Override
    public void start() {
        if (store == null) {
            return;
        }
        store.flush();
        store.close();
        store = null;
    }

    @Override
    public void add(CacheEntry entry) {
        try {
            log.logInfo("DBCache.put ");
            ensureStoreOpen();
            // The entry's value must be a byte array, or the cast throws.
            store.putBytes(entry.key, (byte []) entry.value);
        } catch (StorageException e ) {
            log.logDebug(e);
        }
    }

    @Override
    public void clear () {
    }

    @Override
    public void stop () {
        if (store == null) {
            return;
        }
        // clear is called before close, though its body does nothing.
        clear();
        store.close();
        store = null;
    }
}
