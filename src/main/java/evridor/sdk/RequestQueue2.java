/*
 * Contract for a keyed store of CacheEntry objects that implementations start and stop.
 */
package evridor.sdk;

public interface RequestQueue2 {
    public void clear();

    public CacheEntry find(String key);

    public void add(CacheEntry entry);

    public void start();

    public void stop();
}
