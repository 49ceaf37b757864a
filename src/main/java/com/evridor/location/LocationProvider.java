package com.evridor.location;

import com.evridor.common.LTKContext;
import com.evridor.common.internal.MemoryCallbacks;
import com.evridor.common.internal.NBIContextImpl;
import com.evridor.common.internal.MainThreadPoster;
import com.jalnetec.nb.location.LocationConfig2;
import com.jalnetec.nb.location.LocationListener2;
import com.jalnetec.nb.location.LocationProvider2;
import com.jalnetec.nb.location.NBLocationException;

import java.util.Vector;

import evridor.sdk.LocationFix2;
import evridor.sdk.Platform;
import evridor.sdk.TileCollection;

/**
 * Singleton around LocationProvider2. One internal callback receives fixes and errors, and they
 * are fanned out to the registered LocationListeners on the main loop.
 */
public class LocationProvider {	
	/**
	 * Fast location fix.
	 */
	public static final int LOCATION_FIX_FAST = 0;
	
	/**
	 * Normal location fix.
	 */
	public static final int LOCATION_FIX_NORMAL = 1;
	
	/**
	 * Accurate location fix.
	 */
	public static final int LOCATION_FIX_ACCURATE = 2;

	
	
	/**
	 * The LocationProvider state is undefined.
	 */
	public static final int STATE_UNDEFINED  = 0;
	
	/**
	 * The LocationProvider's initialization is pending.
	 */
	public static final int STATE_INITIALIZE_PENDING = 1;
	
	
	/**
	 * 	The LocationProvider's destruction is pending.
	 */
	public static final int STATE_DESTROY_PENDING = 2;
	
	
	/**
	 * 	The LocationProvider has been initialized.
	 */
	public static final int STATE_INITIALIZED  = 3;
	
	
	/**
	 * 	The LocationProvider is tracking network locations.
	 */
	public static final int STATE_TRACKING_NETWORK = 4;
	
	/**
	 * 	The LocationProvider is tracking the GPS.
	 */
	public static final int STATE_TRACKING_GPS  = 5;
	
	
	/**
	 * 	The LocationProvider is suspended.
	 */
	public static final int STATE_SUSPENDED  = 6;
	
	/**
	 * 	The LocationProvider is resuming.
	 */
	public static final int STATE_RESUME  = 7;
	
	/**
	 * 	The LocationProvider is temporarily unavailable.
	 */
	public static final int STATE_TEMPORARILY_UNAVAILABLE  = 8;
	
	/**
	 * 	The LocationProvider is out of service.
	 */
	public static final int STATE_OUT_OF_SERVICE  = 9;
	
	
	/**
	 * Set by getInstance and cleared by onDestroy, so the next getInstance after a destroy builds
	 * a fresh provider.
	 */
	private static LocationProvider instance = null;
	/**
	 * Single-fix listeners are removed after their first fix or error. Continuous listeners stay
	 * until removed.
	 */
	private Vector singleFixListeners = new Vector();
	private Vector continuousListeners = new Vector();
	private Location lastLocation = null;
	private int lastErrorCode;
	private int lastState;
	
	
	private Platform session = null;
	private NBIContextImpl internalContext = null;
	
	private LocationProvider2 nbProvider = null;
	private LocationConfig2 nbSettings = null;
	
    private LocationListener2 fixCallback = new LocationListener2() {

		@Override
		public void onLocationUpdate(LocationFix2 locaitonFix) {
			// Only the snapshot is taken under the lock. If several fixes arrive before
			// locationNotifier runs, each posted run delivers the newest fix, so listeners may see
			// it more than once.
			synchronized(LocationProvider.this) {
				lastLocation = new Location();
				lastLocation.setAltitude(locaitonFix.getAltitude());
				lastLocation.setGpsTime(locaitonFix.getTimestamp());
				lastLocation.setHeading(locaitonFix.getHeading());
				lastLocation.setHorizontalVelocity(locaitonFix.getSpeed());
				lastLocation.setLatitude(locaitonFix.getLatitude());
				lastLocation.setLongitude(locaitonFix.getLongitude());
				lastLocation.setNumberOfSatellites(locaitonFix.getType());
				lastLocation.setStatus(locaitonFix.getStatus());

				lastLocation.setValid(locaitonFix.getSatellites());
				lastLocation.setAccuracy(locaitonFix.getSource());
				lastLocation.setLocationType(locaitonFix.getMethod());
			}
			// Listeners are notified on the main thread.
			MainThreadPoster.getInstance().post(locationNotifier);
		}

		@Override
		public void onStatusChanged(int provStatus) {
		
		}
		
		@Override
		public void onLocationError(int errorCode) {
			// A second error before errorNotifier runs overwrites the first, and both posted runs
			// report the later code.
			synchronized(LocationProvider.this) {
				lastErrorCode = errorCode;
			}
			// Listeners are notified on the main thread.
			MainThreadPoster.getInstance().post(errorNotifier);
		};
		
		@Override
		public void providerStateChanged(int newState) {
			synchronized(LocationProvider.this) {
				lastState = newState;
			}
		}
	};
    
