/*
 * Adapts a LocationEngine to the search UI's LocationProvider interface. One-shot and tracking
 * requests wrap the UI listener in an engine listener that logs to analytics and forwards results.
 * The search center comes from the map camera, then from the engine's last fix, then from the
 * app's default location. The engine and the table of pending listeners are static, so every
 * instance shares them, and the last constructor or setLocationEngine call decides which engine
 * all instances use. The request and cancel methods do nothing when no engine has been set.
 */
package com.jalnetec.app.nexgen.core.controller;

import com.evridor.analytics.AnalyticsService;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Location;
import com.evridor.map3d.model.CameraParameters;
import com.evridor.search.ui.common.LocationProvider;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.support.Logger;

import java.util.HashMap;
import java.util.Map;

public class SearchLocationProvider implements LocationProvider {

	private static final String TAG = "SearchLocationProvider";
	/**
	 * Maps each search UI listener to the engine listener created for it, so cancelLocationRequest
	 * can hand the engine the same object it was given. A later request with the same UI listener
	 * replaces the earlier entry. One-shot entries are dropped after their first result or error;
	 * tracking entries are dropped only on cancel.
	 */
	private static Map<LocationListener, com.evridor.location.LocationListener> pendingListeners = new HashMap<LocationListener, com.evridor.location.LocationListener>();

	private static LocationEngine locationEngine;

	/**
	 * Package-private. Because it stores into the static field, creating a second provider also
	 * switches the engine used by the first.
	 */
	SearchLocationProvider(LocationEngine engine) {
		Logger.info(TAG, "Initialize LocationEngine");
		locationEngine = engine;
	}

	// maps the search UI's request type to the engine's location mode
	private int toEngineMode(int mode) {
		// 1 becomes coarse and 2 becomes fine; any other value, such as 0 or 3, falls back to the
		// default mode.
		switch(mode) {
		case 1:
			return LocationEngine.modeCoarse;
		case 2:
			return LocationEngine.modeFine;
		default:
			return LocationEngine.modeDefault;
		}
	}

	public static void setLocationEngine(LocationEngine locationEngine) {
		SearchLocationProvider.locationEngine = locationEngine;
	}

	private Location getFallbackLocation() {
		// Prefers the engine's last fix. Only when there is none are coordinates taken from the
		// default location.
		Location location = locationEngine.getLastFix();
		if (location == null) {
			location = new Location();
			String defaultLocation = AppContext.getInstance().getDefaultLocation();
			// The default location is comma-separated text whose second and third fields are read
			// as latitude and longitude. For example, "x,48.1,11.6" gives latitude 48.1 and
			// longitude 11.6. Fewer than three fields throws ArrayIndexOutOfBoundsException, and a
			// non-numeric field throws NumberFormatException.
			String[] infos = defaultLocation.split(",");
			location.setLatitude(Double.valueOf(infos[1]));
			location.setLongitude(Double.valueOf(infos[2]));
			Logger.info(TAG,"[getAvailableLastKnownLocation]: default location : "+location.getLatitude()+location.getLongitude());
		}
		return location;
	}

	/******************************************************************************************************
	 * @see com.evridor.search.ui.common.LocationProvider#cancelLocationRequest(com.evridor.search.ui.common.LocationProvider.LocationListener)
	 ******************************************************************************************************/
	@Override
	public void cancelLocationRequest(LocationListener listener) {
		if (locationEngine == null) {
			// The exception is thrown and caught on the spot, so the caller sees no exception.
			// Only a log line and a stack trace are produced, followed by an early return.
			try {
				Logger.error(TAG, "requestOneShotLocation, LocationEngine has not been initiallized");
				throw new NullPointerException("LocationEngine has not been initiallized");
			} catch (Exception e) {
				e.printStackTrace();
			}
            return ;
		}

		// A listener that is unknown or already finished has no entry, so the call returns without
		// touching the engine.
		com.evridor.location.LocationListener l = pendingListeners.get(listener);
		if(l == null)
			return;

		locationEngine.cancelLocationRequest(l);
		// If the engine call throws, this line is not reached and the entry stays in the table.
		pendingListeners.remove(listener);
	}

	@Override
	public Location requestLastLocation() {
		// Returns the location AppContext last stored, without querying the engine.
		Location loc  = AppContext.getInstance().getLastLocation();
		AppContext.getInstance().getLastFixTime();
		return loc;
	}

	/******************************************************************************************************
	 * @see com.evridor.search.ui.common.LocationProvider#requestOneShotLocation(com.evridor.search.ui.common.LocationProvider.LocationListener)
	 ******************************************************************************************************/
	@Override
	public void requestOneShotLocation(final LocationListener listener, int type) {
		// Delegates with cacheable set to false.
		requestOneShotLocation(listener, type, false);
	}

