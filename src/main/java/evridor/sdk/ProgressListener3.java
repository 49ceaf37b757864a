package evridor.sdk;

/**
 * Callbacks and queries for one task's progress, cancellation and result.
 */
public interface ProgressListener3 {
    LocationFix2 getCurrentRoute();

    boolean isCancelled();

    boolean isSuspended();

    void onLocationError(int locationError);

    void onTaskDone(TaskResult result, String id);

    void cancel();

    long getElapsedTime();
}
