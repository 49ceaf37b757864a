/*
 * Declares the map operations the app calls: camera placement and animation, layers, pins and
 * decorations, GPS mode and avatar, display toggles, coordinate conversion and listener
 * registration. FavoriteTileProvider uses it only to register its custom marker click listener,
 * through which marker ids reach the favorites layer.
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
import com.evridor.map3d.model.Layer;
import com.evridor.map3d.model.LayerParameters;
import com.evridor.map3d.model.Pin;
import com.evridor.map3d.model.PinParameters;

public interface MapView2 {
    void attach(MapController mapController);
    /**
     * Returns a Layer, the same type removeLayer accepts.
     */
    Layer addLayer(LayerParameters layerParameters);
    void setAvatarMode(Avatar.AvatarMode mode);
    void setCamera(CameraParameters cameraParameters);
    void animateCamera(CameraParameters endCamera, AnimationParameters animationParameters);
    void removeLayer(Layer layer);
    /**
     * Ready callbacks and status listeners each have a matching remove method, as GPS mode
     * listeners do through addGpsModeListener and removeGpsModeListener.
     */
    void setReadyCallback(ReadyCallback callback);
    void setStatusListener(StatusListener listener);
    void setCategoryVisible(String category, boolean visible);
    void setTrafficEnabled(boolean enabled);
    void switchGpsMode();
    void panTo(double latitude, double longitude);
    void removeGpsModeListener(MapController.OnGpsModeChangedListener listener);
    void removeReadyCallback(ReadyCallback callback);
    void removeStatusListener(StatusListener listener);
    void setSatellite(boolean satellite);
    MapController.GPSMode getGpsMode();
    void setCompassEnabled(boolean enabled);
    CameraParameters getCamera();
    void setTilesEnabled(boolean enabled);
    void zoomOut();
    void setRotationEnabled(boolean enabled);
    void pause();
    void setScaleBarVisible(boolean visible);
    void reset();
    /**
     * Both helpers return CameraParameters, the type setCamera and animateCamera accept, so their
     * result can be passed straight on.
     */
    CameraParameters cameraForBounds(int width, int height, float padding, BoundingBox boundingBox);
    CameraParameters cameraAt(Point point, int width, int height, Coordinates coordinates, float zoom, float tilt, float bearing);
    float getZoom();
    void setTiltEnabled(boolean enabled);
    void setLabelsEnabled(boolean enabled);
    void setAvatarScale(float scale);
    void setTiltAndBearing(float tilt, float bearing);
    void setGpsLocation(Location location);
    void setGpsMode(MapController.GPSMode gpsMode);
    void setOnAvatarClickListener(MapController.OnAvatarClickedListener listener);
    /**
     * FavoriteTileProvider registers here and receives the ids it assigned to its markers.
     */
    void setOnCustomMarkerClickListener(MapController.OnCustomLayerMarkerClickListener listener);
    void addGpsModeListener(MapController.OnGpsModeChangedListener listener);
    boolean isSatellite();
    boolean isLoaded();
    void setCenter(double latitude, double longitude);
    void setOnMapLongClickListener(MapController.OnMapLongClickListener listener);
    void setOnStaticPoiClickListener(MapController.OnStaticPOIClickListener listener);
    void setOnTrafficIncidentClickListener(MapController.OnTrafficIncidentClickListener listener);
    void setStaticPoiBubbleResolver(MapController.StaticPOIBubbleResolver resolver);
    void setTrafficIncidentBubbleResolver(MapController.TrafficIncidentBubbleResolver resolver);
    /**
     * Takes screen pixel coordinates and returns map Coordinates.
     */
    Coordinates screenToCoordinates(int x, int y);
    void addDecoration(MapDecoration decoration);
    Pin addPin(PinParameters pinParameters);
}
