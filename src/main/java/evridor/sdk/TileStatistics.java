package evridor.sdk;

/**
 * Process-wide tile and cache counters. The caches and the tile queue write them while debug
 * statistics are on; Log2.dump hands them to the log filter and CacheManager traces them.
 */
public class TileStatistics {

    private static final TileStatistics instance = new TileStatistics();

    public int memCacheCapacity;
    public int memCacheEntries;
    public int memCacheEvictions;
    public int dbCacheCapacity;
    public int dbCacheSize;
    public int queueSize;
    public int memoryEntries;
    public int persistentEntries;
    public int requestCount;
    public long memoryBytes;
    public long persistentBytes;

    public static TileStatistics getInstance() {
        return instance;
    }
}
