/*
 * Defines the operations of a navigation session: route requests, navigation and tile updates,
 * detours, listeners, pause, resume and cancel. It also provides create, which checks its
 * arguments and returns a NavController as the session.
 */
package evridor.sdk;

import com.jalnetec.nb.data.DataFile;
import com.jalnetec.nb.NavEngine;

public abstract class SearchSession3 {
	/**
	 * Arguments are checked before anything is built, so an invalid call throws
	 * IllegalArgumentException and creates no NavController. routingConfig and
	 * searchResultListener are passed on unchecked.
	 */
	public static SearchSession3 create(NavEngine engine,
			RoutingConfig routingConfig,
			DataFile[] dataFiles,
			SearchResultListener3 searchResultListener,
			ItemListener routeListener, ItemCallback routeCallback) {
		validateArgs(engine, dataFiles, routeListener,
				routeCallback);
		return new NavController(engine, routingConfig,
				dataFiles, searchResultListener,
				routeListener, routeCallback);
	}

	private static void validateArgs(NavEngine engine,
			DataFile[] dataFiles,
			ItemListener routeListener, ItemCallback routeCallback) {
		// The engine must be non-null and must report isValid.
		if ((engine == null) || (!engine.isValid()))
			throw new IllegalArgumentException("Context either null or invalid");

		// At least five files are required, so a four-element array is rejected with the same
		// message as a null array.
		if ((dataFiles == null) || (dataFiles.length < 5)) {
			throw new IllegalArgumentException("Filesets cannot be null");
		}

		// Every element must be non-null, including any beyond the fifth, and the message names
		// the failing index.
		for (int i = 0; i < dataFiles.length; i++) {
			if (dataFiles[i] == null) {
				throw new IllegalArgumentException("Filesets " + i
						+ " cannot be null");
			}
		}

		// Both the route listener and the route callback are required.
		if ((routeListener == null) || (routeCallback == null))
			throw new IllegalArgumentException("Listeners cannot be null");
	}

	public abstract RouteProvider getPreferences();

	public abstract void start();

	public abstract void requestRouteDefault(int value);

	public abstract void requestRouteForTrip(int value,
			ServiceRegistry3 serviceRegistry);

	public abstract boolean requestRouteAt(int value,
			GpsLocation location,
			ServiceRegistry3 serviceRegistry);

	public abstract void updateTileCache(GpsLocation location,
			int value);

	public abstract void refreshRoute();

	public abstract void changeRouteOptions(RouteRequest2 routeRequest);

	public abstract void startRouteOptionChange(
			RouteRequest2 routeRequest,
			SearchResultListener3 searchResultListener);

	public abstract void updateNav(GpsLocation location,
			ServiceRegistry3 serviceRegistry);

	public abstract void startNavigation(RouteRequest2 routeRequest);

	public abstract void restartNavigation(RouteRequest2 routeRequest);

	public abstract void startDetour(RouteRequest2 routeRequest,
			SearchResultListener3 searchResultListener);

	public abstract void reportRouteError(
			ServiceRegistry3 serviceRegistry);

	public abstract void setTrafficListener(DataCallback trafficCallback);

	public abstract void notifyTripUpdate(ServiceRegistry3 serviceRegistry);

	public abstract void setDisplayListener(DataStore2 displayListener);

	public abstract void setNavCallback(TileListenerBase navCallback);

	public abstract void setRecordingEnabled(boolean enabled);

	public abstract void destroy2(ServiceRegistry3 serviceRegistry);

	public abstract boolean isFinished();

	public abstract void pause();

	public abstract void resume();

	public abstract void cancel();

	public abstract boolean isOnRoute(GpsLocation location,
			ServiceRegistry3 serviceRegistry);
}
