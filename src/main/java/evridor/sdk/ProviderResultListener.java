package evridor.sdk;

/**
 * Receives the outcome of a network location run: a fix, an error code, or a provider state.
 */
public interface ProviderResultListener {

    /** Called with the error code when the run fails. */
    void onCode(int code);

    /** Called with the fix when the run delivers one. */
    void onResult(LocationFix2 location);

    /** Called when the provider's state changes. */
    void onError(int state);
}
