package com.evridor.location;

/**
 * Carries only an integer code, with no message or cause.
 */
public class LocationException extends Exception {
	
	/**
	 * Network error
	 */
	public static final int LTK_NETWORK_ERROR2000 = 2000;
	
	/**
	 *  Internal Server Error
	 */
	public static final int INTERNAL_SERVER_ERROR = 4003;
	
	public static final int LTK_ERROR9001 = 9001;
	
	/**
	 * LocationProvider throws this code for a null listener, an out-of-range
	 * fix type or a missing provider.
	 */
	public static final int LTK_ERROR_9002 = 9002;
	
	/**
	 * No location is available
	 */
	public static final int LTK_ERROR_NO_LOCATION_AVAILABLE = 9030;
	
	/**
	 * GPS timed out
	 */
	public static final int LTK_ERROR_GPS_TIMEOUT = 9031;
	
	/**
	 * Network location timed out
	 */
	public static final int LTK_ERROR_NETWORK_TIMEOUT = 9032;
	
	/**
	 * GPS is turned off
	 */
	public static final int LTK_ERROR_GPS_TURNED_OFF = 9033;
	
	/**
	 * Location settings are turned off
	 */
	public static final int LTK_ERROR_LOCATION_SETTING_OFF = 9035;
	
	public static final int ERROR_SUCCESS = 0;
    
    private static final long serialVersionUID = 1L;
    private int mErrorCode = ERROR_SUCCESS;
    /**
     * The code is stored as given and is not checked against the constants above.
     */
    public LocationException(int errorCode) {
    	super();
    	mErrorCode = errorCode;
    }
    
    /**
     * Get error code in int format
     * 			For the meaning of the error code, see above defined error constants.  
     */
    public int getErrorCode() {
    	return mErrorCode;
    }
}