	@Override
	public void requestOneShotLocation(final LocationListener listener, int type, Boolean cacheable) {
		if (locationEngine == null) {
			try {
				Logger.error(TAG, "requestOneShotLocation, LocationEngine has not been initiallized");
				throw new NullPointerException("LocationEngine has not been initiallized");
			} catch (Exception e) {
				e.printStackTrace();
			}
            return ;
		}

		com.evridor.location.LocationListener internalListener = new com.evridor.location.LocationListener() {
			@Override
			public void locationUpdated(com.evridor.location.Location location) {
				// Only updates whose location type is 1 are logged to analytics; every update is
				// still passed to the UI listener.
				if(location.getLocationType() == 1) {
					AnalyticsService.getInstance().handleLogGPSLocationEvent(location);
					AnalyticsService.getInstance().handleLogUpdateGpsLocationEvent(location);
				}
				listener.onLocationUpdated(location);
				// The UI listener is notified first and its entry removed afterwards. A one-shot
				// request therefore ends after its first result, and a later cancel for it is a
				// no-op.
				pendingListeners.remove(listener);
			}

			@Override
			public void onLocationError(int errorCode) {
				Logger.info(TAG, "[SearchLocationProvider] errorCode: " + errorCode);
				// The error code is reported to analytics together with the device id before the
				// UI listener hears of it.
				AnalyticsService.getInstance().handleLogAppErrorEvent
				(errorCode,"location request error:("+errorCode+")",
						AppContext.getInstance().getDeviceId());
				listener.onLocationError(errorCode);
				pendingListeners.remove(listener);
			}

			@Override
			public void providerStateChanged(int arg0) {}
		};
		// The UI request type is mapped through toEngineMode, and cacheable is passed to the
		// engine unchanged.
		locationEngine.requestSingleFixOrCached(internalListener,
				toEngineMode(type), cacheable);
		pendingListeners.put(listener, internalListener);
	}

	/******************************************************************************************************
	 * @see com.evridor.search.ui.common.LocationProvider#requestSearchCenter()
	 ******************************************************************************************************/
	@Override
	public Location requestSearchCenter() {
		// Prefers the camera position. It falls back to getFallbackLocation when there are no
		// camera parameters or when they carry no position.
		CameraParameters camPara = AppContext.getInstance().getCameraParameters();
		if(null == camPara) {
			Location lastLocation = getFallbackLocation();
			Logger.info(TAG,"[requestSearchCenter]:[camPara == null] getAvailableLastKnownLocation : "+lastLocation.getLatitude()+lastLocation.getLongitude());
			return lastLocation;
		}
		Coordinates coordinates = camPara.getPosition();
		if(null == coordinates) {
			Location lastLocation = getFallbackLocation();
			Logger.info(TAG,"[requestSearchCenter]:[coordinates == null] getAvailableLastKnownLocation : "+lastLocation.getLatitude()+lastLocation.getLongitude());
			return lastLocation;
		}
		Logger.info(TAG,"[requestSearchCenter]:[Location()] ");
		// Only latitude and longitude are copied into a new Location.
		Location location = new Location();
		location.setLatitude(coordinates.getLatitude());
		location.setLongitude(coordinates.getLongitude());
		Logger.info(TAG,"[requestSearchCenter]:Location : "+location.getLatitude()+location.getLongitude());
		return location;
	}

	/******************************************************************************************************
	 * @see com.evridor.search.ui.common.LocationProvider#startTracking(com.evridor.search.ui.common.LocationProvider.LocationListener)
	 ******************************************************************************************************/
	@Override
	public void startTracking(final LocationListener listener) {
		if (locationEngine == null) {
			try {
				Logger.error(TAG, "requestOneShotLocation, LocationEngine has not been initiallized");
				throw new NullPointerException("LocationEngine has not been initiallized");
			} catch (Exception e) {
				e.printStackTrace();
			}
            return ;
		}

		com.evridor.location.LocationListener realListener = new com.evridor.location.LocationListener() {
			@Override
			public void locationUpdated(com.evridor.location.Location location) {
				if(location.getLocationType() == 1) {
					AnalyticsService.getInstance().handleLogGPSLocationEvent(location);
					AnalyticsService.getInstance().handleLogUpdateGpsLocationEvent(location);
				}
				// Unlike the one-shot listener, this one never removes its own entry. The entry
				// stays until cancelLocationRequest is called with the same UI listener, which
				// passes this object to the engine.
				listener.onLocationUpdated(location);
			}

			@Override
			public void onLocationError(int errorCode) {
				Logger.info(TAG, "[SearchLocationProvider]:[startTracking] errorCode: " + errorCode);
				AnalyticsService.getInstance().handleLogAppErrorEvent
				(errorCode,"location request error:("+errorCode+")",
						AppContext.getInstance().getDeviceId());
				listener.onLocationError(errorCode);
			}

			@Override
			public void providerStateChanged(int arg0) {
			}
		};
		locationEngine.requestTrackingFix(realListener);
		// Stored so that cancelLocationRequest can later find this engine listener and cancel
		// tracking.
		pendingListeners.put(listener, realListener);
	}
}
