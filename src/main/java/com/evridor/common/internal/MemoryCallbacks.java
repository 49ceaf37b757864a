/*
 * Callbacks for context teardown, cache clearing, linger timer control and low memory.
 */
package com.evridor.common.internal;

public interface MemoryCallbacks
{
	public void onContextDestroy();
	
	public void onClearCache();
	
	public void onCancelLingerTimer();
	
	public void onStartLingerTimer();
	
	public void onLowMemory();
}
