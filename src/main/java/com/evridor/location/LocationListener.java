package com.evridor.location;

/**
 * Location Listener Interface. 
 */
public interface LocationListener {
	/**
	 * The Location Provider's state changed
	 * 		
	 * @param state
	 * 		  The new state of the provider.
	 */
	void providerStateChanged(int state);
	
	/**
	 * The call back when a location update/fix is available
	 * 
	 * @param location
	 *        The location update/fix that's just generated. 
	 * 
	 */
	void locationUpdated(Location location);
    
	/**
	 * The call back when an error occurs
	 * 
	 * @param errorCode
	 *        The error code that indicates why the location fix isn't available.
	 *        For possible error codes, please see LocationException. 
	 * 
	 */
    void onLocationError(int errorCode);
}
