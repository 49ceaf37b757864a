/*
 * Declares calls to request, stop and time a location source and to read its fixes.
 */
package evridor.sdk;

public interface ProgressListener3 {
    LocationFix2 getLastLocation();

    boolean requestLocation();

    boolean isRunning();

    void onLocationError(int locationError);

    void setListener(ProviderResultListener listener, String apiKey);

    void stop();

    long getElapsedTime();
}
