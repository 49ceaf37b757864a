package evridor.sdk;

/**
 * Location fix source: progress listener, running state, cancellation and last fix.
 */
public interface FixSource {
    
    void setProgressListener(ProgressListener listener);
    
    boolean isRunning();

    void cancel();

    LocationFix2 getLastFix();
}
