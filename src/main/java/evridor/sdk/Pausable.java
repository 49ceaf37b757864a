/*
 * Pause control, with queries for the paused and running states.
 */
package evridor.sdk;

public interface Pausable {

    void pause();

    boolean isPaused();

    public boolean isRunning();

}
