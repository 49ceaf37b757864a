/*
 * Runs TaskRunner work on the thread of the given Handler's looper by mapping post, postDelayed
 * and cancel directly onto the Handler's post, postDelayed and removeCallbacks.
 */
package com.jalnetec.app.nexgen.handler;

import android.os.Handler;

import com.jalnetec.app.nexgen.core.controller.TaskRunner;

public class MainThreadExecutor implements TaskRunner {
	private Handler	handler;

	public MainThreadExecutor(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void post(Runnable runnable) {
		handler.post(runnable);
	}

	@Override
	public void postDelayed(Runnable runnable, long delayMills) {
		handler.postDelayed(runnable, delayMills);
	}

	@Override
	public void cancel(Runnable runnable) {
		// Removes only pending posts of this same Runnable instance and does not stop one that is
		// already running.
		handler.removeCallbacks(runnable);
	}

}
