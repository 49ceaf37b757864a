/*
 * Adapts the navigation widget's location-provider interface onto LocationEngine. Each widget
 * listener is wrapped in an engine listener, and the pair is kept in a map so that
 * cancelLocationRequest can find the engine listener. One-shot wrappers remove their own entry
 * after the first update or error, while tracking wrappers stay until they are cancelled. The last
 * location comes from AppContext rather than from the engine.
 */
package com.jalnetec.app.nexgen.core.controller;

import com.evridor.billing.util.Nimlog;
import com.evridor.common.data.Location;
import com.evridor.navigation.widget.LocationProvider;
import com.jalnetec.app.nexgen.resources.AppContext;

import java.util.HashMap;
import java.util.Map;

public class NavLocationProvider implements LocationProvider {
    /**
     * Not synchronized; entries are removed by engine callbacks, which LocationEngine delivers on
     * its scheduler thread for updates.
     */
    private final Map<LocationListener, com.evridor.location.LocationListener> listenerMap = new HashMap<>();
    private final LocationEngine engine;

    public NavLocationProvider(final LocationEngine engine) {
        this.engine = engine;
    }

    /**
     * Maps widget mode 1 to modeFine, 2 to modeCoarse and anything else to modeDefault; for
     * example, mode 5 becomes 0.
     */
    private int toEngineMode(final int mode) {
        int engineMode;
        switch (mode) {
            case 1:
                engineMode = LocationEngine.modeFine;
                break;
            case 2:
                engineMode = LocationEngine.modeCoarse;
                break;
            default:
                engineMode = LocationEngine.modeDefault;
                break;
        }
        return engineMode;
    }

    @Override
    public void cancelLocationRequest(LocationListener listener) {
        final com.evridor.location.LocationListener engineListener = this.listenerMap.get(listener);
        if (engineListener == null) {
            return;
        }

        engine.cancelLocationRequest(engineListener);
        listenerMap.remove(listener);
    }

    @Override
    public Location requestLastLocation() {
        AppContext context = AppContext.getInstance();
        return context.getLastLocation();
    }

    @Override
    public void requestOneShotLocation(final LocationListener listener, final int mode) {
        final com.evridor.location.LocationListener oneShot = new com.evridor.location.LocationListener() {
            @Override
            public void locationUpdated(final com.evridor.location.Location location) {
                listener.onLocationUpdated(location);
                NavLocationProvider.this.listenerMap.remove(listener);
            }

            @Override
            public void providerStateChanged(final int state) {
            }

            @Override
            public void onLocationError(final int errorCode) {
                Nimlog.i("NKUILocationProvider", "[requestOneShotLocation] errorCode: " + errorCode);
                listener.onLocationError(errorCode);
                NavLocationProvider.this.listenerMap.remove(listener);
            }
        };

        // The engine keys its request by oneShot, which is a new object each time, so an earlier
        // request from the same widget listener is not cancelled by this call.
        this.engine.requestSingleFix(oneShot, toEngineMode(mode));
        this.listenerMap.put(listener, oneShot);
    }

    @Override
    public void startTracking(final LocationListener listener) {
        final com.evridor.location.LocationListener tracker = new com.evridor.location.LocationListener() {
            @Override
            public void locationUpdated(final com.evridor.location.Location location) {
                listener.onLocationUpdated(location);
            }

            @Override
            public void providerStateChanged(final int state) {
            }

            @Override
            public void onLocationError(final int errorCode) {
                Nimlog.i("NKUILocationProvider", "[NKUILocationProvider] errorCode: " + errorCode);
                listener.onLocationError(errorCode);
            }
        };

        // Each new tracker replaces the listener's map entry, so cancelLocationRequest can then
        // reach only the newest engine request.
        this.engine.requestTrackingFix(tracker);
        this.listenerMap.put(listener, tracker);
    }
}
