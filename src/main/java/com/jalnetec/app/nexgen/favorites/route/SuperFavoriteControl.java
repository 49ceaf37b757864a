/*
 * Fetches routes from a one-shot location fix to a favorite place and keeps one cache entry per
 * favorite, so a later request near the same spot and within the expiry can reuse the stored
 * route. requestRoute asks the app controller's location provider for a fix. Its callback either
 * serves the cached route to routeResultListener or hands a Runnable from createRouteRunnable to
 * the app controller, which builds and starts a RouteRequest. Errors and timeouts retry through
 * requestRoute, then fall back to cacheRouteInfo, which keeps only a text description.
 * setRouteResultListener must be called first, since the location callbacks return early while the
 * listener is null.
 */
package com.jalnetec.app.nexgen.favorites.route;

import com.evridor.billing.util.Nimlog;
import com.evridor.common.InvocationContext;
import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.route.RouteListener;
import com.evridor.navigation.route.RouteRequest;
import com.evridor.navigation.widget.util.NavMapUtil;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.model.RouteInfo;
import com.evridor.search.ui.model.RouteInfo.TrafficColor;
import com.jalnetec.app.nexgen.resources.navigation.NavigationScreen;
import com.jalnetec.app.nexgen.ui.MainPanelCallback;

import java.util.HashMap;
import java.util.Timer;

/*
 * Requests routes from the current location to favorite places and
 * caches the results per favorite.
 */
public class SuperFavoriteControl {
    /**
     * Read only by applyDebugTiming; set it before that call to shorten the cache expiry.
     */
    public static boolean debugTiming;
    /**
     * When set, a cache hit in requestRoute shows a gray text with the distance and age instead of
     * the cached route.
     */
    public static boolean debugLog;
    
    private NavigationScreen appController;
    
    /**
     * One entry per favorite; an entry holds either a full route or, after a failure, only a
     * description with route set to null.
     */
    private HashMap<FavoritePlace, CacheEntry> routeCache;
    
    private static final long SHORT_CACHE_MS = 300000L;
    /**
     * Ten minutes (2 × 300000 ms); it is not final because applyDebugTiming can shrink it.
     */
    private static long cacheExpiryMs = SHORT_CACHE_MS * 2;
    /**
     * A cached route is reused only while the new fix is closer than this to where the route was
     * computed, in whatever unit NavMapUtil.losDistance returns.
     */
    private static final double maxCacheDistance = 1000.0;
    private static final double maxRouteDistance = 3000.0;
    
    
    private MainPanelCallback routeResultListener;
    
    private Timer refreshTimer;
    private LocationSnapshot lastLocation;
    
    /**
     * An instance field, so retries used by one favorite count against every other favorite; it is
     * compared against maxRetries in the route listener.
     */
    private int retryCount;
    private final int maxRetries = 2;

    public SuperFavoriteControl(NavigationScreen controller) {
        routeCache = new HashMap<>();
        lastLocation = new LocationSnapshot();
        
        retryCount = 0;
        appController = controller;
    }

    
    /**
     * Returns null both when no entry exists and when the entry holds only a description.
     */
    protected RouteInformation getCachedRoute(Place place) {
        CacheEntry entry = routeCache.get(place);
        if(entry != null) {
            return entry.route;
        }
        
        return null;
    }
    
    /**
     * Pushes the stored route to the result listener again without a location or route request; an
     * entry left by cacheRouteInfo passes a null route.
     */
    public void refreshRoute(FavoritePlace favorite) {
        if (routeCache.isEmpty()) return;
        
        CacheEntry entry = routeCache.get(favorite);
        if(entry != null) {
        	RouteInformation route = entry.route;
        	routeResultListener.showRouteInfo(favorite, route);
        }
    }
    
    protected void putCachedRoute(FavoritePlace place, Location ptLocation, RouteInformation route) {
        // Stamps the entry with the current time, which requestRoute later compares against
        // cacheExpiryMs.
        routeCache.put(place, new CacheEntry(System.currentTimeMillis(), ptLocation, route));
    }
    
    protected void removeCachedRoute(FavoritePlace place) {
        routeCache.remove(place);
    }
    
