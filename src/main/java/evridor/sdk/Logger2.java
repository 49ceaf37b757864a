/*
 * Logging sink that takes messages or throwables at several levels; warnings take messages only.
 */
package evridor.sdk;

public interface Logger2 {
	void logDebug(String m);

	void logDebug(Throwable t);

	void logInfo(String m);

	void logInfo(Throwable t);

	void logError(String m);

	void logError(Throwable t);

	void logWarning(String m);
}
