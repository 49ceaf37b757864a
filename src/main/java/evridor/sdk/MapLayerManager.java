/*
 * Holds the current map tile layer configurations and reports each layer as it arrives to an
 * EventListener2. Construction registers for connectivity events and, while required layers are
 * missing, starts a MapTileSourceHandler timeout task; disconnection and reset also restart it.
 * The RequestListener3 callbacks drop the task reference once a request starts, finishes, fails or
 * is cancelled, and failures and cancellations record an error for getLastError. onLayerAdded
 * fills the fields according to each layer's map type.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.pal.connection.ConnectionListener;
import com.jalnetec.binary.Node;

public class MapLayerManager implements ConnectionListener, RequestListener3 {

    private MapConfig baseMapLayer;
    private MapConfig routeLayer;
    private MapConfig trafficLayer;
    private MapConfig hybridLayer;
    private MapConfig satelliteLayer;
    private MapConfig routeSelector1;
    private MapConfig routeSelector2;
    private MapConfig routeSelector3;
    private EventListener2 listener;
    private MapTileSourceHandler timeoutTask;
    private NBException lastError;

    /**
     * A null listener throws IllegalArgumentException before any registration takes place.
     * Registering with the session state makes this object receive onConnected and onDisconnected.
     * Because every layer starts out null, the final call always starts the timeout task.
     */
    public MapLayerManager(EventListener2 listener, NavEngine engine) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener cannot be null");
        }
        this.listener = listener;
        NetworkStatusMonitor connectivity = NavCore.getInstance().getSessionState();
        connectivity.addListener(this);
        refreshIfIncomplete();
    }

    private boolean isRouteSelectorName(String name) {
        return name.equals("routeselector1") ||
                       name.equals("routeselector2") ||
                       name.equals("routeselector3");
    }

    private void setBaseMapLayer(MapConfig newLayer) {
        baseMapLayer = newLayer;
    }

    private void setRouteLayer(MapConfig newLayer) {
        routeLayer = newLayer;
    }

    private void setTrafficLayer(MapConfig newLayer) {
        trafficLayer = newLayer;
    }

    private void setHybridLayer(MapConfig newLayer) {
        hybridLayer = newLayer;
    }

    private void setSatelliteLayer(MapConfig newLayer) {
        satelliteLayer = newLayer;
    }

    /**
     * A non-null layer goes into the slot matching its map type, and any other name is ignored;
     * the routeselector3 case falls through to the shared assignment at the end. For example,
     * "routeselector2" sets routeSelector2 and returns. A null layer clears slots 1 and 2 here,
     * then slot 3 below.
     */
    private void setRouteSelector(MapConfig newLayer) {
        if (newLayer != null) {
            String layerName = newLayer.getMapType();
            if (layerName.equals("routeselector1")) {
                routeSelector1 = newLayer;
                return;
            } else if (layerName.equals("routeselector2")) {
                routeSelector2 = newLayer;
                return;
            } else if (!layerName.equals("routeselector3")) {
                return;
            }
        } else {
            routeSelector1 = null;
            routeSelector2 = null;
        }
        routeSelector3 = newLayer;
    }

    /**
     * Satellite and hybrid layers are not part of this check, so their absence alone never starts
     * the timeout task.
     */
    private void refreshIfIncomplete() {
        if (baseMapLayer == null || routeLayer == null || trafficLayer == null
            || routeSelector1 == null || routeSelector2 == null || routeSelector3 == null) {

            restartTimeout();
        }
    }

    MapConfig getBaseMapLayer() {
        return baseMapLayer;
    }

    /**
     * Dropping the reference lets the next restartTimeout create a fresh task without cancelling
     * this one.
     */
    @Override
    public void notifyStarted(RequestListener2 request) {
        timeoutTask = null;
    }

    @Override
    public void notifyProgress(RequestListener2 request, int progress) {
    }

    @Override
    public void notifyResult(RequestListener2 request, Node node) {
        timeoutTask = null;
    }

    @Override
    public void notifyError(RequestListener2 request, NBException e) {
        timeoutTask = null;
        // The error is kept for getLastError until a later error or cancellation replaces it.
        lastError = e;
        Log2.logException(e, 268435456L, (byte) 2);
    }

    /**
     * Dispatches on the map type. Base map, satellite and hybrid call onRequest; route calls
     * onResponse; traffic calls onError; the three route selectors call onClose; any other type is
     * ignored. Tile URLs are logged only when FeatureFlags.flagFour is set, and never for
     * satellite or hybrid, which return early. A null map type throws NullPointerException.
     */
    void onLayerAdded(MapConfig layerConfig) {
        String mapType = layerConfig.getMapType();
        if (mapType.equals("base_map")) {
            setBaseMapLayer(layerConfig);
            listener.onRequest(layerConfig);
            if (FeatureFlags.flagFour) {
                ConfigLogger.logTileUrl((byte)0, baseMapLayer.getUrl());
            }
        } else if (mapType.equals("route")) {
            setRouteLayer(layerConfig);
            listener.onResponse(layerConfig);
            if (FeatureFlags.flagFour) {
                ConfigLogger.logTileUrl((byte)2, routeLayer.getUrl());
            }
        } else if (mapType.equals("traffic")) {
            setTrafficLayer(layerConfig);
            listener.onError(layerConfig);
            if (FeatureFlags.flagFour) {
                ConfigLogger.logTileUrl((byte)1, trafficLayer.getUrl());
            }
        } else {
            if (mapType.equals("satellite")) {
                setSatelliteLayer(layerConfig);
                listener.onRequest(layerConfig);
                return;
            }
            if (mapType.equals("hybrid")) {
                setHybridLayer(layerConfig);
                listener.onRequest(layerConfig);
                return;
            }

            if (isRouteSelectorName(mapType)) {
                setRouteSelector(layerConfig);
                listener.onClose(layerConfig);
                if (FeatureFlags.flagFour) {
                    ConfigLogger.logTileUrl((byte)8, layerConfig.getUrl());
                }
            }
        }
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
        // Losing the connection restarts the timeout task; onConnected takes no action.
        restartTimeout();
    }

    MapConfig getSatelliteLayer() {
        return satelliteLayer;
    }

    @Override
    public void notifyCancelled(RequestListener2 request) {
        timeoutTask = null;
        // A cancelled request is recorded as error 4101 with a timeout message, so callers of
        // getLastError see cancellation as a timeout.
        lastError = new NBException(4101, "Map tile source url timeout");
        Log2.log("Timeout when requesting tile map url", 268435456L, (byte) 2);
    }

    MapConfig getHybridLayer() {
        return hybridLayer;
    }

    MapConfig getRouteLayer() {
        return routeLayer;
    }

    MapConfig getTrafficLayer() {
        return trafficLayer;
    }

    MapConfig getRouteSelector1() {
        return routeSelector1;
    }

    MapConfig getRouteSelector2() {
        return routeSelector2;
    }

    MapConfig getRouteSelector3() {
        return routeSelector3;
    }

    /**
     * Passing null to setRouteSelector clears all three selector slots.
     */
    public void clearLayers() {
        setBaseMapLayer((MapConfig)null);
        setRouteLayer((MapConfig)null);
        setTrafficLayer((MapConfig)null);
        setHybridLayer((MapConfig)null);
        setSatelliteLayer((MapConfig)null);
        setRouteSelector((MapConfig)null);
    }

    /**
     * Because clearLayers leaves every layer null, the check that follows always restarts the
     * timeout task.
     */
    public void reset() {
        clearLayers();
        refreshIfIncomplete();
    }

    NBException getLastError() {
        return lastError;
    }

    /**
     * Any running task is cancelled before the new one is created and started, so at most one task
     * started here is live at a time.
     */
    public void restartTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        timeoutTask = new MapTileSourceHandler(this);
        timeoutTask.start();
    }
}