    /**
     * Records a text-only result. The listener shows it first, then the description is kept and
     * any stored route is dropped, so requestRoute's cache check, which needs a route, will not
     * reuse this entry and the next request computes a new route.
     */
    private void cacheRouteInfo(FavoritePlace place, Location ptLocation,RouteInfo info ) {
    	routeResultListener.showLegacyRoute(place, info);
    	CacheEntry entry = routeCache.get(place);
    	if (entry !=  null) {
    		entry.setRouteDesc(info.getRouteDesc());
    		entry.route = null;
    	} else {
    		// A new entry gets the current time and the given location, which is null when called
    		// from a location error.
    		entry = new CacheEntry(System.currentTimeMillis(), ptLocation, null);
    		entry.setRouteDesc(info.getRouteDesc());
    		routeCache.put(place, entry);
    	}
    	
    	notifyRouteInfo(place, info);
    }
    
    private void notifyRouteInfo(FavoritePlace place, RouteInfo routeinfo) {
    	appController.showRouteInfo(place, routeinfo);	
    }
    
    private void notifyRoutes(final FavoritePlace place, final RouteInformation[] routeInfos) {
        appController.showRoutes(place, routeInfos);
    }
    
    /**
     * With useCache false the cached entry is neither used nor removed, and a new route request
     * always follows.
     */
    protected void requestRoute(final FavoritePlace favorite, final boolean useCache) {
    	appController.getLocationProvider().requestOneShotLocation(new LocationProvider.LocationListener() {

			@Override
			public void onLocationUpdated(Location ptLocation) {
				if (routeResultListener == null) return;
				
				CacheEntry entry = routeCache.get(favorite);
				// Reuse the cached route while the user is still near where it was computed
		        if (useCache && entry != null && ptLocation != null && entry.route != null) {
		            long now = System.currentTimeMillis();
		            // Distance stays 0 when the entry has no location, so only its age decides
		            // reuse.
		            double dis = 0;
		            if (entry.location != null)
		            	dis = NavMapUtil.losDistance(ptLocation.getLatitude(), ptLocation.getLongitude(),
		            			entry.location.getLatitude(), entry.location.getLongitude(), null);
		            // abs keeps a clock moved backwards from giving a negative age. For example,
		            // an entry stored 400000 ms ago at distance 200 is reused, while one 700000 ms
		            // old is removed.
		            long time = Math.abs(now - entry.timestamp);
		        	if (dis < maxCacheDistance && time < cacheExpiryMs) {
		        		if (debugLog) {
		        			routeResultListener.showLegacyRoute(favorite, new RouteInfo(TrafficColor.Gray, "Cache dis:"+dis+",time:"+time));
		        		} else {
		        			routeResultListener.showRoute(favorite, ptLocation, entry.route, false);
		        		}
		        		return;
		        	} else {
		        		// An expired or distant entry is discarded, then the code falls through to
		        		// a new route request.
		        		routeCache.remove(favorite);
		        	}
		        }
				
		        // The route work runs through the app controller's runRequest rather than inside
		        // this callback.
		        appController.runRequest(createRouteRunnable(favorite, ptLocation, useCache));
			}

			@Override
			public void onLocationError(int error) {
				Nimlog.i("SuperFavoriteControl","[SuperFavoriteControl][updateSuperFavInfo]" + "errorCode:" + error);
				if (routeResultListener == null) return;
				Nimlog.d(toString(), "Superfav location error code: "+error);
				// No fix is available, so the error is recorded with a null location.
				cacheRouteInfo(favorite, null, new RouteInfo(RouteInfo.TrafficColor.Gray, "Error Code : " + error));
			}
    	}, 0);
    }
    
