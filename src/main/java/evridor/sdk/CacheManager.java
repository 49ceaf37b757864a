/*
 * Keeps cached objects in two tiers, a memory cache and a persistent cache, each sized from an
 * integer setting that is read once at construction. Lookups go through get. It checks memory
 * first, then checks memory again while holding the persistent cache's lock, and only then asks
 * the persistent tier, copying unpinned hits back into memory. Every method that touches both
 * tiers locks the persistent cache first and the memory cache inside it, and this nesting order
 * must be kept to avoid deadlock. getFromMemory locks only the memory cache.
 */
package evridor.sdk;

import com.jalnetec.pal.storage.IndexedRecordStore;

public class CacheManager
  {
  /**
   * Memory capacity used when setting 17 reports -1; if setting 24 also reports -1, the persistent
   * capacity becomes 2 × 121 = 242.
   */
  private static final int DEFAULT_MEM_CAPACITY = 121;
  private Logger2 log = Log2.createEntry(67108864L);
  private final RequestQueue2 memCache;
  private final RequestQueue2 persistentCache;

  public CacheManager()
    {
    // A value of -1 means the setting is unset and falls back to the default, while 0 selects the
    // no-op memory tier below.
    int terrainCacheSize = NavCore.getInstance().getIntSetting(17);

    if (terrainCacheSize == -1)
      {
      terrainCacheSize = DEFAULT_MEM_CAPACITY;
      }
    int persistentCacheSize = NavCore.getInstance().getIntSetting(24);

    if (persistentCacheSize == -1)
      {
      // Derived from the memory capacity after its own fallback. For example, setting 17 = 50 and
      // setting 24 = -1 give 100, and a memory capacity of 0 gives 0 here too.
      persistentCacheSize = terrainCacheSize * 2;
      }
    if (terrainCacheSize == 0)
      {
      // With capacity 0 the memory tier is still an object, so the synchronized blocks and calls
      // below always have something to lock and call.
      this.memCache = new NoOpListener();
      }
    else
      {
      this.memCache = new MemoryCache(new ItemOrdering(), terrainCacheSize);
      }
    this.persistentCache = createCache(persistentCacheSize);
    }
  /**
   * A PersistentTileCache is used when the platform supplies storage; otherwise a FileCache is
   * opened and wrapped, with the wrapper class chosen by whether its file is an
   * IndexedRecordStore.
   */
  private RequestQueue2 createCache(int capacity)
    {
    com.jalnetec.pal.storage.StorageBackend storage = NavCore.getInstance().getStorage();
    RequestQueue2 storageCache = null;
    if (storage != null)
      {      
      storageCache = new PersistentTileCache(storage, capacity);
      }
    if (storageCache != null)
      {
      return storageCache;
      }
    FileCache dbCache = FileCache.open("comnimtm", true);
    if (dbCache.getFile() instanceof IndexedRecordStore)
      {
      return new PersistentCache(capacity, dbCache);
      }
    return new DbCache(capacity, dbCache);
    }
  
  /**
   * Returns the entry's value, or null on a miss; an entry stored with a null value looks the same
   * as a miss.
   */
  public Object getFromMemory(String key)
    {
    synchronized(this.memCache)
      {
      CacheEntry entry = this.memCache.find(key);
      if (entry != null)
        {
        if (FeatureFlags.cacheLogging)
          {
          this.log.logInfo("From MemCache: " + key);
          }
        return entry.value;
        }
      return null;
      }
    }
  
  /**
   * Takes the persistent lock before the memory lock, the same order used in get and put, so the
   * two cannot deadlock against each other.
   */
  public void resetCaches()
    {
    synchronized(this.persistentCache)
      {
      synchronized(this.memCache)
        {
        this.memCache.clear();
        }
      this.persistentCache.clear();
      }
    }
  
  public void put(String key, Object val, long size, boolean inMemOnly)
    {
    CacheEntry entry = new CacheEntry(key, val);
    entry.size = size;
    entry.pinned = inMemOnly;

    synchronized(this.persistentCache)
      {
      if(!inMemOnly)
        synchronized(this.memCache)
          {
          this.memCache.add(entry);
          }
        if (size == 0)
          {
          this.persistentCache.add(entry);
          }
      }
    if (FeatureFlags.tracing)
      {
      TileStatistics stat = TileStatistics.getInstance();
      AnalyticsLogger.traceCache(stat.memoryEntries + stat.persistentEntries,
                         stat.memoryEntries, 
                         stat.persistentEntries,
                         stat.requestCount,
                         (int) (stat.memoryBytes + stat.persistentBytes));
      }
    }
  
  /**
   * Always calls start on the memory tier; keepPersistent decides between start and clear for the
   * persistent tier, and tracing then reports the TileStatistics totals.
   */
  public void clearCaches(boolean keepPersistent)
    {
    synchronized(this.persistentCache)
      {
      synchronized(this.memCache)
        {
        this.memCache.start();
        }
      if (keepPersistent)
        {
        this.persistentCache.start();
        }
      else
        {
        this.persistentCache.clear();
        }
      }
    if (FeatureFlags.tracing)
      {
      TileStatistics stat = TileStatistics.getInstance();
      AnalyticsLogger.traceCache(stat.memoryEntries + stat.persistentEntries,
                         stat.memoryEntries, 
                         stat.persistentEntries,
                         stat.requestCount,
                         (int) (stat.memoryBytes + stat.persistentBytes));
      }
    }
  
  /**
   * The first memory probe needs no persistent lock and is the fast path. The second probe, made
   * under the persistent lock, finds an entry that another thread put in memory while this one was
   * waiting.
   */
  public Object get(String key)
    {
    Object result = getFromMemory(key);
    if (result != null)
      {
      return result;
      }
    synchronized(this.persistentCache)
      {
      result = getFromMemory(key);
      if (result != null)
        {
        return result;
        }
      if (FeatureFlags.cacheLogging)
        {
        this.log.logInfo("Cache get trying db");
        }
      CacheEntry entry = this.persistentCache.find(key);
      if (FeatureFlags.cacheLogging && (entry != null))
        {
        this.log.logInfo("From PersistentCache: " + key);
        }
      // unpinned entries found in the persistent cache are copied into the memory cache
      if ((entry != null) && (!entry.pinned))
        {
        synchronized(this.memCache)
          {
          this.memCache.add(entry);
          }
        }
      // A miss in both tiers returns null and leaves the memory tier untouched.
      return (entry != null) ? entry.value : null;
      }
    }
  
  /**
   * Same locking as clearCaches, but calls stop on the persistent tier and does no tracing.
   */
  public void clearAll()
    {
    synchronized(this.persistentCache)
      {
      synchronized(this.memCache)
        {
        this.memCache.start();
        }
      this.persistentCache.stop();
      }
    }
  }
