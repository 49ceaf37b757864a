package com.evridor.connector.dispatch;

/**
 * Runs the runnables that EventPump hands it, on the dispatcher's own thread or loop.
 */
public interface IDispatcher {

	void start();

	void end();

	void interrupt();

	void putRunnableEvent(Runnable r);

	boolean isRunning();

	void resume();

	void suspend();

	boolean isSuspended();
}
