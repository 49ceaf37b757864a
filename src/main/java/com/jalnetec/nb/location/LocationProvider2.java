package com.jalnetec.nb.location;

import com.jalnetec.nb.ShortCallback;

import evridor.sdk.LocationProvider7;
import evridor.sdk.NavCore;

/**
 * Abstract class of LocationProvider
 *
 */
public abstract class LocationProvider2 implements ShortCallback {
	/**
	 * Levels passed to addListenerWithFixType.
	 */
	public static final int LOCATION_FIX_FAST = 0;
    public static final int LOCATION_FIX_NORMAL = 1;
    public static final int LOCATION_FIX_ACCURATE = 2;
    
    // location real gps provider name
    public final static String GPS_PROVIDER_NAME = "Real GPS";
    
    /**
     * Sensor status - undefined.
     */
    public static final int STATE_UNDEFINED = 0; // Undefined issues.

    /**
     * Sensor status - initialization pending.
     */
    public static final int STATE_INITIALIZE_PENDING = 1;

    /**
     * Sensor status - destroy pending.
     */
    public static final int STATE_DESTROY_PENDING = 2;
    
    /**
     * Sensor status - ready.
     */
    public static final int STATE_READY = 3;

    /**
     * Sensor status - initialized.
     */
    public static final int STATE_INITIALIZED = 3;

    /**
     * Sensor status - All sensors are suspended.
     */
    public static final int STATE_SUSPENDED = 6;

    /**
     * Sensor status - resume all sensors.
     */
    public static final int STATE_RESUME = 7;
    
    /**
     * Sensor status - tracking network fixes
     */
    public static final int STATE_ACTIVE = 4;
    /**
     * STATE_ACTIVE and STATE_TRACKING_NETWORK share 4, and STATE_READY and STATE_INITIALIZED share
     * 3. A state value cannot tell the names in a pair apart, and a switch can hold only one of
     * each.
     */
    public static final int STATE_TRACKING_NETWORK = 4;

    /**
     * Sensor status - tracking GPS fixes
     */
    public static final int STATE_TRACKING_GPS = 5;

    /**
     * Sensor status - temporarily unavailable.
     */
    public static final int STATE_TEMPORARILY_UNAVAILABLE = 8;

    /**
     * Sensor status - out of service.
     */
    public static final int STATE_OUT_OF_SERVICE = 9;
    
    // Location Provider instance.
	private static LocationProvider2 instance;
	
	protected LocationConfig2 config = null;
	
	
	/**
	 * Synchronized so that only one LocationProvider7 is created. The config is used only on the
	 * first call; later calls only copy its location filename into the existing config when it
	 * differs.
	 */
	public synchronized static LocationProvider2 getInstance(LocationConfig2 c){
		if (instance == null) {
			instance = new LocationProvider7(c);
			NavCore.getInstance().setUserData(instance);
		}
		
		// Skipped when either config is null.
		if ((instance.config != null)
				&& (c != null) 
				&& !(instance.config.getLocationFilename().equals(c.getLocationFilename())) ) {
			instance.config.setLocationFilename(c.getLocationFilename());			
		}
		
		return instance;
	}
	
	/**
	 * Return current status of service
	 * @return state of current service
	 */
	public abstract int getState();

	/** 
	 * Destroys and drops the shared instance when the state is 1.
	 */
	@Override
	public void setState(short state) {
    	// Only state 1 destroys the provider. The field is cleared afterwards so the next
    	// getInstance creates a new one.
    	if (state == 1) {
    		if (instance != null) {
    			instance.onDestroy();
    		}
    		instance = null;
    	}
	}
	
	/**
	 * Add a callback listener. This level of fix type would use the default condition
	 * @param listener
	 */
	public abstract void addListener(LocationListener2 listener);
	
	/**
	 * Add a listener with explicit listener condition
	 * @param listener
	 * @param levelOfFix
	 */
	public abstract void addListenerWithFixType(LocationListener2 listener, int levelOfFix);
	
	/**
	 * Remove a listener, if it has been added into the provider manager
	 * @param listener
	 */
	public abstract void removeListener(LocationListener2 listener);
	
	/**
	 * Starts tracking location fixes.
	 * 
	 * @param listener The instance of LocationListener that needs to be notified when 
	 * a location fix is obtained. 
	 * 
	 * @throws NBLocationException if tracking cannot be started
	 */
	public abstract void startTracking(LocationListener2 listener) throws NBLocationException;

	/**
	 * Stops location updates for the listener.
	 * @param listener
	 */
	public abstract void stopTracking(LocationListener2 listener);
	
	/**
	 * Release all location provider resources and be ready to be destroyed
	 */
	public void onDestroy() {
		if(instance != null) {
			instance.onDestroy();
		}
		instance = null;
	}
	
}
