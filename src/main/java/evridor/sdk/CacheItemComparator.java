/*
 * Ranks CacheEntry objects: onVectors stamps one reference time, then heap-sorts the vector with
 * this comparator, so each comparison measures age from that instant. The entry accessed longer
 * ago counts as smaller, except within one age bucket, where the lower hitCount does.
 */
package evridor.sdk;

import java.util.Vector;

class CacheItemComparator implements VectorListener2, ItemComparator {
    
    private long currentTime;
    private static final long AGE_UNIT_MS = 120 * 5 * 1000; // 10 minutes
    
    @Override
    public void onVectors(Vector data) {
        this.currentTime = System.currentTimeMillis();
        HeapSorter.sort(data, this);
    }

    @Override
    public int compare(Object o, Object p) {
        CacheEntry ce = (CacheEntry) o;
        CacheEntry cp = (CacheEntry) p;

        // Integer division puts ages into 10-minute buckets: entries last accessed 3 and 8 minutes
        // ago both get 0, so hitCount decides between them.
        long ceAge = (currentTime - ce.lastAccessAt) / AGE_UNIT_MS;
        long cpAge = (currentTime - cp.lastAccessAt) / AGE_UNIT_MS;

        if (ceAge == cpAge) {
            if (ce.hitCount < cp.hitCount) {
                return -1;
            } else if (ce.hitCount > cp.hitCount) {
                return 1;
            } else {
                return ce.lastAccessAt < cp.lastAccessAt ? -1 : 1;
            }
        } else {
            return ce.lastAccessAt < cp.lastAccessAt ? -1 : 1;
        }
    }
}