	private LocationProvider(LTKContext context, LocationConfig incomeSettings) 
	{
		// The API key is always taken from the context. The other values are overwritten only when
		// a config is given.
		nbSettings = LocationConfig2.getDefaultInstance();
		if(incomeSettings != null) 
		{
			nbSettings.setCollectWiFiProbes(incomeSettings.getCollectWiFiProbes());
			nbSettings.setLocationFilename(incomeSettings.getLocationFilename());
			nbSettings.setEmulationMode(incomeSettings.isEmulationMode());
			nbSettings.setRoaming(incomeSettings.isRoaming());
			nbSettings.setEmuPlayStart(incomeSettings.getEmuPlayStart());
			nbSettings.setWarmUpFix(incomeSettings.isWarmUpFix());
			nbSettings.setCollectWiFiProbes(incomeSettings.getCollectWiFiProbes());
			nbSettings.setUseOwnNetworkLocation(incomeSettings.getUseOwnNetworkLocation());
			nbSettings.setAllowMockLocation(incomeSettings.getAllowMockLocation());
			nbSettings.setLoopMode(incomeSettings.isLoopMode());
		}
		nbSettings.setAPIKey(context.getAPIKey());
		
		// A failure here is printed and swallowed. Afterwards getOneFix and startReceivingFixes do
		// nothing, and getLastLocationFix throws 9002.
		try {
			nbProvider = LocationProvider2.getInstance(nbSettings);
			
			internalContext = (NBIContextImpl)context.getInternalObject();
			if(null != internalContext) {
				// Clearing the cache closes the tile store, and destroying the context tears down
				// this provider through onDestroy.
				internalContext.addLifecycleListener(new MemoryCallbacks() {
					@Override
					public void onCancelLingerTimer() {
						
					}
					
					@Override
					public void onClearCache() {
						if(null != session) {
							TileCollection tileStore = session.getTileStore();
							if(null != tileStore) {
								tileStore.clear();
							}
						}		
					}
					
					@Override
					public void onContextDestroy() {
							onDestroy();
					}
					
					@Override
					public void onLowMemory() {
						
					}
					
					@Override
					public void onStartLingerTimer() {
						
					}
				});
				
				// session is assigned after the hooks are registered, so an early onClearCache
				// finds it null and does nothing.
				session = internalContext.getPlatform();
				if(session != null) {
					TileCollection tileStore = session.getTileStore();
					
					if(null != tileStore) {
						// With caching disabled, the tile store is emptied straight away.
						if( false == internalContext.createTileSession().getSettings().isUseCache()) {
							tileStore.clear();
						}
					}
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private LocationListener2 getFixCallback() {
		return fixCallback;
	}
	
	Runnable locationNotifier= new Runnable() {
		public void run() {
			// Listeners are called while the lock is held, so a slow listener also delays the fix
			// callback's next update.
			synchronized(LocationProvider.this) { 
				// Nothing is delivered until a first fix has arrived.
				if(lastLocation == null) {
					return;
				}
				if(singleFixListeners != null) {
					// Drains in registration order. A null entry ends the loop and stays at the
					// head.
					while(singleFixListeners.size() > 0) {
						LocationListener listener = (LocationListener)singleFixListeners.firstElement();
						if (listener == null)
							break;
						// Each listener gets its own copy, so changes made by one listener don't
						// reach the others or lastLocation.
						listener.locationUpdated(new Location(lastLocation));		
						singleFixListeners.removeElement(listener);
					}			
				}
				if(continuousListeners != null) {
					for(int i=0; i< continuousListeners.size(); i++) 		 {
						LocationListener listener = (LocationListener)continuousListeners.elementAt(i);
						if (listener != null)
							listener.locationUpdated(new Location(lastLocation));
					}
				}	
			}
		}
	};

	Runnable errorNotifier = new Runnable() {
		LocationListener pendingListener = null;
		public void run() {
			// An error also ends single-fix requests: each queued listener is told once and then
			// removed.
			while(singleFixListeners.size() >0) {					
				{
					pendingListener = (LocationListener) singleFixListeners.firstElement();
					if (pendingListener != null)
						pendingListener.onLocationError(lastErrorCode);		
					singleFixListeners.removeElement(pendingListener);
				}
					
			}	
			for(int i=0; i< continuousListeners.size(); i++)			
		    {
				pendingListener = (LocationListener) continuousListeners.elementAt(i);
				if (pendingListener != null)
					pendingListener.onLocationError(lastErrorCode);			
			}
			
		}
	};

	Runnable stateNotifier = new Runnable() {
		public void run() {
			for(int i = 0; i< singleFixListeners.size(); i++)			
			{
				LocationListener listener = (LocationListener) singleFixListeners.elementAt(i);
				if (listener != null)
					listener.providerStateChanged(lastState);
			}	
			
			for(int i = 0; i< continuousListeners.size(); i++)			
			{
				LocationListener listener = (LocationListener) continuousListeners.elementAt(i);
				if (listener != null)
					listener.providerStateChanged(lastState);
			}	
		}
	};
	

	/**
	 * Get the LocationProvider object instance.
	 * 
	 * @exception IllegalArgumentException
	 *            Fatal error. Context can't be NULL !
	 * @param cxt
	 *            - The LTKcontext
	 * @param config
	 *            - The LocationConfig object, can be null
	 * 
	 * @return The singleton instance of LocationProvider.
	 */
	public static LocationProvider getInstance(LTKContext cxt,
			LocationConfig config) {
		// The config is fully applied only when the instance is first created.
		if (instance == null) {
			if(cxt != null) {
				instance = new LocationProvider(cxt, config);
			} else {
				throw new IllegalArgumentException("context can't be null!");
			}
			
		}
		// check if configuration setting is changed
         if(config != null && instance != null) {
        	if(instance.nbSettings != null) {
				// For example, a first call with "a.txt" and a later one with "b.txt" rebuilds
				// nbProvider. A null config skips this check.
				if(!instance.nbSettings.getLocationFilename().equals(config.getLocationFilename())) {
					instance.nbSettings.setLocationFilename(config.getLocationFilename());
					instance.nbProvider = LocationProvider2.getInstance(instance.nbSettings);
				}
        	}
		}
		return instance;
	}

	/**
	 * Provide the API level of the LTK's internal implementation
	 * 
	 * @return an integer representing its version
	 */
	public int getApiLevel() {
		return 2;
	}

	/**
	 * Get the current state of the LocationProvider
	 * 
	 * @return the state of this LocationProvider
	 */
	public int getState() {
		// Returns STATE_UNDEFINED after onDestroy or a failed construction.
		if (nbProvider != null)
			return nbProvider.getState();
		return (STATE_UNDEFINED);
	}

	/**
	 * This should be call by the client when the app is destroyed
	 */
	public void onDestroy() {
		// Listeners are dropped first, so notifications posted afterwards reach no one.
		singleFixListeners.removeAllElements();
		continuousListeners.removeAllElements();
		if (nbProvider != null) {
			nbProvider.removeListener(getFixCallback());
			nbProvider.stopTracking(getFixCallback());
			nbProvider.onDestroy();
			nbProvider = null;
		}
		
		session=null;
		// Clearing the singleton lets the next getInstance build a new provider.
		if (instance == this)
			instance = null;
	}

	/**
	 * Get one single location fix.
	 * 
	 * @exception LocationException
	 *            locationListener is null or fixType is invalid.
	 * @param locationListener
	 *            The listener listen to the obtained Location
	 * 
	 * @param fixType
	 *            - The type of the location fix to be computed. May specify
	 *            LOCATION_FIX_FAST, LOCATION_FIX_NORMAL, and LOCATION_FIX_ACCURATE
	 */
	public void getOneFix(LocationListener locationListener, int fixType)
			throws LocationException {
		// Valid fix types are 0 to 2 (FAST to ACCURATE). For example, -1 or 3 throws 9002.
		if (locationListener == null || fixType < LOCATION_FIX_FAST || fixType > LOCATION_FIX_ACCURATE) {
			throw new LocationException(LocationException.LTK_ERROR_9002);
		}
		// Without a provider, the request is ignored with no callback and no exception.
		if (nbProvider != null) {
			if (singleFixListeners == null) {
				// Reports 2000 through the normal error path, posted to the main loop.
				getFixCallback().onLocationError(2000);
			} else {
				// The listener is queued before the request, so an immediate fix finds it.
				// Queuing the same listener twice means it receives two fixes.
				singleFixListeners.addElement(locationListener);
				nbProvider.addListenerWithFixType(getFixCallback(), fixType);
			}
		}
	}

	/**
	 * Get last location fix.
	 * 
	 * @exception LocationException
	 *            locationListener is null or the provider is not available.
	 * @param locationListener
	 *            The listener listen to the obtained Location
	 */
	public void getLastLocationFix(LocationListener locationListener)
			throws LocationException {
		// Unlike getOneFix, a missing provider throws here.
		if(locationListener == null || nbProvider == null) {
			throw new LocationException(LocationException.LTK_ERROR_9002);
		}
		else {
			if(singleFixListeners != null)
			{
				singleFixListeners.addElement(locationListener);
				nbProvider.addListener(getFixCallback());
			} else {
				getFixCallback().onLocationError(2000);
			}	
		}	
	}


	/**
	 * Cancel any outstanding asynchronous methods invoked by the same listener
	 * 
	 * @exception LocationException
	 *            locationListener is null.
	 * @param locationListener
	 *            The listener listen to the obtained Location
	 */
	public void cancelGetLocation(LocationListener locationListener)
			throws LocationException {
		if (locationListener == null) {
			throw new LocationException(LocationException.LTK_ERROR_9002);
		}
		// Loops until every occurrence is gone, since a listener can be queued more than once for
		// single fixes.
		while (singleFixListeners != null && 
				singleFixListeners.removeElement(locationListener));
		while (continuousListeners != null && 
				continuousListeners.removeElement(locationListener));
	}

	/**
	 * Start periodic receiving of fixes. Use stopReceivingFixes
	 * to stop receiving the fixes.
	 * @exception LocationException
	 *            locationListener is null.
	 * @param locationListener
	 *            The listener listen to the set of obtained Location
	 */
	public void startReceivingFixes(LocationListener locationListener)
			throws LocationException {
		if(locationListener == null) {
			throw new LocationException(LocationException.LTK_ERROR_9002);
		}
		
		if (nbProvider != null) {
			try {
					if (continuousListeners == null) {
						getFixCallback().onLocationError(2000);
					} else {
						// Continuous listeners are kept unique, but tracking is requested again on
						// every call.
						if (!continuousListeners.contains(locationListener))
							continuousListeners.addElement(locationListener);	
						nbProvider.startTracking(getFixCallback());
					}
			} catch (NBLocationException e) {
				e.printStackTrace();
				continuousListeners.removeElement(locationListener);
				throw new LocationException(2000);
			}
		}
	}

	/**
	 * stop receiving periodic fixes  The fixes should stop
	 * after executing this function.
	 *
	 * @param locationListener
	 *            The listener listen to the obtained Location
	 */
	public void stopReceivingFixes(LocationListener locationListener)
	throws LocationException{
		if (locationListener == null) {
			throw new LocationException(LocationException.LTK_ERROR_9002);
		}
		if (nbProvider != null) {
			if(continuousListeners != null) {
				// A single removal is enough because duplicates are never added. Pending
				// single-fix requests from the same listener stay.
				continuousListeners.removeElement(locationListener);
			}			
			if (continuousListeners == null || continuousListeners.isEmpty())
				nbProvider.stopTracking(getFixCallback());
		}	
	}	
		
}
