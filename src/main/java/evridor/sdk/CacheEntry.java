/*
 * Holds one cached key and value with bookkeeping: a fixed creation time and a last-access time in
 * milliseconds, a hit count that starts at 1 and grows with each touch, plus size, priority and
 * pinned fields that other code sets.
 */
package evridor.sdk;

public class CacheEntry
{
    final long createdAt;
    long lastAccessAt;
    int priority;
    int hitCount;
    long size;
    String key;
    Object value;
    boolean pinned = false;

    public CacheEntry(String key, Object value)
    {
        this.key = key;
        this.value = value;
        this.createdAt = System.currentTimeMillis();
        this.lastAccessAt = this.createdAt;
        this.hitCount = 1;
    }

    void touch()
    {
        this.lastAccessAt = System.currentTimeMillis();
        this.hitCount += 1;
    }

    public void setSize(long sz)
    {
        this.size = sz;
    }

    public Object getValue()
    {
        return this.value;
    }

    public String getKey() {
        return this.key;
    }
}
