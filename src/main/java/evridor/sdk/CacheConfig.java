/*
 * Mutable configuration holder whose setters and getters store storage, engine and network handles
 * and numeric limits without checking them. A public Hashtable maps each CacheEntry key to its
 * entry. The constructor supplies defaults for timeout, size, time-to-live and flags; every other
 * field starts at the Java default of null or zero.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.pal.connection.ConnectionFactory;
import com.jalnetec.pal.storage.RecordManager;

import java.util.Hashtable;

/**
 * Cache configuration.
 */
public class CacheConfig {
    private RecordManager storage;
    private NavEngine context;
    private ConnectionFactory network;
    private int maxSize;
    private long ttlMillis;
    private String cacheKey;
    private int timeoutSeconds;
    private int flags;
    private String cacheName;
    private int retryCount;
    private int limitTimeout;
    private int maxRetries;

    /**
     * Public and keyed by CacheEntry.key, so callers may also change it directly; adding an entry
     * whose key already exists replaces the earlier entry.
     */
    public Hashtable entries = new Hashtable();

    /**
     * Key and version pair stored in entries; both fields are public and mutable.
     */
    public static class CacheEntry {
        public String key;
        public int version;

        public CacheEntry(final String key, final int version) {
            this.key = key;
            this.version = version;
        }
    }

    public CacheConfig() {
        // Defaults are a timeout of 3 seconds, a max size of 5 * 1000 = 5000, and a time-to-live
        // of 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
        this.timeoutSeconds = 3;
        this.maxSize = 5 * 1000;
        this.ttlMillis = 60L * 60 * 1000;
        this.flags = 0;
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public void setMaxSize(final int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * The value is in milliseconds, like the one-hour default set in the constructor.
     */
    public void setTtl(final long ttlMillis) {
        this.ttlMillis = ttlMillis;
    }

    public void setContext(final NavEngine context) {
        this.context = context;
    }

    public void setNetwork(final ConnectionFactory network) {
        this.network = network;
    }

    public void setStorage(final RecordManager storage) {
        this.storage = storage;
    }

    public void addEntry(final CacheEntry entry) {
        // Hashtable.put throws NullPointerException when entry.key is null; a duplicate key
        // overwrites the earlier entry.
        this.entries.put(entry.key, entry);
    }

    public boolean containsEntry(final String s) {
        // Hashtable.containsKey throws NullPointerException for a null key.
        return this.entries.containsKey(s);
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public CacheEntry getEntry(final String key) {
        // Returns null when no entry has this key; the cast assumes only CacheEntry values were
        // put in the table.
        return (CacheEntry) this.entries.get(key);
    }

    public void setRetryCount(final int retryCount) {
        this.retryCount = retryCount;
    }

    public int getLimitTimeout() {
        return this.limitTimeout;
    }

    public void setLimitTimeout(final int limitTimeout) {
        this.limitTimeout = limitTimeout;
    }

    public void setCacheKey(final String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public void setMaxRetries(final int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setCacheName(final String cacheName) {
        this.cacheName = cacheName;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public void setFlags(final int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setTimeoutSeconds(final int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public String getCacheName() {
        return this.cacheName;
    }

    public ConnectionFactory getNetwork() {
        return this.network;
    }

    public long getTtl() {
        return this.ttlMillis;
    }

    public RecordManager getStorage() {
        return this.storage;
    }

    public NavEngine getContext() {
        return this.context;
    }

    public int getTimeoutSeconds() {
        return this.timeoutSeconds;
    }
}
