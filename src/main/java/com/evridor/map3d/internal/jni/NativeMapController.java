/*
 * Bridges a Java map API to the native "mapkit" library. Most operations are native methods. The
 * Java side keeps the listeners, the GPS follow mode, the last avatar location, and tables of the
 * pins, polylines, polygons, circles, rectangles and textures it has handed to native code.
 * Methods marked as native callbacks, such as onCameraUpdate, onCameraLimited and onPinClicked,
 * map native handles back to Java objects and forward them to the registered listeners. A
 * MapSurfaceView must be supplied, by the FrameLayout overload of createMap or by
 * setMapSurfaceView, before any surface, gesture, lock or unlock-listener call. Each GPS mode
 * change moves the camera, sets the font scale and the reference center, and changes how setAvatar
 * recenters the camera on each location fix.
 */
package com.evridor.map3d.internal.jni;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evridor.common.LTKContext;
import com.evridor.common.data.ColorSegment;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Location;
import com.evridor.common.data.PatternSegment;
import com.evridor.common.data.Point;
import com.evridor.common.data.SegmentAttribute;
import com.evridor.map3d.MapController;
import com.evridor.map3d.MapController.GPSMode;
import com.evridor.map3d.MapController.OnAvatarClickedListener;
import com.evridor.map3d.MapController.OnCameraUpdateListener;
import com.evridor.map3d.MapController.OnCustomLayerMarkerClickListener;
import com.evridor.map3d.MapController.OnMapLongClickListener;
import com.evridor.map3d.MapController.OnOptionalLayersUpdatedListener;
import com.evridor.map3d.MapController.OnPolylineClickListener;
import com.evridor.map3d.MapController.OnToastEnabledListener;
import com.evridor.map3d.MapController.PinBubbleResolver;
import com.evridor.map3d.MapController.StaticPOIBubbleResolver;
import com.evridor.map3d.MapController.TrafficIncidentBubbleResolver;
import com.evridor.map3d.MapDecoration;
import com.evridor.map3d.MapGestureSettings;
import com.evridor.map3d.MapOptions;
import com.evridor.map3d.MapStatusListener;
import com.evridor.map3d.internal.MapSurfaceView;
import com.evridor.map3d.internal.gesture.GestureParameters;
import com.evridor.map3d.internal.model.CircleImpl;
import com.evridor.map3d.internal.model.OptionalLayerImpl;
import com.evridor.map3d.internal.model.PinImpl;
import com.evridor.map3d.internal.model.PolygonImpl;
import com.evridor.map3d.internal.model.PolylineImpl;
import com.evridor.map3d.internal.model.Rect2DImpl;
import com.evridor.map3d.internal.model.TextureImpl;
import com.evridor.map3d.internal.model.TileImpl;
import com.evridor.map3d.internal.nbui.MapToolBar;
import com.evridor.map3d.model.Bubble;
import com.evridor.map3d.model.CameraParameters;
import com.evridor.map3d.model.Marker;
import com.evridor.map3d.model.OptionalLayer;
import com.evridor.map3d.model.Polygon;
import com.evridor.map3d.model.Polyline;
import com.evridor.map3d.model.PolylineParameters;
import com.evridor.map3d.model.StaticPOI;
import com.evridor.map3d.model.Texture;
import com.evridor.map3d.model.Tile;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class NativeMapController {

    public static final int STATE_NOT_INITIALIZED = 0;
    public static final int STATE_INITIALIZING = 1;
    public static final int STATE_INITIALIZED = 2;

    static {
        // Runs once, when the class is initialized, so every native method below is bound before
        // first use. If the library cannot be loaded, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("mapkit");
    }

    /**
     * Per-segment type codes written into the segmentTypes array by addPolyline: 0 for a
     * ColorSegment and 1 for a PatternSegment.
     */
    private static final int POLYLINE_TYPE_SOLID = 0;
    private static final int POLYLINE_TYPE_DASH = 1;

    /**
     * Values passed as the properties argument of setCamera. Follow-me mode passes both ORed
     * together; the compass and the timer tasks pass MVCLT_ROTATION alone.
     */
    private static final int MVCLT_LOCATION = 0;
    private static final int MVCLT_ROTATION = 1;

    /**
     * Bit masks for stopAnimations that can be combined, for example AT_TILT | AT_ZOOM gives 0x05.
     * stopCurrentAnimations passes AT_ALL.
     */
    private static final int AT_TILT = 0x01; // Animates tilt angle
    private static final int AT_ROTATE = 0x02; // Animates rotation angle
    private static final int AT_ZOOM = 0x04; // Animates zoom level
    private static final int AT_MOVE = 0x08; // Animates center/lookat position.
    private static final int AT_ALL = 0xffffffff; // Animates all attributes

    /**
     * Type flags for configureMetadata, one bit each. enableVectorLabels sends MDT_LABLELAYERS.
     */
    private static final int MDT_LABLELAYERS = 0x00000001;
    private static final int MDT_OPTIONALLAYERS = 0x00000002;
    private static final int MDT_WEATHERLAYERS = 0x00000004;
    private static final int MDT_DAM = 0x00000008;
    private static final int MDT_LOC = 0x00000010;
    private static final int MDT_2DBUILDINGS = 0x00000020;
    private static final int MDT_LOD = 0x00000040;
    private static final int MDT_ALL = 0xffffffff;

    // handle kept by the native layer
    private int mNativeContext;
    private final Context context;
    private final Handler mHandler;
    /**
     * Keyed by native geometry handle. onSingleTap reads it and clear() empties it. Entries are
     * added through getPolylineTable, which returns this same map.
     */
    private final Map<Integer, PolylineImpl> polylineTable = new HashMap<Integer, PolylineImpl>();
    /**
     * Polygon counterpart of polylineTable, keyed by native handle and exposed the same way
     * through getPolygonTable.
     */
    private final Map<Integer, PolygonImpl> polygongTable = new HashMap<Integer, PolygonImpl>();
    private MapController.OnCameraUpdateListener cameraUpdateListener = null;
    private MapController.OnPolylineClickListener onPolylineClickListener = null;
    private final MapController.OnPolygonClickListener onPolygonClickListener = null;
    private MapController.OnPinClickListener pinClickListener = null;
    private MapController.OnStaticPOIClickListener staticPOIClickListener = null;
    private MapController.OnTrafficIncidentClickListener incidentClickListener = null;
    private MapController.OnCustomLayerMarkerClickListener markerClickListener = null;
    private MapController.OnMapClickListener onMapClickListener = null;
    private MapController.OnToastEnabledListener onToastEnabledListener = null;
    /**
     * Each listener appears at most once, because addOnGpsModeChangedListener rejects duplicates.
     * All are notified in insertion order at the end of every setGpsMode(mode, animation) call
     * that actually changes the mode.
     */
    private List<MapController.OnGpsModeChangedListener> gpsModeChangedListeners = new ArrayList<MapController.OnGpsModeChangedListener>();
    /**
     * Pins known to the Java side. onPinClicked scans it for the pin whose id equals the native
     * handle.
     */
    private final Set<PinImpl> pinSet = new HashSet<PinImpl>();
    /**
     * Starts as GPS_MODE_INVALID. onCameraLimited ignores limit events in that mode, and
     * switchGpsMode does nothing from it.
     */
    private MapController.GPSMode currentGPSMode = MapController.GPSMode.GPS_MODE_INVALID;
    /**
     * The last location passed to setAvatar, recorded whether or not GPS updates are enabled. The
     * follow modes use it as the camera target when they are entered.
     */
    private Location lastAvatarLocation = null;
    /**
     * Holds locations that setAvatar received while enableGPSUpdate was false. The non-animated
     * any-heading timer pushes it to native code once updates resume.
     */
    private Location cachedAvatarLocation = null;
    /**
     * Durations in milliseconds: 620 for entering FOLLOW_ME and 480 for entering
     * FOLLOW_ME_ANY_HEADING. The 480 also delays the re-enabling of GPS updates.
     */
    private final int GPS_MODE_SWITCH_ANIMATION_TIME_LONG = 120 + 500;
    private final int GPS_MODE_SWITCH_ANIMATION_TIME_SHORT = 120 + 360;
    private final int GPS_ENABLE_DELAY_TIME = 120 + 360;
    private final int COMPASS_ANIMATION_TIME = 500;
    /**
     * Holds at most one pending re-enable task. Each any-heading switch that has a known avatar
     * location cancels the previous timer and replaces it.
     */
    private Timer gpsEnableTimer;
    /**
     * Follow-me camera targets are tilt 40.91 and zoom 17.99. Any-heading mode uses zoom 16. The
     * font is scaled by 1.25 only in FOLLOW_ME and by 1.0 in every other mode.
     */
    private final float FOLLOW_ME_MODE_TILT_ANGLE = 40.91f;
    private final float FOLLOW_ME_MODE_ZOOM_LEVEL = 17.99f;
    private final float FOLLOW_ME_ANDHEADING_ZOOM_LEVEL = 16.0f;
    private final float FOLLOW_ME_FONT_SCALE = 1.25f;
    private final float NOT_FOLLOW_ME_FONT_SCALE = 1.0f;
    private MapController mapController;
    private MapDecoration mapDecoration;
    /**
     * Cleared while an any-heading switch animates. During that window setAvatar caches locations
     * instead of moving the avatar, and the timer task sets the flag again.
     */
    private boolean enableGPSUpdate = true;
    private List<OptionalLayer> optionalLayers = null;
    private OnOptionalLayersUpdatedListener onOptionalLayersUpdatedListener;
    private MapController.OnAvatarClickedListener avatarClickedListener = null;
    /**
     * The last surface size from changeSurfaceSize, 0 until the first call. It is passed as the
     * view size to createCamera, and its halves give the default reference center.
     */
    private int width = 0, height = 0;
    private MapController.OnCameraAnimaionDoneListener cameraAnimationDoneListener = null;
    private MapController.OnNightModeChangedListener nightModeChangedListener = null;

    /**
     * Set on entering either follow mode so that camera-limit reports cannot drop the mode. It is
     * cleared by every gesture and by entering stand-by.
     */
    private boolean disableGPSModeAutoUpdate = false;
    /**
     * A screen point that setAvatar and setGpsMode use only while referenceCenterEnabled is true.
     */
    private Point referenceCenter = null;
    private boolean referenceCenterEnabled = false;
    private final int POLYLINECAPTYPE_ARROW = 0;
    private final int POLYLINECAPTYPE_ROUND = 1;
    /**
     * A zoom level of 14. Camera updates below it clear the position lock, and setPositionLocked
     * refuses to lock the surface below it.
     */
    private final int POSITION_UNLOCK_THRESHOLD = 14;
    /**
     * A single object registered with native code for pin, static POI and traffic incident
     * bubbles. The resolver setters swap the resolvers held inside it.
     */
    private final BubbleResolverWrapper bubbleResolverWrapper = new BubbleResolverWrapper();
    private boolean positionLocked = false;

    /**
     * Each of these sets tracks shapes that native code accepted. The sets let callers reject
     * duplicates and let the bulk removal methods detach every tracked object.
     */
    private final Set<CircleImpl> circleSet = new HashSet<CircleImpl>();
    private final Set<Rect2DImpl> rect2DSet = new HashSet<Rect2DImpl>();
    private final Set<TextureImpl> textureSet = new HashSet<TextureImpl>();
    private final MapOptions mConfig;
    /**
     * Notified by onMapCreated and onMapReady. Listeners added after either event are not told
     * about it.
     */
    private List<MapStatusListener> mapStatusListenerList = new ArrayList<MapStatusListener>();
    private boolean isMapCreated = false;
    private boolean isMapReady = false;
    /**
     * Created lazily on the first add or remove, and installed on the surface view only at that
     * moment.
     */
    UnlockedListenerDispatcher unlockedListenerDispatcher = null;

    private MapSurfaceView mapSurfaceView;

    private MapToolBar mapToolbar;

    /**
     * new Handler() binds to the Looper of the constructing thread, so this object must be built
     * on a thread that has one. Later posts from native callbacks and timers run on that thread.
     */
    public NativeMapController(Context context, LTKContext ltkContext,
            MapOptions config) {
        this.context = context;
        mHandler = new Handler();
        mConfig = config;

        // A zero LTKContext handle skips native context creation and only shows a short toast; the
        // object is still constructed.
        if (ltkContext.getNativeContext() != 0) {
            createMapContext(ltkContext.getNativeContext());
        } else {
            Toast.makeText(context, "Invalid LTKContext, Map will not run",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private native void createMapContext(int ltkHandle);

    private native void destroyMapContext();

    /**
     * Forwards every MapOptions setting to the native createMap, converting the font magnifier
     * enum with value(). The five Object arguments are the callback targets.
     */
    public void createMap(Object cameraUpdate, Object poiSelected,
            Object poiIconResolve, Object animationEnd,
            Object trafficIncidentBubbleResolve) {
        createMap(mConfig.defaultLatitude, mConfig.defaultLongitude,
                mConfig.defaultTiltAngle, mConfig.maximumCachingTileCount,
                mConfig.maximumTileRequestCountPerLayer, mConfig.zorderLevel,
                mConfig.enableFullScreenAntiAliasing,
                mConfig.enableAnisotropicFiltering,
                mConfig.cleanMetadataFirst,
                mConfig.fontMagnifierLevel.value(),
                mConfig.cacheFolder, mConfig.resourceFolder,
                mConfig.languageCode,
                cameraUpdate, poiSelected, poiIconResolve, animationEnd,
                trafficIncidentBubbleResolve);
    }

    /**
     * Puts the map surface at the bottom of the container and the toolbar over it (bubble views go
     * between them), then creates the map. Native code reports camera, selection and animation
     * events to the given controller and asks the bubble resolver for bubbles.
     */
    public void createMap(FrameLayout container, Context context,
            NativeMapController controller, MapController mapController,
            MapToolBar mapToolbar) {
        setMapSurfaceView(new MapSurfaceView(context, controller, mapController,
                mapToolbar));
        container.addView(mapSurfaceView, 0);
        container.addView(mapToolbar);
        // The argument order matches the native signature: cameraUpdate, poiSelect,
        // onPoiIconResolve, animationEnd and onTrafficIncidentIconResolve. This controller takes
        // the event callbacks and the wrapper takes the icon and bubble resolution.
        createMap(controller, controller, bubbleResolverWrapper, controller,
                bubbleResolverWrapper);
    }

    public native void createMap(double lat, double lng, double tilt,
            int maximumCachingTileCount, int maximumTileRequestCountPerLayer,
            int base2lResolvingZOrder, boolean enableFullScreenAntiAliasing,
            boolean enableAnisotropicFiltering, boolean cleanMetadataFirst,
            int fontMagnifierLevel, String cacheFolderPath,
            String resourceFolderPath, String languageCode,
            Object cameraUpdate, Object poiSelect, Object onPoiIconResolve,
            Object animationEnd, Object onTrafficIncidentIconResolve);

    public native void setFontScale(float scale);

    /**
     * In either follow mode the native reference center moves to the new view center. For example,
     * 1080x1920 gives (540, 960). The referenceCenter field itself is not changed.
     */
    public void changeSurfaceSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (currentGPSMode == MapController.GPSMode.GPS_MODE_FOLLOW_ME
                || currentGPSMode == MapController.GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING) {
            setReferenceCenter(width / 2, height / 2);
        }
    }

    public native void onSurfaceUpdated(Object surface);

    public native void pauseDoppler();

    public native void playDoppler();

    /**
     * This and the surface, gesture and long-click methods below dereference mapSurfaceView, so
     * they throw NullPointerException if no surface view has been supplied yet.
     */
    public void pauseSurface() {
        mapSurfaceView.onPause();
    }

    public void destroySurface() {
        mapSurfaceView.destroyView();
    }

    public void updateSurface() {
        mapSurfaceView.updateView();
    }

    public MapDecoration getMapDecoration() {
        return mapDecoration;
    }

    public native void enableDebugView(boolean enable);

    public native void configureMetadata(int type, boolean flagEnable);

    /**
     * Only the label-layer bit is sent, so other metadata types keep their state.
     */
    public void enableVectorLabels(boolean flagEnable) {
        configureMetadata(MDT_LABLELAYERS, flagEnable);
    }

    /**
     * Needs setOnToastEnabledListener first; with no listener registered this throws
     * NullPointerException.
     */
    public void enableToast(boolean enable) {
        onToastEnabledListener.onToastEnabled(enable);
    }

    public native double metersPerPixel();

    public native void prefetch(double latitude, double longitude,
            float altitude, float heading, float tilt);

    // latitudeLongitude is 2*2 matrix
    // {latitudeLeftTop, longitudeLeftTop}
    // {latitudeRightBottom, longitudeRightBottom}
    public native void prefetch(double[] latitudeLongitude, double viewWidth,
            double viewHeight, float zoom);

    /**
     * The createCamera overloads write their results into element 0 of the one-element output
     * arrays. This class uses only the overload that takes a zoom level and a center pixel.
     */
    public native void createCamera(double centerLat, double centerLon,
            double centerAltitude, int viewWidth, int viewHeight,
            float altitude, float heading, float tilt,
            float minAltitude, float maxAltitude, float minTilt,
            double[] latitude, double[] longitude, float[] altitudeRet,
            float[] headingRet, float[] tiltRet);

    public native void createCamera(double centerLat, double centerLon,
            float zoomLevel, float heading, float tilt, int viewWidth,
            int viewHeight, int centerX, int centerY, double[] latitude,
            double[] longitude, float[] zoomLevelRet, float[] headingRet,
            float[] tiltRet);

    public native void createCamera(int viewWidth, int viewHeight,
            float altitude, double pixelGroundPositionX,
            double pixelGroundPositionY, double pixelGroundU,
            double pixelGroundV, double[] latitude, double[] longitude,
            float[] altitudeRet, float[] headingRet, float[] tiltRet);

    public native void createCamera(int viewWidth, int viewHeight,
            float altitude, double pixelGroundX, double pixelGroundY,
            double pixelUX, double pixelUY, double pixelVX, double pixelVY,
            double pixelWX, double pixelWY,
            double latitude[], double[] longitude, float[] altitudeRet,
            float[] headingRet, float[] tiltRet);

    public native void enableReferenceCenter(boolean enable);

    public native void masterClear();

    /**
     * Returns false when no camera is available. Callers in this class then fall back to a plain
     * avatar move or a zoom of 0. They read the third output as a zoom level.
     */
    public native boolean getCamera(double[] centerLatitude,
            double[] centerLongitude, float[] centerAltitude, float[] heading,
            float[] tilt);

    native int handleViewGesture(int type, int state, float scale,
            float rotationAngle,
            float tiltAngle, float locationInViewX,
            float locationInViewY, float velocityInViewX,
            float velocityInViewY, float scaleVelocity,
            float rotationAngleVelocity, float viewSizeX,
            float viewSizeY);

    /**
     * Clearing the flag means that, after any user gesture, a following camera-limit report from
     * native code can take the map out of a follow mode.
     */
    public int handleViewGesture(GestureParameters gp) {
        disableGPSModeAutoUpdate = false;
        return handleViewGesture(gp.gestureType, gp.state, gp.scale,
                gp.rotationAngle, gp.tiltAngle, gp.locationInViewX,
                gp.locationInViewY, gp.velocityInViewX, gp.velocityInViewY,
                gp.scaleVelocity, gp.rotationVelocity, gp.viewSizeX,
                gp.viewSizeY);
    }

    public native boolean toScreenPosition(double inLatitude,
            double inLongitude, int[] outX, int[] outY);

    public native boolean fromScreenPosition(int inX, int inY,
            double[] outLatitude, double[] outLongitude);

    public native void setCamera(double latitude, double longitude,
            float altitude, float heading, float tilt, boolean animation,
            int duration, int properties, int flags);

    public void setCameraAnimationListener(
            MapController.OnCameraAnimaionDoneListener listener) {
        cameraAnimationDoneListener = listener;
    }

    private native void stopAnimations(int propertyMask);

    public void stopCurrentAnimations() {
        stopAnimations(AT_ALL);
    }

    public MapGestureSettings getGestureSettings() {
        return mapSurfaceView.getGestureSettings();
    }

    public void setGestureSettings(MapGestureSettings gestureSettings) {
        mapSurfaceView.setGestureSettings(gestureSettings);
    }

    public native void setAvatarMode(int mode);

    public native void setAvatarScale(float scale);

    private native void setAvatarLocation(Object location);

    /**
     * With updates enabled, the follow modes keep the avatar at the reference center by computing
     * a new camera that keeps the current zoom and tilt. FOLLOW_ME takes the heading from the
     * location, and FOLLOW_ME_ANY_HEADING keeps the current camera heading. Other modes, a failed
     * getCamera and a NaN result only move the avatar. With updates disabled, the location is
     * cached.
     */
    public void setAvatar(Location loc) {
        if (enableGPSUpdate) {
            if (currentGPSMode == GPSMode.GPS_MODE_FOLLOW_ME) {
                double[] oldLatitude = new double[1];
                double[] oldLongitude = new double[1];
                float[] oldZoomLevel = new float[1];
                float[] oldHeading = new float[1];
                float[] oldTilt = new float[1];
                if (!getCamera(oldLatitude, oldLongitude, oldZoomLevel,
                        oldHeading, oldTilt)) {
                    setAvatarLocation(loc);
                } else {

                    double[] latitude = new double[1];
                    double[] longitude = new double[1];
                    float[] zoomLevel = new float[1];
                    float[] heading = new float[1];
                    float[] tilt = new float[1];
                    // Asks for the camera that puts loc at the chosen pixel: the reference center
                    // when it is enabled and set, otherwise the view center. In a 1080x1920 view
                    // with no reference center, loc lands at (540, 960).
                    createCamera(loc.getLatitude(), loc.getLongitude(),
                            oldZoomLevel[0], (float) loc.getHeading(),
                            oldTilt[0], width, height,
                            referenceCenterEnabled && referenceCenter != null ? referenceCenter
                                    .getX() : width / 2,
                            referenceCenterEnabled && referenceCenter != null ? referenceCenter
                                    .getY() : height / 2,
                            latitude, longitude, zoomLevel, heading, tilt);
                    // A NaN latitude or longitude from createCamera means no camera could be
                    // computed, so only the avatar is moved.
                    if (Double.isNaN(latitude[0]) || Double.isNaN(longitude[0])) {
                        setAvatarLocation(loc);
                    } else {
                        // The camera set and the avatar move sit between beginAtomicUpdate and
                        // endAtomicUpdate, as in the other follow branch. Keep each begin paired
                        // with an end.
                        beginAtomicUpdate();
                        setCamera(latitude[0], longitude[0], zoomLevel[0],
                                heading[0], tilt[0], false, 0, 0, 0);
                        setAvatarLocation(loc);
                        endAtomicUpdate();
                    }
                }
            } else if (currentGPSMode == GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING) {
                double[] oldLatitude = new double[1];
                double[] oldLongitude = new double[1];
                float[] oldZoomLevel = new float[1];
                float[] oldHeading = new float[1];
                float[] oldTilt = new float[1];
                if (!getCamera(oldLatitude, oldLongitude, oldZoomLevel,
                        oldHeading, oldTilt)) {
                    setAvatarLocation(loc);
                } else {
                    double[] latitude = new double[1];
                    double[] longitude = new double[1];
                    float[] zoomLevel = new float[1];
                    float[] heading = new float[1];
                    float[] tilt = new float[1];
                    // Unlike FOLLOW_ME, this call passes the current camera heading, so the map
                    // does not rotate with the travel direction.
                    createCamera(loc.getLatitude(), loc.getLongitude(),
                            oldZoomLevel[0], oldHeading[0], oldTilt[0], width,
                            height,
                            referenceCenterEnabled && referenceCenter != null ? referenceCenter
                                    .getX() : width / 2,
                            referenceCenterEnabled && referenceCenter != null ? referenceCenter
                                    .getY() : height / 2,
                            latitude, longitude, zoomLevel, heading, tilt);
                    if (Double.isNaN(latitude[0]) || Double.isNaN(longitude[0])) {
                        setAvatarLocation(loc);
                    } else {
                        beginAtomicUpdate();
                        setCamera(latitude[0], longitude[0], zoomLevel[0],
                                heading[0], tilt[0], false, 0, 0, 0);
                        setAvatarLocation(loc);
                        endAtomicUpdate();
                    }
                }
            } else {
                setAvatarLocation(loc);
            }
        } else {
            // Only the newest location is kept while updates are suspended. Earlier locations from
            // the same window are overwritten.
            cachedAvatarLocation = loc;
        }
        // Updated on every path, so a mode switch made while updates are suspended still targets
        // the newest fix.
        lastAvatarLocation = loc;
    }

    public native void setBackground(boolean show);

    public void setOnMapClickListener(
            MapController.OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    public native void setNavigationMode(boolean navMode);

    public native void removeAllPins();

    public native int addLayer(Object layerData, int layerType, int zOrder,
            int labelPropLayer, int density, int layerFlags, boolean visible);

    public native void setLayerVisible(int layerId, boolean visble);

    public native void enableCustomLayerCollisionDetection(int layerId,
            boolean flag);

    public native void removeLayer(int layerId);

    public native void invalidateLayer(int layerId);

    public native void invalidateLayer(int layerId, int x, int y, int level);

    public native void invalidateLayer(int layerId, int tileHandle);

    public native void setNightMode(int nightMode);

    public native boolean isNightMode();

    public void onNightModeChanged(boolean nightMode) {
        if (nightModeChangedListener != null) {
            nightModeChangedListener.onNightModeChanged(nightMode);
        }
    }

    public void setNightModeChangedListener(
            MapController.OnNightModeChangedListener nightModeListener) {
        nightModeChangedListener = nightModeListener;
    }

    public void addOnGpsModeChangedListener(
            MapController.OnGpsModeChangedListener listener) {
        // indexOf compares with equals, so registering an equal listener twice is ignored.
        if (gpsModeChangedListeners.indexOf(listener) != -1) {
            return;
        }
        gpsModeChangedListeners.add(listener);
    }

    public void removeOnGpsModeChangedListener(
            MapController.OnGpsModeChangedListener listener) {
        gpsModeChangedListeners.remove(listener);
    }

    public void addOnUnlockedListener(
            MapController.OnUnlockedListener listener) {
        // The dispatcher is created and attached to the surface view once. Every later add only
        // appends to its list.
        if (unlockedListenerDispatcher == null) {
            unlockedListenerDispatcher = new UnlockedListenerDispatcher();
            mapSurfaceView.setOnUnlockedListener(unlockedListenerDispatcher);
        }
        unlockedListenerDispatcher.addListener(listener);
    }

    public void removeOnUnlockedListener(
            MapController.OnUnlockedListener listener) {
        // A removal before any add still creates the dispatcher and installs it on the surface
        // view.
        if (unlockedListenerDispatcher == null) {
            unlockedListenerDispatcher = new UnlockedListenerDispatcher();
            mapSurfaceView.setOnUnlockedListener(unlockedListenerDispatcher);
        }
        unlockedListenerDispatcher.removeListener(listener);
    }

    public MapController.GPSMode getGpsMode() {
        return currentGPSMode;
    }

    public void onCameraAnimationDone(int requestId, int type) {
        if (cameraAnimationDoneListener != null) {
            // Converts the native integer status through AnimationStatus.toEnum before passing it
            // on. Without a listener the event is dropped.
            cameraAnimationDoneListener.onCameraAnimationDone(requestId,
                    MapController.AnimationStatus.toEnum(type));
        }
    }

    // callback from native
    public void onCameraLimited(int limitType) {
        // Ignored in INVALID mode and while auto-update is disabled, which is the state from
        // entering a follow mode until the next gesture. limitType 0 drops either follow mode to
        // stand-by. limitType 1 turns FOLLOW_ME into ANY_HEADING. For example, a pan in FOLLOW_ME
        // clears the flag, and a later report of 0 switches to stand-by.
        if (currentGPSMode != GPSMode.GPS_MODE_INVALID && !disableGPSModeAutoUpdate) {
            if (limitType == 0) {
                if (currentGPSMode == GPSMode.GPS_MODE_FOLLOW_ME
                        || currentGPSMode == GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING) {
                    setGpsMode(MapController.GPSMode.GPS_MODE_STAND_BY);
                }
            } else if (limitType == 1) {
                if (currentGPSMode == GPSMode.GPS_MODE_FOLLOW_ME) {
                    setGpsMode(MapController.GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING);
                }
            }
        }
    }

    public void setCameraUpdateListener(OnCameraUpdateListener cameraUpdateListener) {
        this.cameraUpdateListener = cameraUpdateListener;
    }

    // callback from native
    public void onCameraUpdate(double latitude, double longitude, float zoom,
            float tilt, float heading) {
        if (cameraUpdateListener != null) {
            cameraUpdateListener.onCameraUpdate(new CameraParameters(
                    new Coordinates(latitude, longitude), zoom, heading, tilt));
        }

        // A zoom of 13.5 under a lock, for example, unlocks the position. That lets a user zooming
        // out past level 14 release the lock.
        if (positionLocked && zoom < POSITION_UNLOCK_THRESHOLD) {
            setPositionLocked(false);
        }
    }

    // SingleTap Event Listener
    public boolean onSingleTap(float x, float y, int[] polylineOrPolygonId) {
        // The same id is looked up in both tables. Polylines take precedence, so the polygon
        // listener is called only when no id matched a polyline. Every path returns false.
        if (onPolylineClickListener == null && onPolygonClickListener == null) {
            return false;
        } else {
            List<Polyline> polylineList = new ArrayList<Polyline>();
            List<Polygon> polygonList = new ArrayList<Polygon>();
            for (int id : polylineOrPolygonId) {
                Polyline polyline = polylineTable.get(id);
                if (polyline != null) {
                    polylineList.add(polyline);
                }
                Polygon polygon = polygongTable.get(id);
                if (polygon != null) {
                    polygonList.add(polygon);
                }
            }
            if (!polylineList.isEmpty()) {
                if (onPolylineClickListener != null) {
                    onPolylineClickListener.onPolylineClick(polylineList
                            .toArray(new Polyline[polylineList.size()]));
                }
            } else if (!polygonList.isEmpty() && onPolygonClickListener != null) {
                onPolygonClickListener.onPolygonClick(polygonList
                        .toArray(new Polygon[polygonList.size()]));
                return false;
            }
            return false;
        }
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        onPolylineClickListener = listener;
    }

    public native void beginAtomicUpdate();

    public native void endAtomicUpdate();

    public native int addPin(double latitude, double longitude,
            float anchorX, float anchorY, float imageScale,
            float imageRotationAngle, byte[] normalImageData,
            byte[] selectedImageData, float[] textPos, float[] textSize,
            float[] textBackgroundPos, float[] textBackgroundSize, int zOrder,
            int pinHandle, int pinType, int pinAttributes,
            Bubble bubbleControl, float bubbleAnchorX,
            float bubbleAnchorY, byte[] iconImageData, float[] iconPos,
            float iconWidth, float iconHeight, byte[] textImageData,
            float[] textImageSize, int logicId);

    public native void removePin(int pinHandle);

    public native void updatePinPosition(int pinId, double latitude,
            double longitude);

    public native void selectPin(int pinHandle, boolean select);

    /**
     * Returns 0 without a native call for null parameters or an empty segment list. Otherwise it
     * builds per-segment type and end-index arrays. Colors are collected only from ColorSegments,
     * in order. Pattern distance, width, height and PNG bytes are collected only from
     * PatternSegments.
     */
    public int addPolyline(PolylineParameters parameters) {
        if (parameters == null) {
            return 0;
        }
        List<SegmentAttribute> segmentAttributes = parameters
                .getSegmentAttributes();
        if (segmentAttributes == null || segmentAttributes.isEmpty()) {
            return 0;
        }
        int[] segmentTypes = new int[segmentAttributes.size()];
        int[] segmentEndPoints = new int[segmentAttributes.size()];
        List<Integer> colorArgbValueList = new ArrayList<Integer>();
        List<Float> distanceList = new ArrayList<Float>();
        List<Integer> patternResolutionList = new ArrayList<Integer>();
        List<Object> patternImageDataList = new ArrayList<Object>();
        // Example: [ColorSegment(color c, end 5), PatternSegment(distance 10, 16x8 bitmap, end 9)]
        // gives types [0,1], ends [5,9], colors [c], distances [10], resolutions [16,8] and one
        // PNG array.
        for (int i = 0; i < segmentAttributes.size(); i++) {
            SegmentAttribute segment = segmentAttributes.get(i);
            segmentEndPoints[i] = segment.getEndPointIndex();
            if (segment instanceof PatternSegment) {
                PatternSegment patternSegment = (PatternSegment) segment;
                distanceList.add(patternSegment.getDistance());
                patternResolutionList.add(patternSegment.getBitmap().getWidth());
                patternResolutionList
                        .add(patternSegment.getBitmap().getHeight());
                patternImageDataList.add(bitmapToBytes(patternSegment
                        .getBitmap()));
                segmentTypes[i] = POLYLINE_TYPE_DASH;
            } else if (segment instanceof ColorSegment) {
                ColorSegment colorSegment = (ColorSegment) segment;
                colorArgbValueList.add(colorSegment.getColor());
                segmentTypes[i] = POLYLINE_TYPE_SOLID;
            }
        }

        // An empty color, distance or resolution list becomes null rather than an empty array.
        // patternImageDataList.toArray() still yields an empty array when there are no patterns.
        int[] colorArgbValues = null;
        float[] segmentPatternUvDistance = null;
        int[] patternImageResolutions = null;
        if (!colorArgbValueList.isEmpty()) {
            colorArgbValues = toIntArray(colorArgbValueList);
        }
        if (!distanceList.isEmpty()) {
            segmentPatternUvDistance = toFloatArray(distanceList);
        }
        if (!patternResolutionList.isEmpty()) {
            patternImageResolutions = toIntArray(patternResolutionList);
        }

        return addPolyline(parameters.getWidth(), parameters.getZOrder(),
                parameters.getPoints(), segmentTypes, segmentEndPoints,
                colorArgbValues, segmentPatternUvDistance,
                patternImageDataList.toArray(), patternImageResolutions,
                parameters.getUnhighlightColor(),
                getNativeDataFromCapParameter(parameters.getStartCap()),
                getNativeDataFromCapParameter(parameters.getEndCap()),
                parameters.getOutlineColor(), parameters.getOutlineWidth());

    }

    public native int addPolyline(float width, int zOrder, double[] points,
            int[] segmentTypes,
            int[] segmentEndPoints,
            int[] colorArgbValues,
            float[] segmentPatternUvDistance,
            Object[] patterns, int[] patternResolutions,
            int unhighlightColor,
            int[] startCap, int[] endCap,
            int outlineColor, byte outlineWidth
            );

    /**
     * A null list returns null. A null element throws NullPointerException when it is unboxed.
     */
    private static float[] toFloatArray(List<Float> floatList) {
        if (floatList == null) {
            return null;
        }

        float[] floatArray = new float[floatList.size()];
        for (int i = 0; i < floatList.size(); i++) {
            floatArray[i] = floatList.get(i);
        }
        return floatArray;
    }

    private static int[] toIntArray(List<Integer> intList) {
        if (intList == null) {
            return null;
        }

        int[] intArray = new int[intList.size()];
        for (int i = 0; i < intList.size(); i++) {
            intArray[i] = intList.get(i);
        }
        return intArray;
    }

    /**
     * Caps are encoded as int arrays: an arrow as [0, width, length] and a round cap as [1,
     * radius]. Null or any other cap type yields null.
     */
    private final int[] getNativeDataFromCapParameter(
            PolylineParameters.CapParameter capProperty) {
        if (capProperty == null) {
            return null;
        }
        if (capProperty instanceof PolylineParameters.ArrowCapParameter) {
            PolylineParameters.ArrowCapParameter cap = (PolylineParameters.ArrowCapParameter) capProperty;
            return new int[] { POLYLINECAPTYPE_ARROW, cap.getWidth(),
                    cap.getLength() };
        } else if (capProperty instanceof PolylineParameters.RoundCapParameter) {
            return new int[] { POLYLINECAPTYPE_ROUND,
                    ((PolylineParameters.RoundCapParameter) capProperty)
                            .getRadius() };
        }
        return null;
    }

    // called by native code
    public void onPinClicked(int pinHandle) {
        if (pinClickListener == null) {
            return;
        }
        // A linear scan that stops at the first pin whose id equals the handle. An unknown handle
        // notifies no one.
        for (PinImpl pin : pinSet) {
            if (pin.getPinId() == pinHandle) {
                pinClickListener.onPinClick(pin);
                return;
            }
        }
    }

    public void onStaticPOIClicked(String text, String classId, double latitude,
            double longitude) {
        if (staticPOIClickListener == null) {
            return;
        }

        staticPOIClickListener.onStaticPOIClick(new StaticPOI(text, classId,
                latitude, longitude));
    }

    public void onTrafficIncidentPinClicked(double latitude, double longitude) {
        if (incidentClickListener == null) {
            return;
        }

        incidentClickListener.onTrafficIncidentClick(latitude, longitude);
    }

    public void onOptionalLayerUpdated(final byte[] field) {
        // The parse runs on the handler's thread, so optionalLayers is changed there and not on
        // the calling thread.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // After the first update the same list object is cleared and refilled, so a list
                // obtained earlier from getOptionalLayers shows the new contents.
                if (optionalLayers == null) {
                    optionalLayers = new ArrayList<OptionalLayer>();
                } else {
                    optionalLayers.clear();
                }
                // Layout: byte 0 holds the entry count, and bytes 1 to 3 are skipped. Each entry
                // is one flag byte, one length byte, three skipped bytes, then the label bytes.
                // Example: a count of 2 with label lengths 3 and 1 puts the first entry at index
                // 4, and the second at 4+1+1+3+3 = 12.
                int size = field[0];
                int i = 4;
                for (int k = 0; k < size; k++) {
                    boolean checked;
                    if (field[i] != 0) {
                        checked = true;
                    } else {
                        checked = false;
                    }
                    i++;
                    // Both the count and the length are signed Java bytes, so values above 127
                    // read as negative. A negative count yields no layers, and a negative length
                    // makes Arrays.copyOfRange throw IllegalArgumentException.
                    int length = field[i];
                    i++;
                    i += 3;
                    byte[] chs = Arrays.copyOfRange(field, i, i + length);
                    String label;
                    try {
                        // UTF-8 is always supported on Android, so the fallback to the platform
                        // charset is practically unreachable.
                        label = new String(chs, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        label = new String(chs);
                    }
                    i += length;
                    OptionalLayerImpl optionalLayer = new OptionalLayerImpl(
                            NativeMapController.this, label, checked);
                    optionalLayers.add(optionalLayer);
                }
                if (onOptionalLayersUpdatedListener != null) {
                    onOptionalLayersUpdatedListener.onOptionalLayersUpdated();
                }
            }
        });
    }

    public void setPinBubbleResolver(
            final PinBubbleResolver bubbleResolver) {
        // Each of the three setters replaces one resolver inside the wrapper and then registers
        // the same wrapper again with native code.
        bubbleResolverWrapper.setPinBubbleResolver(bubbleResolver);
        setPinBubbleResolver((Object) bubbleResolverWrapper);
    }

    public void setStaticPOIBubbleResolver(
            final StaticPOIBubbleResolver bubbleResolver) {
        bubbleResolverWrapper.setStaticPOIBubbleResolver(bubbleResolver);
        setPinBubbleResolver((Object) bubbleResolverWrapper);
    }

    public void setTrafficIncidentBubbleResolver(
            final TrafficIncidentBubbleResolver bubbleResolver) {
        bubbleResolverWrapper.setTrafficIncidentBubbleResolver(bubbleResolver);
        setPinBubbleResolver((Object) bubbleResolverWrapper);
    }

    public native void setPinBubbleResolver(Object bubbleResolver);

    public native void enableGeoGraphicsSelectedListner(int geoId,
            boolean enable);

    public native void selectGeoGraphics(int geoHandleId, boolean select);

    public native void removeGeoGraphics(int[] geoHandleIds);

    public native void setPolylineColors(int handle, int[] argbColors);

    public native void setPolylineVisible(int handle, boolean visible);

    public native void setPolylineZOrder(int handle, int zOrder);

    public native void setPolylineWidth(int handle, float width);

    public native int[] getSelectedElements();

    public void setOnStaticPOIClickListener(
            MapController.OnStaticPOIClickListener listener) {
        staticPOIClickListener = listener;
    }

    public void setOnTrafficIncidentClickListener(
            MapController.OnTrafficIncidentClickListener listener) {
        incidentClickListener = listener;
    }

    public void setOnPinClickListener(
            MapController.OnPinClickListener onPinClickListener) {
        pinClickListener = onPinClickListener;
    }

    public Map<Integer, PolylineImpl> getPolylineTable() {
        return polylineTable;
    }

    public Map<Integer, PolygonImpl> getPolygonTable() {
        return polygongTable;
    }

    public Set<PinImpl> getPinSet() {
        return pinSet;
    }

    /**
     * Stores the point and moves the native reference center, but does not enable it. Enabling
     * goes through setRefreneceCenterEnabled.
     */
    public void setReferenceCenter(Point point) {
        referenceCenter = point;
        setReferenceCenter(point.getX(), point.getY());
    }

    /**
     * Keeps the Java flag and the native state in step. The follow-mode code in setGpsMode enables
     * the native side without changing this flag.
     */
    public void setRefreneceCenterEnabled(boolean enabled) {
        referenceCenterEnabled = enabled;
        enableReferenceCenter(enabled);
    }

    public native void setReferenceCenter(float x, float y);

    public void setGpsMode(GPSMode mode) {
        setGpsMode(mode, false);
    }

    /**
     * Cycles STAND_BY to ANY_HEADING to FOLLOW_ME and back to ANY_HEADING, so after leaving
     * stand-by it toggles between the two follow modes. INVALID returns without any change.
     */
    public void switchGpsMode() {
        GPSMode newMode = null;
        if (currentGPSMode == GPSMode.GPS_MODE_STAND_BY) {
            newMode = GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING;
        } else if (currentGPSMode == GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING) {
            newMode = GPSMode.GPS_MODE_FOLLOW_ME;
        } else if (currentGPSMode == GPSMode.GPS_MODE_FOLLOW_ME) {
            newMode = GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING;
        } else {
            return;
        }
        setGpsMode(newMode);
    }

    public void setGpsMode(GPSMode mode, boolean animation) {
        // Requesting the current mode returns at once, with no camera move and no listener call.
        if (mode == currentGPSMode) {
            return;
        }

        setFontScale(mode == GPSMode.GPS_MODE_FOLLOW_ME ? FOLLOW_ME_FONT_SCALE
                : NOT_FOLLOW_ME_FONT_SCALE);
        // Assigned before the native calls and the listener loop, so getGpsMode already reports
        // the new mode while the switch runs.
        currentGPSMode = mode;
        switch (mode) {
            case GPS_MODE_FOLLOW_ME: {
                disableGPSModeAutoUpdate = true;
                // With no avatar location yet, these -999 values are passed on unchanged as the
                // camera target and heading.
                double tx = -999;
                double ty = -999;
                float destHeading = -999;
                if (lastAvatarLocation != null) {
                    tx = lastAvatarLocation.getLatitude();
                    ty = lastAvatarLocation.getLongitude();
                    destHeading = (float) lastAvatarLocation.getHeading();
                }
                // calculate destination camera/lookAt position
                float destZoomLevel = FOLLOW_ME_MODE_ZOOM_LEVEL;
                float destTilt = FOLLOW_ME_MODE_TILT_ANGLE;
                // With an active reference center, the target is recomputed so that the avatar
                // lands on that pixel instead of the view center.
                if (referenceCenterEnabled && referenceCenter != null) {
                    double[] latitude = new double[1];
                    double[] longitude = new double[1];
                    float[] zoomLevel = new float[1];
                    float[] heading = new float[1];
                    float[] tilt = new float[1];
                    createCamera(tx, ty, destZoomLevel, destHeading,
                            destTilt, width,
                            height,
                            (int) referenceCenter.getX(),
                            (int) referenceCenter.getY(),
                            latitude, longitude, zoomLevel, heading, tilt);
                    tx = latitude[0];
                    ty = longitude[0];
                    destZoomLevel = zoomLevel[0];
                    destHeading = heading[0];
                    destTilt = tilt[0];
                }
                // Set Destination Camera position/properties
                setCamera(tx, ty, destZoomLevel, destHeading, destTilt, true,
                        GPS_MODE_SWITCH_ANIMATION_TIME_LONG,
                        MVCLT_ROTATION | MVCLT_LOCATION, 0);

                setGpsMode(MapController.GPSMode.GPS_MODE_FOLLOW_ME.value());

                int x, y;
                // Uses the stored point, or else the view center, for example (360, 640) in a
                // 720x1280 view. Native code then enables it without changing
                // referenceCenterEnabled.
                if (referenceCenterEnabled && referenceCenter != null) {
                    x = (int) referenceCenter.getX();
                    y = (int) referenceCenter.getY();
                } else {
                    x = width / 2;
                    y = height / 2;
                }
                setReferenceCenter(x, y);
                enableReferenceCenter(true);
                break;
            }

            case GPS_MODE_FOLLOW_ME_ANY_HEADING: {
                disableGPSModeAutoUpdate = true;
                {
                    setGpsMode(
                            MapController.GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING
                                    .value());
                    // With a known avatar, updates pause for 480 ms while the camera animates to
                    // the avatar at zoom 16 and tilt 90. The requested heading is 0 when animation
                    // is true, which is the compass case, and -999 otherwise.
                    if (lastAvatarLocation != null) {
                        enableGPSUpdate = false;
                        if (referenceCenterEnabled && referenceCenter != null) {
                            double[] latitude = new double[1];
                            double[] longitude = new double[1];
                            float[] zoomLevel = new float[1];
                            float[] heading = new float[1];
                            float[] tilt = new float[1];
                            float lastAvatarHeading = (float) lastAvatarLocation
                                    .getHeading();
                            double[] oldLatitude = new double[1];
                            double[] oldLongitude = new double[1];
                            float[] oldZoomLevel = new float[1];
                            float[] oldHeading = new float[1];
                            float[] oldTilt = new float[1];
                            // The current camera heading wins over the avatar heading when the
                            // camera is readable. The animated case then overrides both with 0.
                            if (getCamera(oldLatitude, oldLongitude,
                                    oldZoomLevel, oldHeading, oldTilt)) {
                                lastAvatarHeading = oldHeading[0];
                            }
                            if (animation) {
                                lastAvatarHeading = 0;
                            }
                            createCamera(
                                    lastAvatarLocation.getLatitude(),
                                    lastAvatarLocation.getLongitude(),
                                    FOLLOW_ME_ANDHEADING_ZOOM_LEVEL,
                                    lastAvatarHeading,
                                    90,
                                    width,
                                    height,
                                    (int) referenceCenter.getX(),
                                    (int) referenceCenter.getY(),
                                    latitude,
                                    longitude,
                                    zoomLevel,
                                    heading,
                                    tilt);
                            setCamera(latitude[0],
                                    longitude[0],
                                    zoomLevel[0],
                                    animation ? 0.0f : -999,
                                    90,
                                    true,
                                    GPS_MODE_SWITCH_ANIMATION_TIME_SHORT,
                                    0, 0);
                        } else {

                            setCamera(lastAvatarLocation.getLatitude(),
                                    lastAvatarLocation.getLongitude(),
                                    FOLLOW_ME_ANDHEADING_ZOOM_LEVEL,
                                    animation ? 0.0f : -999,
                                    90,
                                    true,
                                    GPS_MODE_SWITCH_ANIMATION_TIME_SHORT,
                                    0, 0);
                        }
                        // Cancelling the earlier timer means only the most recent switch
                        // re-enables GPS updates.
                        if (gpsEnableTimer != null) {
                            gpsEnableTimer.cancel();
                        }
                        gpsEnableTimer = new Timer("GPS_ENABLE");
                        TimerTask timerTask = null;
                        if (animation) {
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    // TimerTask.run executes on the Timer's own thread. Posting to
                                    // mHandler moves the flag change and the native calls onto the
                                    // handler's thread.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            enableGPSUpdate = true;

                                            // The animated path re-enables updates and then issues
                                            // two rotation-only camera calls with heading 0 and
                                            // tilt 90. The first is immediate and the second runs
                                            // over 200 ms. The cached avatar location is not
                                            // pushed in this path.
                                            setCamera(-999,
                                                    -999,
                                                    -999,
                                                    0,
                                                    90,
                                                    false,
                                                    0,
                                                    MVCLT_ROTATION, 0);
                                            setCamera(-999,
                                                    -999,
                                                    -999,
                                                    0,
                                                    90,
                                                    true,
                                                    200,
                                                    MVCLT_ROTATION, 0);
                                        }
                                    });

                                }
                            };
                        } else {
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The non-animated path re-enables updates and pushes
                                            // the location cached during the pause, if there was
                                            // one.
                                            enableGPSUpdate = true;
                                            if (cachedAvatarLocation != null) {
                                                setAvatarLocation(cachedAvatarLocation);
                                            }
                                        }
                                    });
                                }
                            };
                        }
                        gpsEnableTimer.schedule(timerTask,
                                GPS_MODE_SWITCH_ANIMATION_TIME_SHORT);
                    } else {
                        // With no avatar location, only zoom 16 and tilt 90 are requested, over
                        // 480 ms. GPS updates stay enabled and no timer is scheduled.
                        setCamera(-999,
                                -999,
                                FOLLOW_ME_ANDHEADING_ZOOM_LEVEL,
                                -999,
                                90,
                                true,
                                GPS_MODE_SWITCH_ANIMATION_TIME_SHORT,
                                0, 0);
                    }
                    int x, y;
                    if (referenceCenterEnabled && referenceCenter != null) {
                        x = (int) referenceCenter.getX();
                        y = (int) referenceCenter.getY();
                    } else {
                        x = width / 2;
                        y = height / 2;
                    }
                    setReferenceCenter(x, y);
                    enableReferenceCenter(true);
                    // This break is inside the case body, so it leaves the switch. The STAND_BY
                    // case is not entered.
                    break;
                }
            }
            case GPS_MODE_STAND_BY: {
                // Stand-by lets camera-limit reports act again, and it turns the native reference
                // center off.
                disableGPSModeAutoUpdate = false;
                setGpsMode(MapController.GPSMode.GPS_MODE_STAND_BY.value());
                enableReferenceCenter(false);
                break;
            }
            default: {
                setGpsMode(MapController.GPSMode.GPS_MODE_INVALID.value());
                enableReferenceCenter(false);
            }
        }

        // Each listener receives the new mode after all the native changes above have been issued.
        for (MapController.OnGpsModeChangedListener listener : gpsModeChangedListeners) {
            listener.onGpsModeChanged(currentGPSMode);
        }
    }

    /**
     * Support for invalid, stand by, follow me and follow me any heading
     */
    private native void setGpsMode(int mode);

    public boolean clickCompass(float x, float y) {
        // Returns true for any tap inside the compass box. FOLLOW_ME switches to ANY_HEADING with
        // animation, which rotates to north. In ANY_HEADING, the setGpsMode call returns at once
        // because the mode is unchanged, and the map then rotates to heading 0 with tilt 90. Any
        // other mode goes to stand-by and rotates to heading 0 with tilt -999.
        if (isCompassHitted(x, y)) {
            if (currentGPSMode == GPSMode.GPS_MODE_FOLLOW_ME) {
                setGpsMode(
                        MapController.GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING,
                        true);
                return true;
            } else {
                boolean trunToNorth = false;
                if (currentGPSMode == GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING) {
                    setGpsMode(MapController.GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING);
                    trunToNorth = true;

                } else {
                    setGpsMode(MapController.GPSMode.GPS_MODE_STAND_BY);
                }
                setCamera(-999,
                        -999,
                        -999,
                        0,
                        trunToNorth ? 90 : -999,
                        true,
                        COMPASS_ANIMATION_TIME,
                        MVCLT_ROTATION, 0);
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * @param showTraffic
     *            : Boolean flag to show/hide traffic layer.
     */
    public native void showTraffic(boolean showTraffic);

    public native void setCompassIcons(String nonDirectionIcon,
            String directionIcon);

    public native void setCompassPosition(float x, float y);

    public native void setCompassEnabled(boolean enabled);

    private native void getCompassBoundingBox(float[] box);

    private boolean isCompassHitted(float x, float y) {
        // The box is read as [left, top, right, bottom], with inclusive edges. For a box of (10,
        // 20, 60, 70), a tap at (60, 45) counts as a hit.
        float[] bound = new float[4];
        getCompassBoundingBox(bound);
        if (x >= bound[0] && x <= bound[2] && y >= bound[1] && y <= bound[3]) {
            return true;
        }
        return false;
    }

    public native void showDoppler(boolean show);

    public native void setAnimationLayerOpacity(int opacity);

    /**
     * Returns null for a null bitmap. PNG is lossless, and Android ignores the quality value of
     * 100 for it.
     */
    private static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imageBytes = stream.toByteArray();
        return imageBytes;
    }

    private void onMapCreated() {
        // isCreated reports this flag. Only listeners registered before this call are notified.
        isMapCreated = true;
        for (MapStatusListener mapStatusListener : mapStatusListenerList) {
            mapStatusListener.onMapCreated(mapController);
        }
    }

    private void onMapReady() {
        // isReady reports this flag. Listeners are notified in the order they were added.
        isMapReady = true;
        for (MapStatusListener mapStatusListener : mapStatusListenerList) {
            mapStatusListener.onMapReady();
        }
    }

    public void onAvatarClicked(double latitude, double longitude) {
        if (avatarClickedListener != null) {
            avatarClickedListener.onAvatarClicked(new Coordinates(latitude,
                    longitude));
        }
    }

    public void setAvatarClickedListener(OnAvatarClickedListener listener) {
        avatarClickedListener = listener;
    }

    public void setMarkerClickedListener(
            OnCustomLayerMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void onMarkerClicked(int markerId) {
        if (markerClickListener == null) {
            return;
        }
        markerClickListener.onMarkerClick(markerId);
    }

    public void setMapController(MapController mapController) {
        this.mapController = mapController;
    }

    public void setMapDecoration(MapDecoration mapDecoration) {
        this.mapDecoration = mapDecoration;
        // The compass state is pushed to native code at once. A null decoration throws
        // NullPointerException.
        setCompassEnabled(mapDecoration.isCompassEnabled());
    }

    public List<OptionalLayer> getOptionalLayers() {
        return optionalLayers;
    }

    public native void showOptionalLayer(byte[] src, boolean on);

    public native void snapShot(Object snapshotReadyCallback, int x,
            int y, int width, int height);

    public void setOnOptionalLayersUpdatedListener(
            OnOptionalLayersUpdatedListener onStatusChangedListener) {
        onOptionalLayersUpdatedListener = onStatusChangedListener;
    }

    public void setOnToastEnabledListener(OnToastEnabledListener listener) {
        onToastEnabledListener = listener;
    }

    public void setPolylineColors(int id, List<ColorSegment> list) {
        // Packs the colors and end indexes interleaved: [color0, end0, color1, end1, ...]. Two
        // segments give an array of length 4.
        int[] segs = new int[list.size() * 2];
        for (int i = 0; i < list.size(); i++) {
            segs[i * 2] = list.get(i).getColor();
            segs[i * 2 + 1] = list.get(i).getEndPointIndex();
        }
        setPolylineColors(id, segs);
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapSurfaceView.setOnMapLongClickListener(listener);
    }

    public native void setPosition(double latitude, double longitude);

    private native void removeAllTextures();

    private native void addTexture(int id, byte[] bitmapData);

    private native void removeTexture(int id);

    public boolean addTex(TextureImpl tex, Bitmap bitmap) {
        // Rejects a null texture, a null or recycled bitmap, and a texture that is already
        // tracked. It returns false without any native call in those cases.
        if (tex == null || bitmap == null || bitmap.isRecycled()
                || textureSet.contains(tex)) {
            return false;
        }

        byte[] bitmapBytes = bitmapToBytes(bitmap);
        if (bitmapBytes == null) {
            return false;
        }

        addTexture(tex.getId(), bitmapBytes);
        // The texture is tracked only after the native add, so removeTex and removeTextures see
        // exactly the textures that were sent.
        textureSet.add(tex);
        return true;
    }

    public void removeTex(TextureImpl tex) {
        // Untracked textures are ignored, so removing twice calls native code only once.
        if (tex != null && textureSet.contains(tex)) {
            removeTexture(tex.getId());
            textureSet.remove(tex);
        }
    }

    public void removeTextures() {
        // Detaches every tracked texture first, then empties the set and removes all textures
        // natively in one call.
        Iterator<TextureImpl> it = textureSet.iterator();
        while (it.hasNext()) {
            TextureImpl tex = it.next();
            if (tex != null) {
                tex.detach();
            }
        }
        textureSet.clear();
        removeAllTextures();
    }

    private native int addRect2D(double center_lat, double center_long,
            float rotation, float width, float height, int tex_id,
            byte[] colorBuffer, boolean opaque);

    public int addRectangle2D(Rect2DImpl rect, Texture tex, Bitmap bitmap) {
        int handle = 0;

        if (rect != null) {
            int textureId = 0;
            byte[] bitmapBytes = null;
            // A usable texture contributes its id, and a usable bitmap contributes PNG bytes; both
            // may be sent together. The Texture is cast to TextureImpl, so any other
            // implementation throws ClassCastException.
            if (tex != null && !tex.isRecycled()) {
                textureId = ((TextureImpl) tex).getId();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmapBytes = bitmapToBytes(bitmap);
            }
            if (textureId != 0 || bitmapBytes != null) {
                handle = addRect2D(rect.getCenter().getLatitude(), rect
                        .getCenter().getLongitude(), rect.getHeading(),
                        rect.getSize()[0], rect.getSize()[1], textureId,
                        bitmapBytes, rect.isVisible());
            }
            // A handle of 0 means native code created nothing, so the rectangle is not tracked and
            // the caller gets 0.
            if (handle != 0) {
                rect2DSet.add(rect);
            }
        }
        return handle;

    }

    public native void setRect2DVisible(int handle, boolean visible);

    public native void setRect2DSize(int handle, float width, float height);

    public native void updateRect2D(int handle, double latitude,
            double longitude, float heading);

    private native void removeRect2D(int handle);

    private native void removeAllRect2Ds();

    public void removeRectangle2D(Rect2DImpl rect) {
        // Only tracked rectangles are removed, by the id the Rect2DImpl reports.
        if (rect != null && rect2DSet.contains(rect)) {
            removeRect2D(rect.getId());
            rect2DSet.remove(rect);
        }
    }

    public void removeRectangle2Ds() {

        // Detaches every tracked rectangle, then empties the set and clears all native rectangles
        // in one call.
        Iterator<Rect2DImpl> it = rect2DSet.iterator();
        while (it.hasNext()) {
            Rect2DImpl rect = it.next();
            if (rect != null) {
                rect.detach();
            }

        }
        rect2DSet.clear();
        removeAllRect2Ds();
    }

    public boolean isCreated() {
        return isMapCreated;
    }

    public boolean isReady() {
        return isMapReady;
    }

    public void onTap(double latitude, double longitude) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(new Coordinates(latitude, longitude));
        }
    }

    public boolean setPositionLocked(boolean enable) {
        // The flag is stored before the zoom check. A refused lock therefore still leaves
        // positionLocked true, and a later camera update below zoom 14 clears it.
        positionLocked = enable;
        double[] oldLatitude = new double[1];
        double[] oldLongitude = new double[1];
        float[] oldZoomLevel = new float[1];
        float[] oldHeading = new float[1];
        float[] oldTilt = new float[1];
        float zoomLevel = 0;
        if (getCamera(oldLatitude, oldLongitude, oldZoomLevel, oldHeading,
                    oldTilt)) {
            zoomLevel = oldZoomLevel[0];
        }

        // Unlocking always reaches the surface view. Locking reaches it only when the zoom is
        // unknown (0) or at least 14. For example, at zoom 12 a lock request returns false.
        if (!enable || zoomLevel == 0 || zoomLevel >= POSITION_UNLOCK_THRESHOLD) {
            mapSurfaceView.setPositionLocked(enable);
            return true;
        }
        return false;
    }

    public int addCircle(CircleImpl circle) {
        int handle = 0;
        if (circle != null) {
            handle = addCircle(circle.getCenter().getLatitude(), circle
                    .getCenter().getLongitude(), circle.getRadius(), circle
                    .getFillColor(), circle.getStrokeColor(),
                    circle.getZOrder(), circle.isVisible());
            // A handle of 0 means failure, and the circle is then left untracked.
            if (handle != 0) {
                circleSet.add(circle);
            }
        }
        return handle;
    }

    private native int addCircle(double latitude, double longitude,
            float radiusInMeters,
            int fillArbColor, int strokeArgbColor, int zOrder,
            boolean isVisible);

    public native void setCircleCenter(int handle, double latitude,
            double longitude);

    public native void setCircleFillColor(int handle, int fillArgbColor);

    public native void setCircleStrokeColor(int handle, int strokeArgbColor);

    public native void setCircleRadius(int handle, float radiusInMeters);

    public native void setCircleVisible(int handle, boolean visible);

    private native void removeCircle(int handle);

    private native void removeAllCircles();

    public void removeCircle(CircleImpl circle) {
        // Unlike removeTex, there is no membership check, so the native removal runs for any
        // non-null circle.
        if (circle != null) {
            circleSet.remove(circle);
            removeCircle(circle.getId());
        }
    }

    public void removeCircles() {
        // Detaches every tracked circle, then empties the set and removes all circles natively in
        // one call.
        Iterator<CircleImpl> it = circleSet.iterator();
        while (it.hasNext()) {
            CircleImpl circle = it.next();
            if (circle != null) {
                circle.detach();
            }

        }
        circleSet.clear();
        removeAllCircles();
    }

    /**
     * Removes circles, rectangles, polylines and polygons. Pins and textures are left alone. For
     * each table, the handles are collected and each object detached, then the table is cleared
     * and one native removeGeoGraphics call is made. An empty table sends an empty array.
     */
    public void clear() {
        removeCircles();
        removeRectangle2Ds();
        {
            int[] lineHandle = new int[polylineTable.size()];
            int i = 0;
            for (Map.Entry<Integer, PolylineImpl> polyline : polylineTable
                    .entrySet()) {
                lineHandle[i++] = polyline.getKey();
                polyline.getValue().detach();
            }
            polylineTable.clear();
            removeGeoGraphics(lineHandle);
        }
        {
            int[] polygonHandle = new int[polygongTable.size()];
            int i = 0;
            for (Map.Entry<Integer, PolygonImpl> polygon : polygongTable
                    .entrySet()) {
                polygonHandle[i++] = polygon.getKey();
                polygon.getValue().detach();
            }
            polygongTable.clear();
            removeGeoGraphics(polygonHandle);
        }
    }

    public void setMapSurfaceView(MapSurfaceView mapSurfaceView) {
        this.mapSurfaceView = mapSurfaceView;
    }

    public void setMapToolBar(MapToolBar mapToolBar) {
        this.mapToolbar = mapToolBar;
    }

    public void setMapStatusListener(MapStatusListener listener) {
        // Adds to the list without replacing earlier listeners or checking for duplicates.
        mapStatusListenerList.add(listener);
    }

    private native int createTile(int zoomLevel, int tileX,
            int tileY, int markerCount, int[] tileMarkerIds, float[] margins,
            float[] anchorPointXY,
            double[] lagAndLong, Object[] bitmapBytes, int[] tilePositions);

    public Tile createTile(Marker[] markers, int zoomLevel, int tileX,
            int tileY) {

        // All markers are checked before the native call. One null marker, a null bitmap or a
        // recycled bitmap makes the whole tile null.
        if (markers == null || markers.length <= 0) {
            return null;
        }

        int[] tileMarkerIds = new int[markers.length];
        float[] margins = new float[markers.length];
        // Pair arrays are indexed with i*2 and i*2+1, so two markers give four entries each.
        // tilePositions holds each bitmap's width and height.
        float[] anchorPointXY = new float[markers.length * 2];
        double[] lagAndLong = new double[markers.length * 2];
        int[] tilePositions = new int[markers.length * 2];
        Object[] bitmapBytes = new Object[markers.length];
        for (int i = 0; i < markers.length; i++) {
            Marker marker = markers[i];
            if (marker == null) {
                return null;
            }
            if (marker.getBitmap() == null) {
                return null;
            }
            if (marker.getBitmap().isRecycled()) {
                return null;
            }
            tileMarkerIds[i] = marker.getId();
            margins[i] = marker.getMargin();
            bitmapBytes[i] = bitmapToBytes(marker.getBitmap());
            anchorPointXY[i * 2] = marker.getAnchorX();
            anchorPointXY[i * 2 + 1] = marker.getAnchorY();
            lagAndLong[i * 2] = marker.getPosition().getLatitude();
            lagAndLong[i * 2 + 1] = marker.getPosition().getLongitude();
            tilePositions[i * 2] = marker.getBitmap().getWidth();
            tilePositions[i * 2 + 1] = marker.getBitmap().getHeight();
        }

        int handle = createTile(zoomLevel, tileX, tileY, markers.length,
                tileMarkerIds, margins,
                anchorPointXY, lagAndLong, bitmapBytes, tilePositions);
        // A native handle of 0 means no tile was created.
        if (handle == 0) {
            return null;
        }

        return new TileImpl(this, handle);
    }

    public native void destroyTile(int tileHandle);

    /**
     * Fans a single surface view unlock callback out to every registered listener in insertion
     * order. Unlike the GPS listener list, it accepts duplicates.
     */
    private class UnlockedListenerDispatcher implements
            MapController.OnUnlockedListener {
        private List<MapController.OnUnlockedListener> listeners = new ArrayList<MapController.OnUnlockedListener>();

        public void addListener(MapController.OnUnlockedListener listener) {
            listeners.add(listener);
        }

        public void removeListener(MapController.OnUnlockedListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onUnlocked() {
            for (MapController.OnUnlockedListener listener : listeners) {
                listener.onUnlocked();
            }
        }
    }
}
