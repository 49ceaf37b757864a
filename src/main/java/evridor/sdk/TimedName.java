/*
 * Declares an item that reports a name and a long timestamp.
 */
package evridor.sdk;

public interface TimedName {
    String getName();

    long getTimestamp();
}
