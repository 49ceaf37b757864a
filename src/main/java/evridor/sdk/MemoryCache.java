/*
 * In-memory cache of CacheEntry objects keyed by string and bounded by a fixed capacity. add
 * evicts a batch when the table is full, find drops an entry whose lifetime has passed and touches
 * it on a hit, and start and stop empty the table. Tile statistics and logging are updated only
 * when feature flags ask for them.
 */
package evridor.sdk;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MemoryCache implements RequestQueue2
{
    private Logger2 logger = Log2.createEntry(67108864L);
    private Hashtable entries;
    private int capacity;
    private VectorListener2 sorter;
    
    public MemoryCache(VectorListener2 sorter, int capacity) {
        this.sorter = sorter;
        this.capacity = capacity;
        entries = new Hashtable();
        
        if (FeatureFlags.debugStats || FeatureFlags.collectStats)
            TileStatistics.getInstance().memCacheCapacity = capacity;
    }

    /**
     * Sorts a snapshot of all entries with the supplied sorter, then removes the first capacity/5
     * of them plus any expired entry. With capacity 100 the first 20 sorted entries go; below 5
     * the batch is 0 and only expired entries are removed. Called only when the table holds
     * exactly capacity entries, so every index in the loop exists.
     */
    private void evictExpired() {
        Vector sorted = new Vector(capacity);
        for (Enumeration packCollection = entries.elements(); packCollection.hasMoreElements();)
            sorted.addElement((CacheEntry)packCollection.nextElement());

        sorter.onVectors(sorted);

        int evictCount = capacity / 5;
        long currentTime = System.currentTimeMillis();
        int evicted = 0;
        
        for (int i = 0; i < capacity; ++i) {
            CacheEntry entry = (CacheEntry)sorted.elementAt(i);
            // An entry with size above zero expires once createdAt plus size milliseconds is
            // earlier than now; size 0 or less never expires.
            if (entry.size > 0 && (entry.createdAt + entry.size) < currentTime
                    || i < evictCount) {
                entries.remove(entry.key);
                ++evicted;
            }
        }
        
        if (FeatureFlags.debugStats || FeatureFlags.collectStats) {
            TileStatistics.getInstance().memCacheEvictions += evicted;
            TileStatistics.getInstance().memCacheEntries = entries.size();
        }
        
        if (FeatureFlags.debugStats)         
            Log2.dump();
    }
    
    @Override
    public CacheEntry find(String key) {
        CacheEntry entry = (CacheEntry)entries.get(key);
        if (entry == null)
            return null;
        if (entry.size > 0 && (entry.createdAt + entry.size) < System.currentTimeMillis()) {
            entries.remove(key);
            entry = null;
        }
        if (entry != null) {
            if (FeatureFlags.debugCache)
                logger.logInfo("MemCache.get hit: " + key);
            entry.touch();
        }
        else {
            if (FeatureFlags.debugCache)
                logger.logInfo("MemCache.get miss: " + key);
        }
        return entry;
    }

    @Override
    public void start() {
        entries.clear();
        
        if (FeatureFlags.debugStats || FeatureFlags.collectStats)
            TileStatistics.getInstance().memCacheEntries = entries.size();
        
        if (FeatureFlags.debugStats)         
            Log2.dump();
    }

    @Override
    public void add(CacheEntry entry) {
        if (FeatureFlags.debugCache)
            logger.logInfo("MemCache.put:" + entry.key);
            
        // Eviction happens before the put, so the new entry is never a candidate.
        if (entries.size() == capacity) {
            if (FeatureFlags.debugCache)
                logger.logInfo("MemCache.put shrink");
            evictExpired();
        }
        entries.put(entry.key, entry);
        
        if (FeatureFlags.debugStats || FeatureFlags.collectStats)
            TileStatistics.getInstance().memCacheEntries = entries.size();
        
        if (FeatureFlags.debugStats)         
            Log2.dump();
    }

    @Override
    public void clear() {
    }

    @Override
    public void stop() {
        start();
    }
}
