/*
 * Checks MemoryCache eviction and expiry with entries whose lastAccessAt is set by hand. One test
 * fills the cache with five entries and adds a sixth to see which one is dropped. The other adds a
 * short-lived entry and looks it up after a pause.
 */
package evridor.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MemoryCacheTest {

    /**
     * The value is the key plus "-value", so a hit can be traced back to its key.
     */
    private static CacheEntry entry(String key, long lastAccessAt) {
        CacheEntry entry = new CacheEntry(key, key + "-value");
        entry.lastAccessAt = lastAccessAt;
        return entry;
    }

    @Test
    public void fullCacheDropsTheLeastRecentlyUsedEntry() {
        MemoryCache cache = new MemoryCache(new ItemOrdering(), 5);
        for (int i = 0; i < 5; i++) {
            // k0 to k4 get lastAccessAt 100 to 104.
            cache.add(entry("k" + i, 100 + i));
        }
        // k0 was used last, so k1 is now the oldest.
        cache.find("k0").lastAccessAt = 200;

        // The sixth add pushes out the entry with the smallest lastAccessAt, which is now k1 at
        // 101.
        cache.add(entry("k5", 300));

        assertNull(cache.find("k1"));
        assertEquals("k0-value", cache.find("k0").getValue());
        assertNotNull(cache.find("k5"));
    }

    @Test
    public void expiredEntryIsAMiss() throws InterruptedException {
        MemoryCache cache = new MemoryCache(new ItemOrdering(), 5);
        CacheEntry shortLived = entry("tile", 0);
        // Added with lastAccessAt 0 and size 1.
        shortLived.setSize(1);
        cache.add(shortLived);

        // After 20 ms the lookup must miss even though nothing else was added.
        Thread.sleep(20);

        assertNull(cache.find("tile"));
    }
}
