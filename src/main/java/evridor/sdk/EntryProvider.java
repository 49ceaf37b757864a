/*
 * Exposes a count and indexed access to named byte-array entries, each marked with whether its
 * data came from a cache.
 */
package evridor.sdk;

public interface EntryProvider {

    class Entry {
        public final String name;
        public final byte[] data;
        public final boolean fromCache;

        public Entry(String name, byte[] data, boolean fromCache) {
            this.name = name;
            this.data = data;
            this.fromCache = fromCache;
        }
    }

    int getEntryCount();
    Entry getEntry(int index);
}
