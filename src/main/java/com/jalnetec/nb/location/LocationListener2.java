package com.jalnetec.nb.location;

import evridor.sdk.LocationFix2;

/**
 * Callback interface for location providers
 *
 */
public interface LocationListener2 {
	/**
	 * location updated
	 * @param location
	 */
	public void onLocationUpdate(LocationFix2 location);
	
	/**
	 * Error
	 * 
	 * @param errorCode
	 */
	public void onLocationError(int errorCode);
	
	/**
	 * service state changed
	 * @param newServiceState
	 */
	public void providerStateChanged(int newServiceState);
	
	/**
	 * Process the callback when status changed.
	 * 
	 * @param locationProviderState
	 */
	public void onStatusChanged(int locationProviderState);
}
