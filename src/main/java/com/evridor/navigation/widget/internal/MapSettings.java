package com.evridor.navigation.widget.internal;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.map.NavPolyline;

/**
 * Map display settings. Every field except cameraTransit is final, and cameraTransit has no
 * setter, so an instance does not change after construction. identity and cameraTransit tag the
 * settings, while the other eight fields describe the display.
 */
public class MapSettings {
    public enum ZoomingToAllType {
        ZOOM_NONE, ZOOM_TO_FIT_SINGLE_ROUTE, ZOOMING_FOR_MULTIPLE_ROUTES, ZOOM_TO_POI
    }

    public enum CameraTransit {
        NONE, TEMPORARY, REMAIN; // 无, 暂时, 保持

        public boolean isNone() {
            return this == NONE;
        }

        public boolean isTemporary() {
            return this == TEMPORARY;
        }

        public boolean isRemain() {
            return this == REMAIN;
        }
    }

    private final String identity; // 身份
    private final NavPolyline.NavigationMode navigationMode;
    private final NavigationMap.NavAvatarMode avatarMode;
    /**
     * Not final, but nothing shown reassigns it after construction.
     */
    private CameraTransit cameraTransit;
    private final boolean compassEnabled;
    private final boolean maneuverArrowVisible;
    private final boolean mapLocked;
    private final boolean usingNavCamera;
    private final boolean usingNavFixedGps;
    private final ZoomingToAllType zoomingToAllType;

    /**
     * Copies the eight display fields from mapSettings and replaces only identity and
     * cameraTransit, so one display setup can be re-tagged for other routes. mapSettings must not
     * be null.
     */
    public MapSettings(MapSettings mapSettings, String identity, CameraTransit cameraTransit) {

        usingNavFixedGps = mapSettings.usingNavFixedGps;
        usingNavCamera = mapSettings.usingNavCamera;
        mapLocked = mapSettings.mapLocked;
        maneuverArrowVisible = mapSettings.maneuverArrowVisible;
        zoomingToAllType = mapSettings.zoomingToAllType;
        avatarMode = mapSettings.avatarMode;
        navigationMode = mapSettings.navigationMode;
        compassEnabled = mapSettings.compassEnabled;

        this.identity = identity;
        this.cameraTransit = cameraTransit;
    }

    /**
     * Creates untagged settings: identity is null and cameraTransit is NONE. Use the ten-argument
     * constructor to bind the settings to routes.
     */
    public MapSettings(boolean usingNavFixedGps, boolean usingNavCamera, boolean mapLocked,
            boolean maneuverArrowVisible, ZoomingToAllType zoomingToAllType,
            NavigationMap.NavAvatarMode avatarMode, NavPolyline.NavigationMode navigationMode, boolean compassEnabled) {

        this.usingNavFixedGps = usingNavFixedGps;
        this.usingNavCamera = usingNavCamera;
        this.mapLocked = mapLocked;
        this.maneuverArrowVisible = maneuverArrowVisible;
        this.zoomingToAllType = zoomingToAllType;
        this.avatarMode = avatarMode;
        this.navigationMode = navigationMode;
        this.compassEnabled = compassEnabled;

        identity = null;
        cameraTransit = CameraTransit.NONE;
    }

    /**
     * Same as the eight-argument constructor, but with explicit identity and cameraTransit.
     * Neither is checked for null.
     */
    public MapSettings(boolean usingNavFixedGps, boolean usingNavCamera, boolean mapLocked,
            boolean maneuverArrowVisible, ZoomingToAllType zoomingToAllType,
            NavigationMap.NavAvatarMode avatarMode, NavPolyline.NavigationMode navigationMode, boolean compassEnabled,
            String identity, CameraTransit cameraTransit) {
        this.usingNavFixedGps = usingNavFixedGps;
        this.usingNavCamera = usingNavCamera;
        this.mapLocked = mapLocked;
        this.maneuverArrowVisible = maneuverArrowVisible;
        this.zoomingToAllType = zoomingToAllType;
        this.avatarMode = avatarMode;
        this.navigationMode = navigationMode;
        this.compassEnabled = compassEnabled;

        this.identity = identity;
        this.cameraTransit = cameraTransit;
    }

    /**
     * Avatar mode
     * 
     * @return avatar mode
     */
    public NavigationMap.NavAvatarMode getAvatarMode() {
        return this.avatarMode;
    }

    /**
     * Camera transit mode.
     * 
     * @return the camera transit mode
     */
    public CameraTransit getCameraTransit() {
        return this.cameraTransit;
    }

    /**
     * Identity, which identities the route(s) that it is bound to.
     * 
     * @return identity
     */
    public String getIdentity() {
        return this.identity;
    }

    /**
     * Zooming to all type.
     * 
     * @return zooming to all type
     */
    public ZoomingToAllType getZoomingToAllType() {
        return this.zoomingToAllType;
    }

    /**
     * Check if compass is enable.
     * 
     * @return true or false boolean if compass is enabled
     */
    public boolean isCompassEnable() {
        return compassEnabled;
    }

    /**
     * Check if maneuver arrow is visible.
     * 
     * @return true or false boolean if maneuver arrow is visible
     */
    public boolean isManeuverArrowVisible() {
        return this.maneuverArrowVisible;
    }

    /**
     * Check if map is in lock mode.
     * 
     * @return true or false boolean if map is locked
     */
    public boolean isMapLocked() {
        return this.mapLocked;
    }

    /**
     * Always use 3D navigation camera
     * 
     * @return true if the device always use 3D navigation camera, false
     *         otherwise.
     */
    public boolean isUsingNavCamera() {
        return this.usingNavCamera;
    }

    /**
     * Always use fixed GPS
     * 
     * @return true if the device always use fixed GPS settings, false otherwise.
     */
    public boolean isUsingNavFixedGps() {
        return this.usingNavFixedGps;
    }

    /**
     * Polyline mode.
     * 
     * @return the polyline mode
     */
    public NavPolyline.NavigationMode polylinesMode() {
        return this.navigationMode;
    }

}
