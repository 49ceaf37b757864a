package evridor.sdk;

/**
 * Cache tier that keeps nothing: used when the memory tier is disabled (size 0).
 */
public class NoOpListener implements RequestQueue2 {
    public void clear() {
    }

    public CacheEntry find(String key) {
        return null;
    }

    public void add(CacheEntry entry) {
    }

    public void start() {
    }

    public void stop() {
    }
}
