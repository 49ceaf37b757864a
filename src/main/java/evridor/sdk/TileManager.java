package evridor.sdk;

/**
 * One tile layer as TileLayerManager drives it: the source that stores and downloads its tiles,
 * its download priority, type, coverage (LAM) index and store path, and whether its tiles are
 * prefetched even when not visible.
 */
public class TileManager {

    final LocationProvider3 source;
    final int priority;
    final String type;
    final int lamIndex;
    final String storePath;
    final boolean alwaysPrefetch;

    public TileManager(LocationProvider3 source, int priority, String type, int lamIndex,
            String storePath, boolean alwaysPrefetch) {
        this.source = source;
        this.priority = priority;
        this.type = type;
        this.lamIndex = lamIndex;
        this.storePath = storePath;
        this.alwaysPrefetch = alwaysPrefetch;
    }
}
