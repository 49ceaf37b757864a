package evridor.sdk;

/**
 * Interface for the extended listener.
 */
public interface ExtendedListener extends ProgressListener {
}
