package com.evridor.common.internal;

/**
 * Context ready callback.
 */
public interface ContextReadyListener {
	/**
	 * @param context the context
	 */
	public void onContextReady(NBIContextImpl context);
}
