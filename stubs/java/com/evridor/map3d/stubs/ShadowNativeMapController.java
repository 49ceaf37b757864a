/*
 * Camera fields are per instance and are written by createMap, setCamera and setPosition. They are
 * read back by getCamera, the screen conversions and metersPerPixel. The four createCamera
 * overloads only fill their out arrays and leave those fields as they are. Screen conversions
 * measure from centerX and centerY, which follow setReferenceCenter only while
 * enableReferenceCenter(true) is in force. Handles come from one static synchronized counter that
 * counts up from 1 across every instance. The pins map gains entries through addPin and
 * updatePinPosition and loses them only through removePin and removeAllPins.
 */
package com.evridor.map3d.stubs;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.internal.jni.SnapShotWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the native map renderer (libmapkit) behind NativeMapController, for Robolectric.
 * It loads no library and draws nothing. createMap is answered with onMapCreated and onMapReady,
 * the camera is kept here so that setCamera and getCamera agree, screen and map points are
 * converted with Web Mercator tiles of 256 pixels over the view size (the surface's, else the map
 * view's as laid out), every camera change reports onCameraUpdate and every animation reports
 * onCameraAnimationDone as finished, and pins, polylines, circles and the other map objects get
 * distinct non-zero handles. The avatar's position and the pins' are recorded for a test to read.
 * Callbacks are posted to the main looper, as the renderer would deliver them later.
 */
@Implements(NativeMapController.class)
public class ShadowNativeMapController {

    private static final double TILE_SIZE = 256;
    private static final float UNSET = -999;
    private static int nextHandle = 1;

    @RealObject
    private NativeMapController real;

    private double latitude;
    private double longitude;
    private float zoom = 14;
    private float heading;
    private float tilt = 90;
    private boolean referenceCenterEnabled;
    private float referenceX;
    private float referenceY;
    private int nightMode;

    /** What the app drew, for a test to read: the avatar's position and each pin's, by handle. */
    public double[] avatar;
    public final java.util.Map<Integer, double[]> pins = new java.util.LinkedHashMap<>();

    @Implementation
    protected static void __staticInitializer__() {
        // instead of System.loadLibrary("mapkit")
    }

    private static synchronized int newHandle() {
        return nextHandle++;
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The surface's size as the map was told it, else as the map's view is laid out. */
    private int viewWidth() {
        int width = ReflectionHelpers.getField(real, "width");
        View surface = ReflectionHelpers.getField(real, "mapSurfaceView");
        return width > 0 ? width : surface != null && surface.getWidth() > 0 ? surface.getWidth() : 1080;
    }

    private int viewHeight() {
        int height = ReflectionHelpers.getField(real, "height");
        View surface = ReflectionHelpers.getField(real, "mapSurfaceView");
        return height > 0 ? height : surface != null && surface.getHeight() > 0 ? surface.getHeight() : 1920;
    }

    private float centerX() {
        return referenceCenterEnabled ? referenceX : viewWidth() / 2f;
    }

    private float centerY() {
        return referenceCenterEnabled ? referenceY : viewHeight() / 2f;
    }

    private static double worldSize(float zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    private static double pixelX(double longitude, float zoom) {
        return (longitude + 180) / 360 * worldSize(zoom);
    }

    private static double pixelY(double latitude, float zoom) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
    }

    private static double longitudeOf(double pixelX, float zoom) {
        return pixelX / worldSize(zoom) * 360 - 180;
    }

    private static double latitudeOf(double pixelY, float zoom) {
        double n = Math.PI - 2 * Math.PI * pixelY / worldSize(zoom);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    @Implementation
    protected void createMapContext(int ltkHandle) {
    }

    @Implementation
    protected void destroyMapContext() {
    }

    @Implementation
    protected void createMap(double lat, double lng, double tilt, int maximumCachingTileCount,
            int maximumTileRequestCountPerLayer, int base2lResolvingZOrder,
            boolean enableFullScreenAntiAliasing, boolean enableAnisotropicFiltering,
            boolean cleanMetadataFirst, int fontMagnifierLevel, String cacheFolderPath,
            String resourceFolderPath, String languageCode, Object cameraUpdate, Object poiSelect,
            Object onPoiIconResolve, Object animationEnd, Object onTrafficIncidentIconResolve) {
        this.latitude = lat;
        this.longitude = lng;
        this.tilt = (float) tilt;
        post(new Runnable() {
            @Override
            public void run() {
                ReflectionHelpers.callInstanceMethod(real, "onMapCreated");
                ReflectionHelpers.callInstanceMethod(real, "onMapReady");
            }
        });
    }

    @Implementation
    protected boolean getCamera(double[] centerLatitude, double[] centerLongitude,
            float[] centerAltitude, float[] heading, float[] tilt) {
        centerLatitude[0] = latitude;
        centerLongitude[0] = longitude;
        centerAltitude[0] = zoom;
        heading[0] = this.heading;
        tilt[0] = this.tilt;
        return true;
    }

    /**
     * -999 keeps the current value, as the callers use it.
     */
    @Implementation
    protected void setCamera(double latitude, double longitude, float altitude, float heading,
            float tilt, boolean animation, int duration, int properties, final int flags) {
        if (latitude != UNSET) {
            this.latitude = latitude;
        }
        if (longitude != UNSET) {
            this.longitude = longitude;
        }
        if (altitude != UNSET) {
            this.zoom = altitude;
        }
        this.heading = heading;
        this.tilt = tilt;
        final double lat = this.latitude;
        final double lon = this.longitude;
        final float z = this.zoom;
        post(new Runnable() {
            @Override
            public void run() {
                real.onCameraUpdate(lat, lon, z, tilt, heading);
            }
        });
        if (animation) {
            post(new Runnable() {
                @Override
                public void run() {
                    real.onCameraAnimationDone(flags, 0);
                }
            });
        }
    }

    @Implementation
    protected void setPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Implementation
    protected boolean toScreenPosition(double inLatitude, double inLongitude, int[] outX,
            int[] outY) {
        outX[0] = (int) Math.round(centerX() + pixelX(inLongitude, zoom) - pixelX(longitude, zoom));
        outY[0] = (int) Math.round(centerY() + pixelY(inLatitude, zoom) - pixelY(latitude, zoom));
        return true;
    }

    @Implementation
    protected boolean fromScreenPosition(int inX, int inY, double[] outLatitude,
            double[] outLongitude) {
        outLongitude[0] = longitudeOf(pixelX(longitude, zoom) + inX - centerX(), zoom);
        outLatitude[0] = latitudeOf(pixelY(latitude, zoom) + inY - centerY(), zoom);
        return true;
    }

    @Implementation
    protected double metersPerPixel() {
        return 156543.03392 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, zoom);
    }

    /** Keeps the given center, altitude, heading and tilt. */
    @Implementation
    protected void createCamera(double centerLat, double centerLon, double centerAltitude,
            int viewWidth, int viewHeight, float altitude, float heading, float tilt,
            float minAltitude, float maxAltitude, float minTilt, double[] latitude,
            double[] longitude, float[] altitudeRet, float[] headingRet, float[] tiltRet) {
        latitude[0] = centerLat;
        longitude[0] = centerLon;
        altitudeRet[0] = altitude;
        headingRet[0] = heading;
        tiltRet[0] = tilt;
    }

    /** Places the given point at screen position (centerX, centerY). */
    @Implementation
    protected void createCamera(double centerLat, double centerLon, float zoomLevel,
            float heading, float tilt, int viewWidth, int viewHeight, int centerX, int centerY,
            double[] latitude, double[] longitude, float[] zoomLevelRet, float[] headingRet,
            float[] tiltRet) {
        longitude[0] = longitudeOf(pixelX(centerLon, zoomLevel) + centerX() - centerX, zoomLevel);
        latitude[0] = latitudeOf(pixelY(centerLat, zoomLevel) + centerY() - centerY, zoomLevel);
        zoomLevelRet[0] = zoomLevel;
        headingRet[0] = heading;
        tiltRet[0] = tilt;
    }

    /** Fits the box (top left, bottom right) into the view, up to the maximum zoom level. */
    @Implementation
    protected void createCamera(int viewWidth, int viewHeight, float maxZoom, double topLeftLat,
            double topLeftLon, double bottomRightLat, double bottomRightLon, double[] latitude,
            double[] longitude, float[] zoomRet, float[] headingRet, float[] tiltRet) {
        createCamera(viewWidth, viewHeight, maxZoom, topLeftLat, topLeftLon, bottomRightLat,
                bottomRightLon, 0, 0, viewWidth / 2.0, viewHeight / 2.0, latitude, longitude,
                zoomRet, headingRet, tiltRet);
    }

    /** Fits the box into the view and puts its middle at the target screen position. */
    @Implementation
    protected void createCamera(int viewWidth, int viewHeight, float maxZoom, double topLeftLat,
            double topLeftLon, double bottomRightLat, double bottomRightLon, double offsetX,
            double offsetY, double targetX, double targetY, double[] latitude, double[] longitude,
            float[] zoomRet, float[] headingRet, float[] tiltRet) {
        double dx = Math.abs(pixelX(bottomRightLon, 0) - pixelX(topLeftLon, 0));
        double dy = Math.abs(pixelY(bottomRightLat, 0) - pixelY(topLeftLat, 0));
        float z = maxZoom;
        if (dx > 0 || dy > 0) {
            double scale = Math.min(dx > 0 ? viewWidth / dx : Double.MAX_VALUE,
                    dy > 0 ? viewHeight / dy : Double.MAX_VALUE);
            z = (float) Math.min(maxZoom, Math.log(scale) / Math.log(2));
        }
        double midX = (pixelX(topLeftLon, z) + pixelX(bottomRightLon, z)) / 2;
        double midY = (pixelY(topLeftLat, z) + pixelY(bottomRightLat, z)) / 2;
        longitude[0] = longitudeOf(midX + viewWidth / 2.0 - targetX, z);
        latitude[0] = latitudeOf(midY + viewHeight / 2.0 - targetY, z);
        zoomRet[0] = z;
        headingRet[0] = 0;
        tiltRet[0] = tilt;
    }

    @Implementation
    protected void setReferenceCenter(float x, float y) {
        referenceX = x;
        referenceY = y;
    }

    @Implementation
    protected void enableReferenceCenter(boolean enable) {
        referenceCenterEnabled = enable;
    }

    @Implementation
    protected int addPin(double latitude, double longitude, float anchorX, float anchorY,
            float imageScale, float imageRotationAngle, byte[] normalImageData,
            byte[] selectedImageData, float[] textPos, float[] textSize,
            float[] textBackgroundPos, float[] textBackgroundSize, int zOrder, int pinHandle,
            int pinType, int pinAttributes, com.evridor.map3d.model.Bubble bubbleControl,
            float bubbleAnchorX, float bubbleAnchorY, byte[] iconImageData, float[] iconPos,
            float iconWidth, float iconHeight, byte[] textImageData, float[] textImageSize,
            int logicId) {
        int handle = newHandle();
        pins.put(handle, new double[] {latitude, longitude});
        return handle;
    }

    @Implementation
    protected int addPolyline(float width, int zOrder, double[] points, int[] segmentTypes,
            int[] segmentEndPoints, int[] colorArgbValues, float[] segmentPatternUvDistance,
            Object[] patterns, int[] patternResolutions, int unhighlightColor, int[] startCap,
            int[] endCap, int outlineColor, byte outlineWidth) {
        return newHandle();
    }

    @Implementation
    protected int addCircle(double latitude, double longitude, float radiusInMeters,
            int fillArbColor, int strokeArgbColor, int zOrder, boolean isVisible) {
        return newHandle();
    }

    @Implementation
    protected int addRect2D(double centerLat, double centerLong, float rotation, float width,
            float height, int texId, byte[] colorBuffer, boolean opaque) {
        return newHandle();
    }

    @Implementation
    protected int addLayer(Object layerData, int layerType, int zOrder, int labelPropLayer,
            int density, int layerFlags, boolean visible) {
        return newHandle();
    }

    @Implementation
    protected int createTile(int zoomLevel, int tileX, int tileY, int markerCount,
            int[] tileMarkerIds, float[] margins, float[] anchorPointXY, double[] lagAndLong,
            Object[] bitmapBytes, int[] tilePositions) {
        return newHandle();
    }

    @Implementation
    protected int[] getSelectedElements() {
        return new int[0];
    }

    @Implementation
    protected int handleViewGesture(int type, int state, float scale, float rotationAngle,
            float tiltAngle, float locationInViewX, float locationInViewY, float velocityInViewX,
            float velocityInViewY, float scaleVelocity, float rotationAngleVelocity,
            float viewSizeX, float viewSizeY) {
        return 0;
    }

    @Implementation
    protected void setNightMode(int nightMode) {
        this.nightMode = nightMode;
    }

    public double[] camera() {
        return new double[] {latitude, longitude, zoom};
    }

    /** Night is code 2 of MapController.NightMode. */
    @Implementation
    protected boolean isNightMode() {
        return nightMode == 2;
    }

    @Implementation
    protected void snapShot(Object snapshotReadyCallback, int x, int y, int width, int height) {
        ((SnapShotWrapper) snapshotReadyCallback).onError(0);
    }

    // The remaining natives change nothing that the Java side reads back.

    @Implementation protected void setFontScale(float scale) { }
    @Implementation protected void onSurfaceUpdated(Object surface) { }
    @Implementation protected void pauseDoppler() { }
    @Implementation protected void playDoppler() { }
    @Implementation protected void enableDebugView(boolean enable) { }
    @Implementation protected void configureMetadata(int type, boolean flagEnable) { }
    @Implementation protected void prefetch(double latitude, double longitude, float altitude, float heading, float tilt) { }
    @Implementation protected void prefetch(double[] latitudeLongitude, double viewWidth, double viewHeight, float zoom) { }
    @Implementation protected void masterClear() { }
    @Implementation protected void stopAnimations(int propertyMask) { }
    @Implementation protected void setAvatarMode(int mode) { }
    @Implementation protected void setAvatarScale(float scale) { }
    @Implementation
    protected void setAvatarLocation(Object location) {
        com.evridor.common.data.Location at = (com.evridor.common.data.Location) location;
        avatar = new double[] {at.getLatitude(), at.getLongitude()};
    }

    @Implementation protected void setBackground(boolean show) { }
    @Implementation protected void setNavigationMode(boolean navMode) { }
    @Implementation protected void removeAllPins() { pins.clear(); }
    @Implementation protected void setLayerVisible(int layerId, boolean visible) { }
    @Implementation protected void enableCustomLayerCollisionDetection(int layerId, boolean flag) { }
    @Implementation protected void removeLayer(int layerId) { }
    @Implementation protected void invalidateLayer(int layerId) { }
    @Implementation protected void invalidateLayer(int layerId, int x, int y, int level) { }
    @Implementation protected void invalidateLayer(int layerId, int tileHandle) { }
    @Implementation protected void beginAtomicUpdate() { }
    @Implementation protected void endAtomicUpdate() { }
    @Implementation protected void removePin(int pinHandle) { pins.remove(pinHandle); }
    @Implementation protected void updatePinPosition(int pinId, double latitude, double longitude) { pins.put(pinId, new double[] {latitude, longitude}); }
    @Implementation protected void selectPin(int pinHandle, boolean select) { }
    @Implementation protected void setPinBubbleResolver(Object bubbleResolver) { }
    @Implementation protected void enableGeoGraphicsSelectedListner(int geoId, boolean enable) { }
    @Implementation protected void selectGeoGraphics(int geoHandleId, boolean select) { }
    @Implementation protected void removeGeoGraphics(int[] geoHandleIds) { }
    @Implementation protected void setPolylineColors(int handle, int[] argbColors) { }
    @Implementation protected void setPolylineVisible(int handle, boolean visible) { }
    @Implementation protected void setPolylineZOrder(int handle, int zOrder) { }
    @Implementation protected void setPolylineWidth(int handle, float width) { }
    @Implementation protected void setGpsMode(int mode) { }
    @Implementation protected void showTraffic(boolean showTraffic) { }
    @Implementation protected void setCompassIcons(String nonDirectionIcon, String directionIcon) { }
    @Implementation protected void setCompassPosition(float x, float y) { }
    @Implementation protected void setCompassEnabled(boolean enabled) { }
    @Implementation protected void getCompassBoundingBox(float[] box) { }
    @Implementation protected void showDoppler(boolean show) { }
    @Implementation protected void setAnimationLayerOpacity(int opacity) { }
    @Implementation protected void showOptionalLayer(byte[] src, boolean on) { }
    @Implementation protected void removeAllTextures() { }
    @Implementation protected void addTexture(int id, byte[] bitmapData) { }
    @Implementation protected void removeTexture(int id) { }
    @Implementation protected void setRect2DVisible(int handle, boolean visible) { }
    @Implementation protected void setRect2DSize(int handle, float width, float height) { }
    @Implementation protected void updateRect2D(int handle, double latitude, double longitude, float heading) { }
    @Implementation protected void removeRect2D(int handle) { }
    @Implementation protected void removeAllRect2Ds() { }
    @Implementation protected void setCircleCenter(int handle, double latitude, double longitude) { }
    @Implementation protected void setCircleFillColor(int handle, int fillArgbColor) { }
    @Implementation protected void setCircleStrokeColor(int handle, int strokeArgbColor) { }
    @Implementation protected void setCircleRadius(int handle, float radiusInMeters) { }
    @Implementation protected void setCircleVisible(int handle, boolean visible) { }
    @Implementation protected void removeCircle(int handle) { }
    @Implementation protected void removeAllCircles() { }
    @Implementation protected void destroyTile(int tileHandle) { }
}
