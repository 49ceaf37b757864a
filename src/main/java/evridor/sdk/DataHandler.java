package evridor.sdk;

/**
 * Keeps the enhanced-content metadata and the selected cities' manifests in step with the
 * server: one metadata query and one manifest query at a time.
 */
public abstract class DataHandler {

    public abstract void startMetadataSync();

    public abstract void startManifestSync();

    public abstract boolean isMetadataSyncing();

    public abstract boolean isManifestSyncing();

    public abstract void cancelAll();

    public abstract void release();

    public abstract void reset();
}
