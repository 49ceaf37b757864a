/*
 * Adapts an attached MapController to the MapView2 interface. Calls are forwarded to that
 * controller and are skipped, or return null or 0, when none is attached. cameraForBounds and the
 * GPS mode listener methods use it unchecked, so attach must come first. attach stores the
 * controller, registers this object as its unlock listener, and creates the cameraParameters
 * object that setCenter reuses. Two flags track GPS follow state: setGpsMode and switchGpsMode set
 * gpsFollowing and lock the camera while following, and onUnlocked clears it before calling every
 * registered ready callback. Visibility changes made through setCategoryVisible are pushed to
 * registered status listeners, while setSatellite picks a weather layer by locale language and
 * toggles it.
 */
package com.jalnetec.app.nexgen.map.provider;

import com.evridor.common.data.BoundingBox;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Location;
import com.evridor.common.data.Point;
import com.evridor.map3d.MapController;
import com.evridor.map3d.MapDecoration;
import com.evridor.map3d.model.AnimationParameters;
import com.evridor.map3d.model.Avatar;
import com.evridor.map3d.model.CameraParameters;
import com.evridor.map3d.model.LatLngBound;
import com.evridor.map3d.model.Layer;
import com.evridor.map3d.model.LayerParameters;
import com.evridor.map3d.model.OptionalLayer;
import com.evridor.map3d.model.Pin;
import com.evridor.map3d.model.PinParameters;
import com.jalnetec.app.nexgen.core.controller.AppControllerImpl;
import com.jalnetec.app.nexgen.support.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MapProviderImpl implements MapController.OnUnlockedListener, MapView2 {

    private static final String TAG = "MapProviderImpl";

    /**
     * Lower-case search texts for findOptionalLayerIndex; the Spanish one is chosen when the
     * locale language starts with "es".
     */
    private static final String WEATHER_LAYER = "weather";
    private static final String SPANISH_WEATHER_LAYER = "meteorol\u00f3gica";

    private MapController mapController;
    /**
     * Vector lists, so each add, remove or contains call is synchronized; setStatusListener keeps
     * status listeners unique, but setReadyCallback allows duplicate ready callbacks.
     */
    private List<StatusListener> optionalLayerListeners = new Vector<>();
    private List<ReadyCallback> unlockListeners = new Vector<>();
    /**
     * True while the GPS mode is a follow-me mode and the camera is locked; onUnlocked clears it
     * and isLoaded reports it.
     */
    private boolean gpsFollowing = false;
    /**
     * Set by setGpsMode even with no controller attached; switchGpsMode and onUnlocked leave it
     * unchanged, and isSatellite reports it.
     */
    private boolean followMeAnyHeading = false;

    // Returns the index of the first optional layer whose lower-cased name contains the given text, or -1.
    private int findOptionalLayerIndex(String name) {
        if (mapController == null) {
            return -1;
        }
        List<OptionalLayer> optionalLayers = mapController.getOptionalLayers();
        if (optionalLayers != null && optionalLayers.isEmpty() == false) {
            for (int i = 0; i < optionalLayers.size(); i++) {
                // Example: a layer named "Weather Radar" lower-cases to "weather radar", which
                // contains "weather", so its index is returned; the search text must itself be
                // lower case to ever match.
                if (optionalLayers.get(i) != null && optionalLayers.get(i).getName() != null && optionalLayers.get(i).getName().toLowerCase().contains(name)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Null until attach runs; setCenter then replaces only its position.
     */
    CameraParameters cameraParameters;

    /**
     * Same move as setCamera, but without logging a position.
     */
    private void updateCamera(CameraParameters cameraParameters) {
        if (mapController != null) {
            mapController.moveTo(cameraParameters);
            Logger.info(TAG, "[updateCameraParameter]");
        }
    }

    /**
     * The list is iterated directly, so a listener must not add or remove status listeners from
     * within onStatusChanged.
     */
    private void notifyOptionalLayerChanged(String category, boolean visible) {
        for (StatusListener listener : optionalLayerListeners) {
            listener.onStatusChanged(category, visible);
        }
    }

    @Override
    public Coordinates screenToCoordinates(int x, int y) {
        if (mapController != null) {
            // The projection turns pixel (x, y) into map coordinates.
            return mapController.getProjection().fromScreenLocation(new Point(x, y));
        }
        return null;
    }

    @Override
    public CameraParameters cameraForBounds(int width, int height, float tilt, BoundingBox box) {
        // Point1 of the box is taken as the top-left corner and point2 as the bottom-right; with
        // no controller check here, attach must have run.
        LatLngBound bound = new LatLngBound();
        bound.topLeftLatitude = box.getPoint1().getLatitude();
        bound.topLeftLongitude = box.getPoint1().getLongitude();
        bound.bottomRightLatitude = box.getPoint2().getLatitude();
        bound.bottomRightLongitude = box.getPoint2().getLongitude();
        return mapController.createCameraFactory().createCamera(width, height, tilt, bound);
    }

    @Override
    public CameraParameters cameraAt(final Point position, final int width, final int height,
            final Coordinates center, float resolutionMPP, float mapHeight, float mapAngle) {
        if (mapController == null) {
            return null;
        }
        return mapController.createCameraFactory().createCameraParametersForCoordinatesAtPosition(
                position, width, height, center, resolutionMPP, mapHeight, mapAngle);
    }

    @Override
    public void addDecoration(MapDecoration decoration) {
        if (mapController != null) {
            mapController.setMapDecoration(decoration);
        }
    }

    @Override
    public Layer addLayer(LayerParameters layerParameters) {
        if (mapController != null) {
            return mapController.addLayer(layerParameters);
        }
        return null;
    }

    @Override
    public Pin addPin(PinParameters pin) {
        if (mapController != null) {
            return mapController.addPin(pin);
        }
        return null;
    }

    @Override
    public void reset() {
        if (mapController != null) {
            // Only pins are removed; layers, decoration and listeners stay.
            mapController.removeAllPins();

        }
    }

    @Override
    public void setCamera(CameraParameters cameraParameters) {
        if (mapController != null) {
            mapController.moveTo(cameraParameters);
            // cameraParameters and its position must be non-null, since this log line reads them.
            Logger.info(TAG, "[setCameraSetting] :" + cameraParameters.getPosition().getLatitude() + "," + cameraParameters.getPosition().getLongitude());
        }
    }

    @Override
    public void animateCamera(CameraParameters newCameraParameters,
            AnimationParameters animationParameters) {
        if (mapController != null) {
            mapController.animateTo(newCameraParameters, animationParameters);
            Logger.info(TAG, "[setCameraSetting] with 2 para");
        }
    }

    @Override
    public void setCenter(double latitude, double longitude) {
        // Needs attach to have run, because cameraParameters is null before it; the other values
        // set there are kept.
        cameraParameters.setPosition(new Coordinates(latitude, longitude));
        updateCamera(cameraParameters);
    }

    @Override
    public void setAvatarScale(float scale) {
        if (mapController != null) {
            mapController.getAvatar().setScale(scale);
        }
    }

    @Override
    public void setTiltAndBearing(float tilt, float bearing) {
        if (mapController != null) {
            mapController.setCompassPosition(tilt, bearing);
        }
    }

    @Override
    public void setGpsLocation(Location gpsLocation) {
        if (mapController != null) {
            mapController.getAvatar().setLocation(gpsLocation);
        }
    }

    @Override
    public void setGpsMode(MapController.GPSMode gpsMode) {
        // Set before the null check, so it changes even with no controller. Example:
        // GPS_MODE_FOLLOW_ME gives followMeAnyHeading false, gpsFollowing true and a locked
        // camera; any non-follow mode unlocks the camera.
        followMeAnyHeading = gpsMode == MapController.GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING;
        if (mapController != null) {
            mapController.setGpsMode(gpsMode);
            gpsFollowing = gpsMode == MapController.GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING
                || gpsMode == MapController.GPSMode.GPS_MODE_FOLLOW_ME;
            mapController.lockCameraPosition(gpsFollowing);
        }
    }

    @Override
    public void removeLayer(Layer layer) {
        if (mapController != null) {
            mapController.removeLayer(layer);
        }
    }

    @Override
    public void removeReadyCallback(ReadyCallback readyCallback) {
        // Removes one occurrence; a callback added twice stays registered once.
        unlockListeners.remove(readyCallback);
    }

    @Override
    public void setAvatarMode(Avatar.AvatarMode avatarMode) {
        if (mapController != null) {
            mapController.getAvatar().setMode(avatarMode);
        }
    }

    @Override
    public void setReadyCallback(ReadyCallback readyCallback) {
        // No duplicate check, so a callback added twice is called twice per unlock.
        unlockListeners.add(readyCallback);
    }

    @Override
    public void setStatusListener(StatusListener listener) {
        // Duplicates are skipped, so a single removeStatusListener call fully removes a listener.
        if (!optionalLayerListeners.contains(listener)) {
            optionalLayerListeners.add(listener);
        }
    }

    @Override
    public void setOnAvatarClickListener(MapController.OnAvatarClickedListener listener) {
        if (mapController != null) {
            mapController.setAvatarClickedListener(listener);
        }
    }

    @Override
    public void setOnCustomMarkerClickListener(MapController.OnCustomLayerMarkerClickListener listener) {
        if (mapController != null) {
            mapController.setMarkerClickedListener(listener);
        }
    }

    @Override
    public void addGpsModeListener(MapController.OnGpsModeChangedListener listener) {
        // No null check: attach must have run.
        mapController.addOnGpsModeChangedListener(listener);
    }

    @Override
    public void removeGpsModeListener(MapController.OnGpsModeChangedListener listener) {
        mapController.removeOnGpsModeChangedListener(listener);
    }

    @Override
    public void removeStatusListener(StatusListener listener) {
        this.optionalLayerListeners.remove(listener);
    }

    @Override
    public void setCategoryVisible(String category, boolean visible) {
        if (mapController != null) {
            // Listeners are told only when a controller is attached, after the layer has been
            // shown or hidden.
            mapController.showOptionalLayer(category, visible);
            notifyOptionalLayerChanged(category, visible);
        }
    }

    @Override
    public void setSatellite(boolean satellite) {
        if (mapController != null) {
            List<OptionalLayer> optionalLayers = mapController.getOptionalLayers();
            // getLocaleLanguage() must not return null. The index comes from a second
            // getOptionalLayers call, so both calls must return layers in the same order.
            int layerIndex = findOptionalLayerIndex(
                AppControllerImpl.getInstance().getLocaleLanguage().startsWith("es") ? SPANISH_WEATHER_LAYER : WEATHER_LAYER);
            // A true flag shows the matching weather layer and false hides it; nothing happens
            // when no layer matches or the list is null.
            if (optionalLayers != null && layerIndex != -1) {
                mapController.showOptionalLayer(optionalLayers.get(layerIndex).getName(), satellite);
            }
        }
    }

    @Override
    public void setOnMapLongClickListener(MapController.OnMapLongClickListener listener) {
        if (mapController != null) {
            mapController.setOnMapLongClickListener(listener);
        }
    }

    @Override
    public void setOnStaticPoiClickListener(MapController.OnStaticPOIClickListener listener) {
        if (mapController != null) {
            mapController.setOnStaticPOIClickListener(listener);
        }
    }

    @Override
    public void setOnTrafficIncidentClickListener(MapController.OnTrafficIncidentClickListener listener) {
        if (mapController != null) {
            mapController.setOnTrafficIncidentClickListener(listener);
        }
    }

    @Override
    public void setStaticPoiBubbleResolver(MapController.StaticPOIBubbleResolver resolver) {
        if (mapController != null) {
            mapController.setStaticPOIBubbleResolver(resolver);
        }
    }

    @Override
    public void setTrafficIncidentBubbleResolver(MapController.TrafficIncidentBubbleResolver resolver) {
        if (mapController != null) {
            mapController.setTrafficIncidentBubbleResolver(resolver);
        }
    }

    @Override
    public MapController.GPSMode getGpsMode() {
        // Callers must handle null, returned when no controller is attached.
        return mapController != null ? mapController.getGpsMode() : null;
    }

    @Override
    public void setCompassEnabled(boolean compassEnabled) {
        if (mapController != null) {
            MapDecoration mapDecoration = mapController.getMapDecoration();
            // Nothing changes when the controller has no decoration yet, unlike setTiltEnabled,
            // which creates one.
            if (mapDecoration != null) {
                mapDecoration.setCompassEnabled(compassEnabled);
                mapController.setMapDecoration(mapDecoration);
            }
        }
    }

    @Override
    public CameraParameters getCamera() {
        CameraParameters cameraParameters = null;
        if (mapController != null) {
            cameraParameters = mapController.getCameraPosition();
            // getCameraPosition must return parameters with a position, as the log reads them.
            Logger.info(TAG, "[getCameraSetting] : " + cameraParameters.getPosition().getLatitude() + "," + cameraParameters.getPosition().getLongitude());
        }
        return cameraParameters;
    }

    @Override
    public void attach(MapController map) {
        // Must run before setCenter, cameraForBounds and the GPS listener methods; registering
        // this object makes the controller call onUnlocked.
        this.mapController = map;
        mapController.addOnUnlockedListener(this);
        // Only this object's position is later changed, by setCenter; the other three values stay
        // as given here.
        cameraParameters = new CameraParameters(null, -999, -999, -999);
    }

    @Override
    public void setTilesEnabled(boolean enabled) {
        if (mapController != null) {
            // Turns the controller's toast display on or off.
            mapController.enableToast(enabled);
        }
    }

    @Override
    public void onUnlocked() {
        // Unlocking ends following, so isLoaded reports false from here; followMeAnyHeading keeps
        // its value.
        gpsFollowing = false;
        // Iterates a copy, so a callback can remove itself or add others without a
        // ConcurrentModificationException.
        for (ReadyCallback callback : new ArrayList<>(unlockListeners)) {
            callback.onReady();
        }
    }

    @Override
    public void switchGpsMode() {
        if (mapController != null) {
            mapController.switchGpsMode();
            // The mode is read back because the controller chooses the next one; gpsFollowing and
            // the camera lock then match it.
            MapController.GPSMode gpsMode = mapController.getGpsMode();
            gpsFollowing = gpsMode == MapController.GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING
                || gpsMode == MapController.GPSMode.GPS_MODE_FOLLOW_ME;
            mapController.lockCameraPosition(gpsFollowing);
        }
    }

    @Override
    public void zoomOut() {
        if (mapController != null) {
            // Starts an atomic update on the controller; pause calls the matching endAtomicUpdate.
            mapController.beginAtomicUpdate();
        }
    }

    @Override
    public void pause() {
        if (mapController != null) {
            mapController.endAtomicUpdate();
        }
    }

    @Override
    public void setScaleBarVisible(boolean visible) {
        if (mapController != null) {
            // True selects night mode and false day mode.
            mapController.setNightMode(visible ? MapController.NightMode.NIGHTMODE_NIGHT : MapController.NightMode.NIGHTMODE_DAY);
        }
    }

    @Override
    public void setRotationEnabled(boolean enabled) {
        if (mapController != null) {
            // Toggles the controller's vector labels.
            mapController.enableVectorLabels(enabled);
        }
    }

    @Override
    public float getZoom() {
        if (mapController == null) {
            return 0;
        }
        // Meters per pixel, so a larger value means more ground per pixel; 0 when no controller is
        // attached.
        return mapController.getProjection().metersPerPixel();
    }

    @Override
    public boolean isLoaded() {
        // Reports the follow state kept in gpsFollowing.
        return gpsFollowing;
    }

    @Override
    public void setTiltEnabled(boolean enabled) {
        if (mapController != null) {
            MapDecoration decor = mapController.getMapDecoration();
            if (decor == null) {
                // An empty decoration is created when none exists, so the locate-me button setting
                // always applies.
                decor = new MapDecoration();
            }
            decor.setLocateMeButtonEnabled(enabled);
            mapController.setMapDecoration(decor);
        }
    }

    @Override
    public boolean isSatellite() {
        // True only when the last setGpsMode call chose GPS_MODE_FOLLOW_ME_ANY_HEADING.
        return followMeAnyHeading;
    }

    @Override
    public void setLabelsEnabled(boolean enabled) {
        if (mapController != null) {
            // Toggles the controller's debug view.
            mapController.enableDebugView(enabled);
        }
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        if (mapController != null) {
            mapController.showTraffic(enabled);
        }
    }

    @Override
    public void panTo(double latitude, double longitude) {
        if (mapController != null) {
            // Adds a pin at the given coordinates; the camera is not moved.
            mapController.addPin(new PinParameters().position(new Coordinates(latitude, longitude)));
        }
    }

}