    /**
     * The returned Runnable builds origin and destination Places and attaches a listener that
     * retries or records failures. It starts the request only when run.
     */
    private Runnable createRouteRunnable(final FavoritePlace favorite, final Location ptLocation, final boolean useCache) {
        return new Runnable() {
            @Override
            public void run() {
                Place origin = new Place();
                MapLocation originLoc = new MapLocation();
                originLoc.setLatitude(ptLocation.getLatitude());
                originLoc.setLongitude(ptLocation.getLongitude());
                origin.setLocation(originLoc);

                Place favoritePlace = new Place();

                favoritePlace.copy(favorite);
                RouteRequest requestRoute = new RouteRequest(
                        appController.getRequestContext(),
                        origin,
                        favoritePlace,
                        appController.getPinCardMap(),
                        new RouteListener() {

                            @Override
                            public void onRequestCancelled(LTKRequest request) { }
                            @Override
                            public void onRequestComplete(LTKRequest request) { }
                            @Override
                            public void onRequestError(LTKException exception, LTKRequest request) {
                                // With maxRetries 2, the first two errors raise retryCount to 1
                                // and then 2, and each restarts from a new location fix; the third
                                // error falls through to a gray error description.
                                if (retryCount < maxRetries) {
                                    retryCount++;
                                    requestRoute(favorite, useCache);
                                    Nimlog.d(toString(), "retry count: "+retryCount);
                                    return;
                                }
                                Nimlog.d(toString(), "out of retries");
                                cacheRouteInfo(favorite, ptLocation,new RouteInfo(TrafficColor.Gray,"Error Code : "+exception.getErrorCode()));
                            }
                            @Override
                            public void onRequestProgress(int percent, LTKRequest request) { }
                            @Override
                            public void onRequestStart(LTKRequest request) { }
                            @Override
                            public void onRequestTimeOut(LTKRequest request) {
                                // Timeouts share the counter with errors, so errors and timeouts
                                // together allow two retries.
                                if (retryCount < maxRetries) {
                                    retryCount++;
                                    requestRoute(favorite, useCache);
                                    return;
                                }
                                cacheRouteInfo(favorite, ptLocation, new RouteInfo(TrafficColor.Gray,"Timed out"));
                            }
                            @Override
                            public void onRoute(RouteInformation[] routes, RouteRequest request) {
                                // Results go to both the listener and the app controller; nothing
                                // is written to routeCache here.
                                routeResultListener.showRoutes(favorite, ptLocation, routes);
                                notifyRoutes(favorite, routes);
                                }
                            }, appController.getNeedShowWorldMap());
                InvocationContext context = new InvocationContext();
                context.setScreenId("favorites-list");
                context.setInputSource("favorites");
                context.setInvocationMethod("automatic");
                // The context point is the provider's last known location, separate from the
                // origin fix, and stays unset when none is known.
                Location bestLoc = appController.getLocationProvider().requestLastLocation();
                if (bestLoc != null) {

                    context.setPoint(new Coordinates(bestLoc.getLatitude(), bestLoc.getLongitude()));
                }
                requestRoute.startRequest(context);
            }
         };
    }
    
    
    /**
     * Per-favorite cache record; its timestamp and location come from when it was created and
     * drive the expiry and distance checks in requestRoute.
     */
    class CacheEntry {
        String routeDesc = null;
        long timestamp;
        Location location;
        RouteInformation route;
        private CacheEntry ( long timestamp, Location location, RouteInformation route) {
            this.timestamp = timestamp;
            this.location = location;
            this.route = route;
        }
        
        private void setRouteDesc(String routeDesc) {
        	this.routeDesc = routeDesc;
        }
        
    }
    
    /**
     * Pairs a location with a time, starting with timestamp 0 and no location.
     */
    class LocationSnapshot {
        Location location;
        long timestamp;
        LocationSnapshot() {
            timestamp = 0;
            location = null;
        }
    }
    
    /**
     * Each call while debugTiming is true divides the current expiry by ten, e.g. 600000 ms
     * becomes 60000 ms; when it is false the value is unchanged.
     */
    public static final void applyDebugTiming() {
        cacheExpiryMs = debugTiming ? cacheExpiryMs / 10 : cacheExpiryMs;
    }

    /**
     * A description that is null, empty or only whitespace yields null; otherwise it is wrapped in
     * a new gray RouteInfo.
     */
    protected RouteInfo getCachedRouteInfo(Place place) {
        CacheEntry entry = routeCache.get(place);
        if((entry != null) &&  entry.routeDesc != null  && entry.routeDesc.trim().length() > 0) {
            return new RouteInfo(TrafficColor.Gray,entry.routeDesc);
        }
        
        return null;
    }


    /**
     * The location callbacks in requestRoute check this listener before use, and refreshRoute and
     * the route listener call it.
     */
    protected void setRouteResultListener(MainPanelCallback listener) {
        routeResultListener = listener;
        
    }
    
    
    public void onDestroy() {

    }

    public void onStart() {

    }

    public void onStop() {

    }
    
    

}
