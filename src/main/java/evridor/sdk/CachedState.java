package evridor.sdk;

/**
 * Mutable holder pairing a SpatialItem payload with a timestamp and a count.
 */
public class CachedState {
    public SpatialItem payload = null;
    public long timestamp = 0L;
    public int count = 0;
}
