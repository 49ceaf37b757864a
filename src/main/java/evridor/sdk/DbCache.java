/*
 * Keeps cache entries as serialized records in a FileCache, with a capacity-limited TileCache3
 * index mapping each key to its record id. The constructor rebuilds the index from records already
 * stored. find reads and deserializes a key's record. add overwrites a known key's record, appends
 * a new record, or, when the index is full, reuses the record id of an evicted entry.
 */
package evridor.sdk;

import com.jalnetec.pal.storage.RecordComparator;
import com.jalnetec.pal.storage.RecordEnumerator;
import com.jalnetec.pal.storage.StorageException;

public class DbCache implements RequestQueue2 {
    private FileCache store;
    private TileCache3 index;
    private Logger2 log;
    /**
     * Told of each evicted key; it stays null unless the three-argument constructor sets it.
     */
    private ResultListener listener;

    public DbCache(int capacity, FileCache store) {
        this.log = Log2.createEntry(0x4000000L);

        this.store = store;
        this.index = new TileCache3(capacity);
        this.listener = null;

        loadIndex();

        if (FeatureFlags.debugEnabled || FeatureFlags.statsEnabled) {
            TileStatistics.getInstance().dbCacheCapacity = capacity;
        }
    }

    public DbCache(int capacity, FileCache store, ResultListener listener) {
        this(capacity, store);
        this.listener = listener;
    }

    /**
     * Uses the store's enumerator when one is returned and otherwise scans ids 1 through
     * getRecordCount. Null or empty records are skipped, and any exception stops loading but keeps
     * the keys already indexed.
     */
    private void loadIndex() {
        try {
            int id;
            byte[] bytes;
            RecordEnumerator enumerator = store.enumerate((RecordComparator) null);
            if (enumerator != null) {
                while (enumerator.hasNextRecord()) {
                    id = enumerator.nextRecordId();
                    bytes = store.readRecord(id);
                    if (bytes != null && bytes.length > 0) {
                        CacheEntry entry = CacheEntrySerializer.deserialize(bytes);
                        index.put(id, entry.key);
                    }
                }
            } else {
                // When no enumerator is available, ids 1 through the record count are read
                // directly. In this path the loop id is stored as the index id.
                int nextRecordId = store.getRecordCount();
                for (int i = 1; i <= nextRecordId; i++) {
                    bytes = store.readRecord(i);
                    if (bytes != null && bytes.length > 0) {
                        CacheEntry entry2 = CacheEntrySerializer.deserialize(bytes);
                        index.put(i, entry2.key);
                    }
                }
            }
        } catch (Exception ex) {
            log.logWarning("DBCache cannot be initizled");
            log.logDebug(ex);
        }
    }

    @Override
    public CacheEntry find(String key) {
        CacheEntry res = null;
        TileCache3.CacheEntryInfo info = index.get(key);
        if (info != null) {
            try {
                byte[] bytes = store.readRecord(info.value());
                if (bytes != null && bytes.length > 0) {
                    if (FeatureFlags.traceEnabled) {
                        log.logInfo("DBCache.get hit: " + key);
                    }
                    res = CacheEntrySerializer.deserialize(bytes);
                }
                return res;
            } catch (StorageException se) {
                log.logDebug(se);
                return null;
            }
        } else if (FeatureFlags.traceEnabled) {
            log.logInfo("DBCache.get miss: " + key);
        }
        return res;
    }

    @Override
    public void start() {
        // Commits the store, then empties the index without touching the stored records, so every
        // find misses until add indexes keys again.
        store.commit();
        index.clear();

        if (FeatureFlags.debugEnabled || FeatureFlags.statsEnabled) {
            TileStatistics.getInstance().dbCacheSize = index.size();
            if (FeatureFlags.debugEnabled)
                Log2.dump();
        }
    }

    @Override
    public void add(CacheEntry entry) {
        try {
            int id;
            if (FeatureFlags.traceEnabled) {
                log.logInfo("DBCache.put: " + entry.key);
            }
            byte[] bytes = CacheEntrySerializer.serialize(entry);
            // Serialization has already run at this point; an entry with no value or no bytes
            // leaves both store and index unchanged.
            if (entry.value == null)
                return;
            if (bytes == null)
                return;
            TileCache3.CacheEntryInfo info = index.get(entry.key);
            if (info == null) {
                if (index.isFull()) {
                    info = index.peekOldest();
                    if (info != null) {
                        if (listener != null)
                            listener.onResult(this, 0, info.key());

                        id = index.removeOldest();
                        // A result of -1 means nothing was removed, and the new entry is then not
                        // stored.
                        if (id != -1) {
                            store.setRecord(id, bytes, 0, bytes.length, false);
                            index.put(id, entry.key);
                        }
                    }
                } else if (bytes != null) {
                    id = store.addRecord(bytes, 0, bytes.length, false);
                    index.put(id, entry.key);
                }
            } else {
                // For a key already indexed, its record is overwritten in place and the index
                // keeps the same id.
                store.setRecord(info.value(), bytes, 0, bytes.length, false);
            }

            if (FeatureFlags.debugEnabled || FeatureFlags.statsEnabled) {
                TileStatistics.getInstance().dbCacheSize = index.size();
                if (FeatureFlags.debugEnabled)
                    Log2.dump();
            }

        } catch (StorageException se) {
            log.logDebug(se);
        }
    }


    @Override
    public void stop() {
        // Unlike clear, which only resets, this also removes the store; the index is not cleared
        // here.
        store.reset();
        store.remove();
    }

    @Override
    public void clear() {
        store.reset();
    }
}
