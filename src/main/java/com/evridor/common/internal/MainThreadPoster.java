/*
 * Lazily created singleton holding a Handler bound to the main Looper, so posted Runnables run on
 * the main thread, either queued at once or after a delay in milliseconds.
 */
package com.evridor.common.internal;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster{

	Handler mHandler;
	static MainThreadPoster instance;
	protected MainThreadPoster(){
		mHandler = new Handler(Looper.getMainLooper());
	}
	
	public static MainThreadPoster getInstance(){
		if(instance==null)
			instance = new MainThreadPoster();
		return instance;
	}
	
	 public void post(Runnable r){
		 mHandler.post(r);
	 }
	 
	 public void postDelay(Runnable r, long timeout){
		 mHandler.postDelayed(r, timeout);		 
	 }
}
