/*
 * Runs location requests against a LocationSource for caller listeners, wrapping each caller in a
 * single-fix or tracking wrapper kept in a concurrent map keyed by the caller. A wrapper posts
 * each non-null update to the TaskScheduler, where the caller is notified and the last fix and its
 * time are cached; single-fix wrappers drop their map entry after their first update or error.
 * updateProvider cancels every outstanding request at the old source, picks a mock or LTK source
 * by provider name and restarts only the tracking wrappers. After shutdown, source is null until
 * updateProvider runs again.
 */
package com.jalnetec.app.nexgen.core.controller;

import com.evridor.common.LTKContext;
import com.evridor.location.Location;
import com.evridor.location.LocationConfig;
import com.evridor.location.LocationException;
import com.evridor.location.LocationListener;
import com.evridor.search.ui.internal.utils.DateTimeUtil;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.resources.TaskScheduler;
import com.jalnetec.app.nexgen.support.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocationEngine {
    /**
     * A cached fix younger than this many milliseconds counts as fresh in hasFreshFix.
     */
    public static int TRACKING_TIMEOUT_MS = 1000 * 60;
    /**
     * getLocation compares this against the current time, as converted by DateTimeUtil, minus the
     * cached location's GPS time.
     */
    public static int maxGpsAgeSeconds = 60;
    /**
     * Mode values passed to source.requestSingleFix; NavLocationProvider maps widget modes 1 and 2
     * onto these.
     */
    public static int modeDefault = 0;
    public static int modeFine = 1;
    public static int modeCoarse = 2;

    private static String TAG = "e";
    private LocationSource source;
    /**
     * Filled in asynchronously by the requestLastFix callback in getLocation.
     */
    private Location latestLocation;
    /**
     * Written by setLastFix on the scheduler thread and read by hasFreshFix and
     * requestSingleFixOrCached.
     */
    private Location lastFix;
    private long lastFixTime;
    private TaskScheduler executor;
    private LTKContext ltkContext;

    private long lastRequestTime = 0;
    /**
     * Keyed by the caller's listener; each request method cancels the caller's old wrapper before
     * adding a new one, so a caller has at most one entry.
     */
    private Map<LocationListener, BaseLocationListener> listeners = new ConcurrentHashMap<>();
    private String providerName;

    /**
     * Null locations are dropped. Any other location is posted to the scheduler, which notifies
     * the caller first and then records the fix. Errors and provider-state changes go to the
     * caller at once, on the calling thread.
     */
    private abstract class BaseLocationListener implements LocationListener {
        protected LocationListener target;

        protected BaseLocationListener(LocationListener target) {
            this.target = target;
        }

        public void locationUpdated(final Location location) {
            Logger.debug(TAG, "[locationUpdated]start");
            if (location == null) return;
            Logger.info(TAG, "[locationUpdated]LS-RESULT: (" + location.getLatitude() + "," +
                    location.getLongitude() + ") Accuracy = " + location.getAccuracy() + " Heading = " +
                    location.getHeading() + " Speed = " + location.getHorizontalVelocity() + " Listener = " + target);

            executor.post(new Runnable() {
                public void run() {
                    target.locationUpdated(location);
                    setLastFix(location);
                }
            });
        }

        /**
         * A no-op here and in both subclasses; cancelling happens through the source.
         */
        public void cancel() {
        }

        public void onLocationError(int errorCode) {
            Logger.info(TAG, "[onLocationError] errorCode: " + errorCode);
            target.onLocationError(errorCode);
        }

        public void providerStateChanged(int newState) {
            Logger.debug(TAG, "[providerStateChanged]start");
            target.providerStateChanged(newState);
        }
    }

    /**
     * A one-time request whose map entry is removed after its first update or error.
     */
    private class SingleFixListener extends BaseLocationListener {
        public SingleFixListener(LocationListener wrapped) {
            super(wrapped);
        }

        private void removeListener(LocationListener listener) {
            Logger.debug(TAG, "[removeListener]remove listener:" + listener);
            listeners.remove(target);
        }

        @Override
        public void locationUpdated(final Location location) {
            super.locationUpdated(location);
            // Removal runs right after the post, so the entry is already gone when the posted
            // callback reaches the caller.
            removeListener(target);
        }

        @Override
        public void onLocationError(int errorCode) {
            Logger.info(TAG, "[LocationEngine] errorCode: " + errorCode);
            super.onLocationError(errorCode);
            removeListener(target);
        }
    }

    /**
     * Stays in the map until it is cancelled, and it is the only kind of wrapper that
     * resumeTracking restarts after a provider change.
     */
    private class TrackingFixListener extends BaseLocationListener {
        Runnable pendingUpdate;
        Location trackedLocation;

        protected TrackingFixListener(final LocationListener target) {
            super(target);
        }

        protected void locationReceived(Location location) {
            super.locationUpdated(location);
        }

        @Override
        public void locationUpdated(Location location) {
            super.locationUpdated(location);
        }

        @Override
        public void onLocationError(int errorCode) {
            Logger.info(TAG, "[TrackingFixGPSListener] errorCode: " + errorCode);
            super.onLocationError(errorCode);
        }
    }

    /**
     * The map is still empty here, so updateProvider only chooses the source.
     */
    LocationEngine(LTKContext ltkContext, String providerName, TaskScheduler scheduler) {
        this.ltkContext = ltkContext;
        executor = scheduler;
        updateProvider(providerName);
    }

    private synchronized void setLastFix(Location location) {
        lastFix = location;
        lastFixTime = System.currentTimeMillis();
    }

    /**
     * Cancels each wrapper at the current source but leaves it in the map, so resumeTracking can
     * restart tracking wrappers on the new source; a failed cancel is logged and the loop goes on.
     */
    private void cancelAllListeners() {
        if (source == null) return;
        for (BaseLocationListener wrapper : listeners.values()) {
            try {
                if (wrapper instanceof TrackingFixListener) {
                    Logger.debug(TAG, "[cancelAllListeners]LS-CANCEL: stopTrackingFix ");
                    source.stopTracking(wrapper);
                } else {
                    Logger.debug(TAG, "[cancelAllListeners]LS-CANCEL: cancelGetLocation ");
                    source.cancelRequest(wrapper);
                }
            } catch (LocationException e) {
                Logger.error(TAG, "[cancelAllListeners]exception in cancel request", e);
            }
        }
    }

    /**
     * Single-fix wrappers stay in the map but get no new request from the new source.
     */
    private void resumeTracking() {
        for(BaseLocationListener wrapper : listeners.values()) {

            try {
                //Only resume tracking fixes
                if (wrapper instanceof TrackingFixListener) {
                    source.startTracking(wrapper);
                    lastRequestTime = System.currentTimeMillis();
                }
            } catch (LocationException e) {
                Logger.error(TAG, "[cancelAllListeners]exception in cancel request", e);
            }
        }
    }

    /**
     * A mock provider always counts as enabled; only a real one asks AppContext.
     */
    private boolean isGpsEnabled() {
        if (!isRealGps()) {
            Logger.debug(TAG, "[isGPSEnable]use mock gps");
            return true;
        }
        return AppContext.getInstance().isGpsEnabled();
    }

    // Provider names ending in ".gps" denote mock GPS files
    private boolean isRealGps() {
        return !providerName.endsWith(".gps");
    }

    /**
     * Fresh means a fix exists and was recorded under 60000 ms ago; for example, one recorded 30 s
     * ago is fresh and one recorded 61 s ago is not.
     */
    private boolean hasFreshFix() {
        if (lastFix == null) return false;
        return System.currentTimeMillis() - lastFixTime < TRACKING_TIMEOUT_MS;
    }

    /**
     * Returns the current cached value at once, and the request only updates it later. The first
     * call can therefore return null, and every call made while the value is stale sends another
     * requestLastFix.
     */
    Location getLocation() {
        // Ask for a newer location when there is none or its GPS time is too old
        if (latestLocation == null || DateTimeUtil.getGpsServerTimeFromJavaTime(
                System.currentTimeMillis()) - latestLocation.getGpsTime() > maxGpsAgeSeconds) {
            source.requestLastFix(new LocationListener() {
                @Override
                public void locationUpdated(Location location) {
                    latestLocation = location;
                }

                @Override
                public void onLocationError(int i) {
                    Logger.info(TAG, "[MainActivity]:[onLocationError]:ErrorCode ****" + i);
                }

                @Override
                public void providerStateChanged(int i) {

                }
            });
        }
        return latestLocation;
    }

    /**
     * The wrapper goes into the map only after startTracking succeeds. A LocationException passes
     * its own code to the caller, and disabled GPS reports 9033. The caller's earlier request is
     * cancelled first and is not restored if the new one fails.
     */
    void requestTrackingFix(LocationListener listener) {
        int errorCode;
        if (isGpsEnabled()) {
            try {
                cancelLocationRequest(listener);
                Logger.info(TAG, "[requestTrackingFix]Starting request trackign fix");
                TrackingFixListener l = new TrackingFixListener(listener);
                source.startTracking(l);
                listeners.put(listener, l);
                lastRequestTime = System.currentTimeMillis();
                return;
            } catch (LocationException e) {
                Logger.error(TAG, "[requestTrackingFix]Exception in requestSingleFix, NBI code = " + e.getErrorCode());
                errorCode = e.getErrorCode();
            }
        } else {
            Logger.debug(TAG, "[requestTrackingFix]gps is not enable");
            errorCode = 9033;
        }
        listener.onLocationError(errorCode);
    }

    void requestSingleFix(LocationListener listener, int mode) {
        // The cache is never used here, so each call starts a new request at the source.
        requestSingleFixOrCached(listener, mode, false);
    }

    /**
     * A fresh cached fix is delivered synchronously on the caller's thread, not through the
     * scheduler. An existing request for the same listener is cancelled before a new request is
     * started, so the map keeps a single wrapper.
     */
    void requestSingleFixOrCached(LocationListener listener, int mode, boolean useCachedFix) {
        if (useCachedFix && hasFreshFix()) {
            Logger.info(TAG, "[requestSingleFix]Using cached fix: " + lastFix);
            listener.locationUpdated(lastFix);
            return;
        }

        if (!isGpsEnabled()) {
            Logger.debug(TAG, "[requestSingleFix]gps is not enable");
            listener.onLocationError(9033);
            return;
        }

        try {
            cancelLocationRequest(listener);
            Logger.info(TAG, "[requestSingleFix]Starting requestSingleFix with mode " + mode);
            SingleFixListener l = new SingleFixListener(listener);
            source.requestSingleFix(l, mode);
            listeners.put(listener, l);
        } catch (LocationException e) {
            Logger.error(TAG, "[requestSingleFix]Exception in requestSingleFix, NBI code = " + e.getErrorCode());
            listener.onLocationError(e.getErrorCode());
        }
    }

    /**
     * Cancels each request the way cancelAllListeners does, then empties the map and resets both
     * cached locations and the fix time.
     */
    synchronized void shutdown() {
        // cancel all live requests
        for (BaseLocationListener wrapper : listeners.values()) {
            wrapper.cancel();

            try {
                if (wrapper instanceof TrackingFixListener) {
                    Logger.debug(TAG, "[shutdown]LS-CANCEL: stopTrackingFix ");
                    source.stopTracking(wrapper);
                } else {
                    Logger.debug(TAG, "[shutdown]LS-CANCEL: cancelGetLocation ");
                    source.cancelRequest(wrapper);
                }
            } catch (LocationException e) {
                Logger.error(TAG, "[shutdown]exception in cancel request", e);
            }
        }
        listeners.clear();
        source = null;
        lastFix = null;
        lastFixTime = 0;
        latestLocation = null;
    }

    /**
     * Requests are cancelled at the old source before providerName and source change. If building
     * the LTK source throws, source stays null, tracking is not resumed and the wrappers stay in
     * the map.
     */
    void updateProvider(String newProviderName) {
        Logger.debug(TAG, "[updateProvider]start");
        cancelAllListeners();
        providerName = newProviderName;
        LocationConfig config = LocationConfig.createLocationConfig();

        if (!isRealGps()) {
            Logger.debug(TAG, "[updateProvider]use mock gps");
            source = EmulatorGpsProvider.getInstance(newProviderName);
        } else {
            config.setLocationFilename("Real GPS");
            try {
                // LtkLocationSource keeps the first instance it creates, so later configs and
                // contexts passed here have no effect.
                source = LtkLocationSource.getInstance(ltkContext, config);
            } catch (Exception e) {
                source = null;
                Logger.error(TAG, "[updateProvider]error in initialize location provider", e);
                return;
            }
        }

        source.setProviderName(newProviderName);
        resumeTracking();
    }

    Location getLastFix() {
        return lastFix;
    }

    /**
     * An unknown listener does nothing. The entry is removed only when the source cancel succeeds;
     * on a LocationException the wrapper's onLocationError passes the code to the caller, and a
     * single-fix wrapper also drops its entry along that path.
     */
    void cancelLocationRequest(LocationListener listener) {
        BaseLocationListener wrapper = listeners.get(listener);

        if (wrapper == null) {
            Logger.debug(TAG, "[cancelLocationRequest]LS-CANCEL: No match for key " + listener + " in " + listeners.keySet());
            return;
        }

        try {
            wrapper.cancel();
            if (wrapper instanceof TrackingFixListener) {
                Logger.debug(TAG, "[cancelLocationRequest]LS-CANCEL: stopTrackingFix ");
                source.stopTracking(wrapper);
            } else {
                Logger.debug(TAG, "[cancelLocationRequest]LS-CANCEL: cancelGetLocation ");
                source.cancelRequest(wrapper);
            }
            listeners.remove(listener);
        } catch (LocationException e) {
            Logger.error(TAG, "[cancelLocationRequest]Exception in cancelRequest, NBI code = " + e.getErrorCode());
            wrapper.onLocationError(e.getErrorCode());
        }
    }

    /**
     * Returns 0 before any fix has been recorded and after shutdown.
     */
    long getLastFixTime() {
        return lastFixTime;
    }

}
