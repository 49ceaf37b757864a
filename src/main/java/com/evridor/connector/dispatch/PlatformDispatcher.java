/*
 * Implements IDispatcher by posting each runnable to the main thread through MainThreadPoster; the
 * lifecycle methods do nothing, and it reports itself as neither running nor suspended.
 */
package com.evridor.connector.dispatch;

import com.evridor.common.internal.MainThreadPoster;

/**
 * Dispatcher that posts runnables to the main loop.
 */
public class PlatformDispatcher implements IDispatcher {

	public void start() {
	}

	public void end() {
	}

	public void interrupt() {
	}

	public void putRunnableEvent(Runnable r) {
		MainThreadPoster.getInstance().post(r);
	}

	public boolean isRunning() {
		return false;
	}

	public void resume() {
	}

	public void suspend() {
	}

	public boolean isSuspended() {
		return false;
	}
}
