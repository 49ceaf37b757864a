/*
 * Logging sink for text messages and throwables, separately or together, with an explicit flush.
 */
package evridor.sdk;

public interface Logger {

	void log(String value);

	void log(String value, Throwable throwable);

	void log(Throwable e);

	void flush();

}
