/*
 * Two-method contract: start begins the work and stop ends it.
 */
package evridor.sdk;

public interface Lifecycle {
    void start();
    void stop();
}
