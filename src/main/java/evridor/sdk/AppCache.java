package evridor.sdk;

/**
 * Use this class to flush, clear and assign an expiry to cached results.
 * 
 */
public final class AppCache {

    /**
     * Created lazily by getInstance and dropped by flush or discardInstance. The next call after
     * that builds a new CacheManager.
     */
    private static CacheManager instance = null;

    /**
     * Retrieve an object from the cache.
     * 
     * @param objectName name of the object
     * @return the cached object
     */
    public static final Object peek(final String objectName) {
        // This uses the manager's general get, while get below reads only the memory cache.
        return getInstance().get(objectName);
    }

    /**
     * DiscardInstance if exists
     */
    public static synchronized void discardInstance() {
        instance = null;
    }

    /**
     * Put the object in the application cache.
     * 
     * @param objectName the name of result
     * @param object the object
     */
    public static final void put(final String objectName, final Object object) {
        // Zero expiry and no persistence. putWithExpiry and putPersistent differ only in these two
        // arguments.
        getInstance().put(objectName, object, 0, false);
    }

    /**
     * Set an object with a custom expiry.
     * 
     * @param objectName name of the result
     * @param object the object
     * @param expiry the expiry
     */
    public static final void putWithExpiry(final String objectName, final Object object,
            final long expiry) {
        getInstance().put(objectName, object, expiry, false);
    }

    /**
     * Set an object with a persistence flag.
     * 
     * @param objectName name of the result
     * @param object the object
     * @param persist whether to make this persistent
     */
    public static final void putPersistent(final String objectName, final Object object,
            boolean persist) {
        getInstance().put(objectName, object, 0, persist);
    }

    
    /**
     * Clears the caches and then discards the singleton, so later calls work on a fresh manager.
     * Both steps hold the class lock that getInstance also uses.
     */
    public static final synchronized void flush(boolean last) {
        getInstance().clearCaches(last);
        discardInstance();
    }
    /**
     * Get an object from the memory cache.
     * 
     * @param objectName name of the object
     * @return the cached object
     */
    public final static Object get(final String objectName) {
        return getInstance().getFromMemory(objectName);
    }

    /**
     * Clear all cached results.
     */
    public static final void clearAll() {
        // Both clearAll and reset end here with last set to true.
        flush(true);
    }

    /**
     * Clears all cached results.
     */
    public static final void reset() {
        clearAll();
    }

    /**
     * Shuts down the CacheManager
     */
    public static void shutdown() {
        // Unlike flush, this keeps the same instance after clearing it. If no instance exists,
        // getInstance creates one first.
        getInstance().resetCaches();
        getInstance().clearAll();
    }

    /**
     * Retrieve the singleton instance.
     * 
     * @return the singleton instance of the cache
     */
    private static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

}
