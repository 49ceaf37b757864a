package com.jalnetec.pal.android.ndk;

import android.os.Handler;
import android.util.Log;

/**
 * Implementation of task handling using handler to run tasks in UI thread.
 */
public class UIThreadAndroid {
	private static final String TAG = "UIThreadAndroid";
    
	private Handler handler;
	private Runnable taskRunnable;
	private int taskCount;
	
	private native void nativeExecuteTasks(int taskCount);

	/**
	 * UI thread constructor
	 */
	public UIThreadAndroid(int taskCount) {
		this.taskCount = taskCount;
		this.taskRunnable = new Runnable() {
			@Override
			public void run() {
				// taskCount is read when the runnable runs, not when it was posted.
				nativeExecuteTasks(UIThreadAndroid.this.taskCount);
			}
		};
	}
	
	/**
	 * Posts the native task execution to the handler
	 */
	public void newTaskNotify() {
		if(handler == null) {
			Log.w(TAG, "newTaskNotify: Handler is not initialized");
			return;
		}
		// The same runnable is posted on every call, so repeated calls queue repeated native runs.
		handler.post(taskRunnable);
	}
	
	/**
	 * Only logs the cancellation
	 */
	public void cancelRunningTaskNotify() {
		Log.i(TAG, "cancelRunningTaskNotify");
	}
	
	/**
	 * Creates the handler on the calling thread
	 */
	public void startThread() {
		Log.i(TAG, "startThread");
		// Binds to the calling thread's Looper; calling from a thread without one throws.
		this.handler = new Handler();
	}
	
	/**
	 * Removes pending tasks and releases the handler
	 */
	public void stopThread() {
		Log.i(TAG, "stopThread");
		taskCount = 0;
		if (handler == null) {
			Log.w(TAG, "stopThread: Handler is not initialized");
			return;
		}
		// Drops every still-pending post of this runnable.
		handler.removeCallbacks(taskRunnable);
		handler = null;
	}
}
