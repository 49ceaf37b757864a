package evridor.sdk;

/**
 * The platform's network location service, the fallback when no GPS fix can be had: its last
 * network fix and the listener it reports to.
 */
public interface ServiceRegistry2 {

    void setCallback(ProgressListener callback);

    boolean isAvailable();

    void release();

    LocationFix2 getLocation();
}
