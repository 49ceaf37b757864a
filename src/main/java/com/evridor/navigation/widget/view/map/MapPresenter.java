/*
 * Drives the navigation map from navigation, traffic, location and UI events. It draws candidate
 * routes as selectable, traffic-coloured polylines, places start and end pins, draws maneuver
 * arrows, positions the compass and route bubbles, and steers the camera and avatar. onActivate
 * registers the presenter with the navigation session, location provider and map, and onDeactivate
 * undoes those registrations; activate then applies the current MapSettings to choose the first
 * camera. Camera moves that need a follow-up get an id from ANIMATION_ID_BASE upward and a
 * callback in cameraCallbacks, which MapListener runs when the map reports that animation done.
 * drawRoutes fills routePolylines and routeTrafficEvents together and the removal methods clear
 * both, and the insertion order of routePolylines is the route index sent with NEW_ROUTE_SELECTED
 * and shown by the bubble widget.
 */
package com.evridor.navigation.widget.view.map;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import com.evridor.common.LTKException;
import com.evridor.common.data.BoundingBox;
import com.evridor.common.data.ColorSegment;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Location;
import com.evridor.common.data.Maneuver;
import com.evridor.common.data.ManeuverList;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.common.data.Point;
import com.evridor.common.data.Rectangle;
import com.evridor.common.data.TrafficEvent;
import com.evridor.common.route.RouteInformation;
import com.evridor.common.traffic.TrafficInformation;
import evridor.sdk.StringUtil2;
import com.evridor.navigation.Navigation;
import com.evridor.navigation.event.listeners.NavigationUpdateListener;
import com.evridor.navigation.event.listeners.SessionListener;
import com.evridor.navigation.event.listeners.TrafficListener;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.LocationProvider;
import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.NavigationMap.NKMapListener;
import com.evridor.navigation.widget.NavigationMap.NavAnimationStatus;
import com.evridor.navigation.widget.NavigationMap.NavAvatarMode;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.internal.state.LifecycleState;
import com.evridor.navigation.widget.map.ManeuverArrowParameters;
import com.evridor.navigation.widget.map.MapCameraParameters;
import com.evridor.navigation.widget.map.NavAnimationParameters;
import com.evridor.navigation.widget.map.NavCameraParameters;
import com.evridor.navigation.widget.map.NavGraphic;
import com.evridor.navigation.widget.map.NavGraphic.PolylineClickListener;
import com.evridor.navigation.widget.map.NavPin;
import com.evridor.navigation.widget.map.NavPinParameters;
import com.evridor.navigation.widget.map.NavPinParameters.NavPinImageInfo;
import com.evridor.navigation.widget.map.NavPolyline;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.util.GPSInterpolatorAdapter;
import com.evridor.navigation.widget.util.NavMapUtil;
import com.evridor.navigation.widget.view.Widget;
import com.evridor.navigation.widget.view.map.breadcrumb.BreadCrumbTrail;
import com.evridor.navigation.widget.view.utils.TripUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Of the listener callbacks, only offroute, onroute, routeRequested, updateManeuverList,
 * positionUpdated, trafficChanged and onLocationUpdated act on the map; the others have empty
 * bodies.
 */
public class MapPresenter extends PresenterBase implements NavigationUpdateListener,
        SessionListener, TrafficListener, LocationProvider.LocationListener {

    /**
     * Callbacks for tracked camera animations, keyed by animation id. An entry is removed just
     * before it runs, and the key ANIMATION_ID_BASE holds a callback that zoomToAllRoutes defers
     * until the next tracked animation finishes.
     */
    private final Map<Integer, CameraAnimaionDoneCallback> cameraCallbacks = new LinkedHashMap<Integer, MapPresenter.CameraAnimaionDoneCallback>();

    /**
     * Static, so ids keep growing across presenter instances; tracked ids are ANIMATION_ID_BASE
     * plus this counter, so the first is 32001 and ANIMATION_ID_BASE itself stays free for the
     * deferred callback.
     */
    private static int animationCounter = 1;

    /**
     * Z-order of the selected route polyline; unselected route polylines use 17, so the selection
     * draws above them.
     */
    private final static int SELECTED_Z_ORDER = 20;
    /**
     * Colour and sizes shared by every maneuver arrow; the second arrow of a u-turn uses a line
     * width one larger and its own head length.
     */
    private final static int ARROW_COLOR = 0x2D2D2DFF;
    private final static int ARROW_SHAFT_WIDTH = 12;
    private final static int ARROW_HEAD_WIDTH = 24;
    private final static int ARROW_HEAD_LENGTH = 24;
    private final static int ARROW_LINE_WIDTH = 30;

    /**
     * Zoom and tilt pairs for the destination view and the navigation camera; updateNavCamera and
     * animateAvatarTo pick the pedestrian or vehicle pair from the route options.
     */
    private final static float DESTINATION_ZOOM = 17.99f;
    private final static float PEDESTRIAN_ZOOM = 18f;
    private final static float PEDESTRIAN_TILT = 90f;
    private final static float VEHICLE_ZOOM = 17.99f;
    private final float VEHICLE_TILT = 40.91f;

    /**
     * Meters of the current maneuver shown before the maneuver point, and the largest length taken
     * from the start of the next maneuver, both used by drawManeuverArrow.
     */
    private final static double ARROW_LOOKAHEAD_METERS = 90;
    private final static double UTURN_SEARCH_METERS = 46;

    /**
     * Duration of most camera animations, in milliseconds.
     */
    private final static int CAMERA_ANIMATION_MS = 1000;

    private final static double MAX_ZOOM_LEVEL = 19;
    private final static double MIN_ZOOM_LEVEL = 16;

    private final static int BREADCRUMB_DOT_COUNT = 10;

    private final static double TRAFFIC_RATIO_A = .0444;
    private final static double TRAFFIC_RATIO_B = .0111;

    /**
     * Screen offset whose ground distance getScreenRadiusMeters measures, and the time without a
     * positionUpdated call after which onLocationUpdated restarts GPS interpolation.
     */
    private final static int CLICK_OFFSET_PX = 70;
    private final static int LOCATION_TIMEOUT_MS = 5000;

    // First id of the camera animations tracked by this presenter;
    // animations with lower ids carry no callback.
    private final static int ANIMATION_ID_BASE = 32000;

    /**
     * Drawn route polylines in drawing order; that order is the route index used by the bubble
     * widget, and selectRoute and removeInactiveRoutes compare its keys by reference.
     */
    private final Map<RouteInformation, NavPolyline> routePolylines = new LinkedHashMap<RouteInformation, NavPolyline>();
    /**
     * Traffic events last drawn per route, which trafficChanged compares with incoming events to
     * skip needless redraws.
     */
    private final Map<RouteInformation, List<TrafficEvent>> routeTrafficEvents = new HashMap<RouteInformation, List<TrafficEvent>>();
    /**
     * Polyline marked selected; a tap on overlapping routes continues the cycle from it.
     */
    private NavPolyline selectedPolyline = null;
    private NavPolyline highlightPolyline = null;
    /**
     * Last known position: set by onLocationUpdated for every non-null fix and by positionUpdated,
     * and used as the camera centre by updateNavCamera.
     */
    private Location currentLocation = new Location();
    private NavuiContext navContext;
    private MapSettings settings = null;
    private boolean onRoute;
    private ManeuverList maneuverList = null;
    /**
     * Zoom of the last camera update from the map; onZoomChanged runs only when it differs.
     */
    private float zoomLevel = 0;
    private NavAvatarMode avatarMode;
    private Maneuver currentManeuver;
    private Maneuver nextManeuver;
    /**
     * Filled by updateRoutePins from the origin place's location; headingDegrees and the bearing
     * choice in updateNavCamera depend on it being non-null.
     */
    private MapLocation destination;

    /**
     * Last camera seen per settings identity, saved by onCameraUpdate unless the current transit
     * is remain, and restored by activate and updateNavCamera.
     */
    private final Map<String, MapCameraParameters> cameraByIdentity = new HashMap<String, MapCameraParameters>();
    /**
     * Camera transit and identity of the settings in force before the latest activate, which
     * copies them before replacing settings.
     */
    private MapSettings.CameraTransit cameraTransit = MapSettings.CameraTransit.NONE;
    private String identity = null;
    /**
     * True while a route-fitting zoom runs, or while the user has moved away from the route-fit
     * camera; it stops repeated zooms on route events and in zoomToAllRoutes' callback.
     */
    private boolean zoomingInProgress = false;
    /**
     * Camera produced by zoomToRoutes per settings identity, which isSameCamera compares against.
     */
    private final Map<String, MapCameraParameters> routeCameras =
            new HashMap<String, MapCameraParameters>();
    /**
     * Route bubble marks, one per route, in the order of the routes passed to updateRouteMarks.
     */
    private final List<Placemark> placemarks = new ArrayList<Placemark>();
    /**
     * Created in onActivate and set to null in onDeactivate.
     */
    private Handler handler;
    /**
     * Starts true and is cleared by onroute; nothing in this class sets it true again.
     */
    private boolean autoCamera = true;
    private final GPSInterpolatorAdapter gpsInterpolator = new GPSInterpolatorAdapter();
    /**
     * Receives the interpolator's locations; created in onActivate and cleared in onDeactivate.
     */
    private LocationUpdateListener fixListener;

    /**
     * Set while a tracked navigation camera move from updateNavCamera is running; while set,
     * updateNavCamera does not move the avatar.
     */
    private boolean avatarLocked = false;
    /**
     * Screen orientation when routes were last zoomed; zoomToAllRoutes runs without being forced
     * only when the current orientation differs.
     */
    private int orientation;

    /**
     * Where animateAvatarTo last moved the camera; activate resets it to null so the next flight
     * starts from currentLocation.
     */
    private Location avatarLocation;
    /**
     * Height reported by HEADER_HEIGHT_CHANGED; 0 means none, and updateCompass then keeps the
     * margin-based position.
     */
    private int headerHeight = 0;
    /**
     * True once refreshCompass has applied the compass setting; HEADER_HEIGHT_CHANGED repositions
     * the compass only then.
     */
    private boolean compassReady = false;
    /**
     * True after NEXT_MANEUVER_FLIPPER and false after TAP_MINIMAP or BACK_PRESSED; when true,
     * onManeuverChanged also flies the camera to the maneuver.
     */
    private boolean showManeuverArrow = false;
    /**
     * Zoom at the last breadcrumb refill, reset to 0 on deactivation.
     */
    private float lastZoom = 0;
    /**
     * Time of the last positionUpdated call in ms; 0 until then, so the first fix always restarts
     * interpolation.
     */
    private long lastLocationTime = 0;
    private MapBubbleWidget bubbleWidget;
    /**
     * Set by refreshRoutes for recalculated routes; while set, updateNavCamera keeps the GPS
     * heading even off route.
     */
    private boolean detourRequested;

    /**
     * First two maneuvers of the latest list given to updateManeuverList.
     */
    private Maneuver nextManeuverCandidate = null;
    private Maneuver followingManeuverCandidate = null;
    /**
     * Arrows on the map, removed together by removeManeuverArrows.
     */
    private NavPolyline maneuverArrow;
    private NavPin startPin = null;
    private NavPin endPin = null;
    /**
     * Created by createBreadCrumbTrail when a map exists.
     */
    private BreadCrumbTrail breadCrumbTrail = null;
    private NavPolyline uturnArrow;

    /**
     * Listener handed to the GPS interpolator. It moves the avatar to each interpolated location,
     * but only once context, map and settings exist, fixed GPS is off and the context reports
     * precise location.
     */
    private class LocationUpdateListener implements LocationProvider.LocationListener {

        private final NavuiContext navuiContext;

        public LocationUpdateListener(NavuiContext navuiContext) {
            this.navuiContext = navuiContext;
        }

        @Override
        public void onLocationError(int errorCode) {

        }

        @Override
        public void onLocationUpdated(Location location) {
            if (location == null) {
                return;
            }

            if (navuiContext == null) {
                return; //not ready
            }

            NavigationMap mapInterface = navuiContext.getMapInterface();
            if (mapInterface == null) {
                return;//not ready
            }

            if (settings == null) {
                return; //not Ready
            }

            //Specified to use fixed avatar location.
            if (settings.isUsingNavFixedGps()) {
                return;
            }

            //precise location
            if (navuiContext.isPreciseLocation()) {
                mapInterface.setAvatarLocation(location);
            }
        }

    }

    /**
     * Handles taps on route polylines; repeated taps where routes overlap cycle the selection
     * through the overlapping routes.
     */
    private class PolylineSelectionListener implements PolylineClickListener {

        /**
         * Clears selection on every polyline in srcList, keeps only instances of clazz from both
         * lists, then picks one tapped polyline: the first when only one was tapped or nothing
         * usable was selected, otherwise the one after the previous selection in tapped order,
         * wrapping around. Example: tapped ids 5, 7, 9 with 7 selected give 9, with 9 selected
         * give 5. Returns an empty list when nothing was tapped, either input is null, or more
         * than one was last selected.
         */
        private <T extends NavPolyline, K> List<T> pickNextPolyline(
                Map<K, T> srcList, List<T> willClickedPolylines,
                List<T> lastSelected, Class<?> clazz
        ) {
            List<NavPolyline> lastSelectedRoutes = new ArrayList<NavPolyline>();
            List<NavPolyline> newSelectedRoutes = new ArrayList<NavPolyline>();
            List<T> callPolyline = new ArrayList<T>();
            if (srcList == null) {
                return callPolyline;
            }
            if (lastSelected == null) {
                return callPolyline;
            }

            for (Map.Entry<K, T> entry : srcList.entrySet()) {
                entry.getValue().setSelected(false);
            }

            // A null previous selection fails isInstance, so it counts as no previous selection.
            for (NavGraphic one : lastSelected) {
                if (clazz.isInstance(one)) {
                    lastSelectedRoutes.add((NavPolyline) one);
                }
            }
            for (NavGraphic one : willClickedPolylines) {
                if (clazz.isInstance(one)) {
                    newSelectedRoutes.add((NavPolyline) one);
                }
            }

            if (lastSelectedRoutes.size() <= 1) {
                T lastOne;
                if (newSelectedRoutes.size() == 0) {
                    return callPolyline;
                }

                if (newSelectedRoutes.size() != 1 && !lastSelectedRoutes.isEmpty()) {
                    // pick the polyline after the last selected one, wrapping around
                    long topLastId = lastSelectedRoutes.get(0).GetId();
                    int i = 0;
                    // If the previous polyline is not among the tapped ones, i reaches the list
                    // size and the first tapped polyline is taken.
                    while (i < newSelectedRoutes.size()
                            && newSelectedRoutes.get(i).GetId() != topLastId) {
                        ++i;
                    }
                    if (i + 1 < newSelectedRoutes.size()) {
                        lastOne = (T) newSelectedRoutes.get(i + 1);
                    } else {
                        lastOne = (T) newSelectedRoutes.get(0);
                    }
                } else {
                    lastOne = (T) newSelectedRoutes.get(0);
                }
                callPolyline.add(lastOne);
            }
            return callPolyline;
        }

        @Override
        public void OnPolylinesClick(List<NavPolyline> polylines) {
            List<NavPolyline> lastStack = new ArrayList<NavPolyline>();
            List<NavPolyline> crossedList = new ArrayList<NavPolyline>();
            // The current selection, possibly null, is the only previous entry pickNextPolyline
            // sees.
            lastStack.add(selectedPolyline);
            if (routePolylines == null || routePolylines.isEmpty()) {
                return;
            }
            for (NavPolyline polyline : routePolylines.values()) {
                for (NavPolyline crossObj : polylines) {
                    if (polyline.GetId() == crossObj.GetId()) {
                        crossedList.add(crossObj);
                    }
                }
                polyline.setZOrder(17);
            }

            List<NavPolyline> callbackObjs = pickNextPolyline(
                    routePolylines, crossedList, lastStack, NavPolyline.class);
            if (callbackObjs != null && callbackObjs.size() > 0) {
                selectedPolyline = callbackObjs.get(0);
                selectedPolyline.setSelected(true);
                selectedPolyline.setZOrder(SELECTED_Z_ORDER);
            }

            int mapIndex = selectedPolyline == null ? -1
                    : findGraphicIndex(routePolylines, selectedPolyline);
            if (mapIndex == -1) {
                return;
            }
            sendEvent(EventID.NEW_ROUTE_SELECTED, new Object[]{mapIndex});
            if (settings != null
                    && settings.getZoomingToAllType() == MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES) {
                bubbleWidget.show();
            }
            bubbleWidget.onBubbleSelected(mapIndex);
        }
    }

    /**
     * Receives camera, unlock and night-mode notifications from the map.
     */
    private class MapListener implements NKMapListener {

        @Override
        public void onCameraAnimationDone(int animationId, NavAnimationStatus status) {
            if (!isActived() || animationId < ANIMATION_ID_BASE) {
                return;
            }

            CameraAnimaionDoneCallback sp = cameraCallbacks.get(animationId);
            if (sp != null) {
                // the callback is removed before it is called
                cameraCallbacks.remove(animationId);
                sp.onCameraAnimationDoneCallback(animationId, status);
                sp = cameraCallbacks.get(ANIMATION_ID_BASE);
                if (sp != null) {
                    cameraCallbacks.remove(ANIMATION_ID_BASE);
                    sp.onCameraAnimationDoneCallback(animationId, status);
                }
            }
        }

        @Override
        public void onCameraUpdate(MapCameraParameters camera) {
            if (camera != null) {
                if (zoomLevel != camera.getZoomLevel()) {
                    zoomLevel = camera.getZoomLevel();
                    onZoomChanged();
                }

                if (settings != null) {
                    if (settings.getIdentity() != null) {
                        if (!settings.getCameraTransit().isRemain()) {
                            cameraByIdentity.put(settings.getIdentity(), camera);
                        }
                    }

                    if (settings.getZoomingToAllType() == MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES ||
                            settings.getZoomingToAllType()
                                    == MapSettings.ZoomingToAllType.ZOOM_TO_FIT_SINGLE_ROUTE) {
                        if (routeCameras.get(settings.getIdentity()) != null) {
                            boolean isSame = isSameCamera(camera);
                            if (!zoomingInProgress && !isSame) {
                                sendEvent(EventID.ZOOMING_CAMERA_CHANGED, null);
                                zoomingInProgress = true;
                            } else if (zoomingInProgress && isSame) {
                                sendEvent(EventID.ZOOMING_CAMERA_RESTORED, null);
                                zoomingInProgress = false;
                            }
                        }
                    }
                }
            }

            if (!routePolylines.isEmpty()
                    && settings.getZoomingToAllType()
                    == MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES) {
                updateRouteMarks(routePolylines.keySet().toArray(
                        new RouteInformation[routePolylines.keySet().size()]), true, false);
            }
        }

        @Override
        public void onUnlocked() {
            if (navContext == null) {
                return;
            }
            if (settings == null) {
                return;
            }

            navContext.getMapInterface().enableReferenceCenter(false);
            if (settings.isMapLocked()) {
                sendEvent(EventID.MAP_UNLOCKED, null);
            }

        }

        @Override
        public void OnNightModeChanged(boolean isNightMode) {
            applyNightMode(isNightMode);
        }

    }

    /**
     * Animates over CAMERA_ANIMATION_MS to the context destination at DESTINATION_ZOOM, tilt 90
     * and heading 0, after applying the settings' camera lock. The context must have a destination
     * with a location, since it is read before the map and settings checks.
     */
    private void moveCameraToDestination() {
        if (!isActived()) {
            return;
        }

        MapCameraParameters cameraParams = new MapCameraParameters(new Coordinates(navContext
                .getDestination().getLocation().getLatitude(), navContext.getDestination()
                .getLocation().getLongitude()), DESTINATION_ZOOM, 90, 0);
        NavigationMap map = navContext.getMapInterface();
        if (map == null) {
            return;//not ready.
        }
        if (settings == null) {
            return;
        }

        map.lockCameraPosition(settings.isMapLocked());
        NavAnimationParameters alp = new NavAnimationParameters(0, 0, CAMERA_ANIMATION_MS, 1);
        map.setMapCamera(cameraParams, alp);
    }

    /**
     * Line-of-sight heading from the first point to the second, turned from radians into degrees;
     * 0 whenever the destination field is unset, whatever the points.
     */
    private double headingDegrees(double fromLat, double fromLng, double toLat, double toLng) {
        return Math.toDegrees(destination != null ? NavMapUtil.losHeading(fromLat, fromLng, toLat,
                toLng) : 0.0);
    }

    /**
     * Position, in map iteration order, of the entry whose graphic id equals the target's, and -1
     * for an empty map; for a LinkedHashMap such as routePolylines that is the insertion index.
     */
    private <K, V extends NavGraphic> int findGraphicIndex(Map<K, V> srcList, V targetObj) {
        int mapIndex = -1;

        for (Map.Entry<K, V> entry : srcList.entrySet()) {
            ++mapIndex;
            if (entry.getValue().GetId() == targetObj.GetId()) {
                break;
            }
        }

        return mapIndex;
    }

    /**
     * Enlarges a world box so that, when fitted to the UI rectangle, it lands inside the map
     * rectangle. Each side grows, in Mercator space, by the fraction of the map size by which the
     * UI rectangle extends past the map rectangle on that side. Returns null when inactive or the
     * map rectangle has no area; with either rectangle missing no margin is added.
     */
    private BoundingBox toVisibleBounds(BoundingBox bbWorld) {
        if (!isActived()) {
            return null;
        }

        double left_ratio = 0.0, bottom_ratio = 0.0, right_ratio = 0.0, top_ratio = 0.0;
        Rectangle uiRect = navContext.getUiVisibleRect();
        Rectangle mapRect = navContext.getMapVisibleRect();

        if (uiRect != null && mapRect != null) {
            int mapWidth = mapRect.getWidth();
            int mapHeight = mapRect.getHeight();

            if (mapWidth <= 0) {
                return null;
            }

            if (mapHeight <= 0) {
                return null;
            }

            // Example: UI top 0, map top 100 and map height 400 give top_ratio 0.25, so the box
            // grows by a quarter of its extent on that side.
            double d = mapRect.getTop() - uiRect.getTop();
            assert (d >= 0);
            top_ratio = d / mapHeight;

            d = (uiRect.getTop() + uiRect.getHeight() - mapRect.getTop() - mapHeight);
            assert (d >= 0);
            bottom_ratio = d / mapHeight;

            d = (mapRect.getLeft() - uiRect.getLeft());
            assert (d >= 0);
            left_ratio = d / mapWidth;

            d = (uiRect.getLeft() + uiRect.getWidth() - mapRect.getLeft() - mapWidth);
            assert (d >= 0);
            right_ratio = d / mapWidth;
        }

        Coordinates p1 = bbWorld.getPoint1();
        Coordinates p2 = bbWorld.getPoint2();

        double[] locLat1 = new double[1];
        double[] locLon1 = new double[1];
        double[] locLat2 = new double[1];
        double[] locLon2 = new double[1];

        NavMapUtil.mercatorForward(p1.getLatitude(), p1.getLongitude(), locLat1, locLon1);
        NavMapUtil.mercatorForward(p2.getLatitude(), p2.getLongitude(), locLat2, locLon2);

        double left = locLat1[0];
        double bottom = locLon1[0];
        double right = locLat2[0];
        double top = locLon2[0];

        double height = right - left;
        double width = top - bottom;

        // Can not deal with degenerate rectangles.
        assert (height > 0.);
        assert (width > 0.);

        top += width * top_ratio;
        bottom -= width * bottom_ratio;
        left -= height * left_ratio;
        right += height * right_ratio;

        double[] nav_lat1 = new double[1];
        double[] nav_lat2 = new double[1];
        double[] nav_lon1 = new double[1];
        double[] nav_lon2 = new double[1];
        NavMapUtil.mercatorReverse(left, bottom, nav_lat1, nav_lon1);
        NavMapUtil.mercatorReverse(right, top, nav_lat2, nav_lon2);

        return new BoundingBox(new Coordinates(nav_lat1[0], nav_lon1[0]), new Coordinates(
                nav_lat2[0], nav_lon2[0]));
    }

    /**
     * Truncates a polyline to a given distance (in meters)
     *
     * @param incompleteCoords populated list of coordinates that describes the path
     * @param truncateDistance desired distance to truncate
     * @return list of coordinates
     */
    private List<Coordinates> clipPolylineToDistance(List<Coordinates> incompleteCoords,
                                                     double truncateDistance) {
        // Returns null for a null list, a non-positive distance or a missing map; a polyline
        // shorter than the distance comes back whole.
        if (incompleteCoords == null || truncateDistance <= 0) {
            return null;
        }
        if (navContext == null) {
            return null;
        }
        if (navContext.getMapInterface() == null) {
            return null;
        }
        double dist;

        List<Coordinates> clippedCoords = new ArrayList<Coordinates>();

        double remainingDist = truncateDistance;
        Coordinates cord1 = null;
        // Walks the segments, adding each whole segment that fits in the remaining distance; the
        // first segment that does not fit ends the walk with one interpolated point.
        for (Coordinates coordinate : incompleteCoords) {
            if (cord1 == null) {
                cord1 = new Coordinates(coordinate.getLatitude(), coordinate.getLongitude());
                clippedCoords.add(cord1);
            } else {
                double cord1Lat = cord1.getLatitude();
                double cord1Lon = cord1.getLongitude();
                double cord2Lat = coordinate.getLatitude();
                double cord2Lon = coordinate.getLongitude();
                dist = NavMapUtil.losDistance(cord1Lat, cord1Lon, cord2Lat, cord2Lon, null);

                if (remainingDist >= dist) {
                    remainingDist -= dist;
                    clippedCoords.add(coordinate);

                    // Exactly zero left means the last vertex lies on the limit, so no
                    // interpolated point is needed.
                    if (0 == remainingDist) {
                        break;
                    }

                    cord1 = new Coordinates(coordinate.getLatitude(), coordinate.getLongitude());
                } else {
                    // Fraction of the segment still allowed, clamped to 0.1..0.9, which keeps the
                    // end point at least a tenth of a segment from either vertex. Example:
                    // segments of 50 m and 60 m with 90 m requested leave 40 m, fraction 0.67, so
                    // the last point lies two thirds along the second segment.
                    double partDist = remainingDist / dist;
                    if (partDist < 0.1) {
                        partDist = 0.1;
                    }
                    if (partDist > 0.9) {
                        partDist = 0.9;
                    }

                    double[] dx1 = new double[1];
                    double[] dy1 = new double[1];
                    double[] dx2 = new double[1];
                    double[] dy2 = new double[1];
                    NavMapUtil.mercatorForward(cord1Lat, cord1Lon, dx1, dy1);
                    NavMapUtil.mercatorForward(cord2Lat, cord2Lon, dx2, dy2);
                    // Interpolates linearly between the projected endpoints, so the cut is
                    // proportional in Mercator units rather than exact in meters.
                    double dx = dx1[0] * (1 - partDist) + dx2[0] * partDist;
                    double dy = dy1[0] * (1 - partDist) + dy2[0] * partDist;

                    double result_lat[] = new double[1];
                    double result_lon[] = new double[1];
                    NavMapUtil.mercatorReverse(dx, dy, result_lat, result_lon);
                    Coordinates cord = new Coordinates(result_lat[0], result_lon[0]);
                    clippedCoords.add(cord);
                    return clippedCoords;
                }
            }
        }
        return clippedCoords;
    }

    /**
     * A later registration for the same id replaces the earlier callback.
     */
    private void registerCameraCallback(int animationId,
                                        CameraAnimaionDoneCallback callback) {
        cameraCallbacks.put(animationId, callback);
    }

    /**
     * Moves the camera to dest_coord with the given heading. When fitting the avatar and the
     * target needs a zoom more than one level below the current one, it first animates 600 ms to
     * the avatar and a point 70% of the way, then the registered callback flies to the target at
     * navigation zoom and tilt; otherwise one 1000 ms move keeps zoom and tilt. Example: zoom 17.5
     * against a fitting zoom of 15.8 differs by 1.7, so the two-step path runs. avatarLocation
     * ends at the target.
     */
    private void animateAvatarTo(final Coordinates dest_coord, final float heading) {
        if (!isActived()) {
            return;//not activated.
        }
        NavigationMap mapInterface = navContext.getMapInterface();
        if (mapInterface == null) {
            return;
        }

        if (settings == null) {
            return;
        }

        // The first flight after activate starts from the last known position.
        if (avatarLocation == null) {
            avatarLocation = new Location(currentLocation);
        }

        Coordinates cord1 = new Coordinates(avatarLocation.getLatitude(), avatarLocation
                .getLongitude());
        BoundingBox bbWorld = new BoundingBox(cord1, dest_coord);
        // The avatar-to-target box is widened for the map area before asking the map for a fitting
        // camera; null skips to the single-step move.
        bbWorld = toVisibleBounds(bbWorld);
        if (bbWorld != null) {
            Rectangle rectangle = navContext.getUiVisibleRect();
            MapCameraParameters camera = mapInterface.getCameraByBoundingBox(
                    rectangle.getWidth(),
                    rectangle.getHeight(), bbWorld);
            if (camera != null) {
                if (zoomLevel - camera.getZoomLevel() > 1) {
                    double dlat = dest_coord.getLatitude()
                            - avatarLocation.getLatitude();
                    double dlon = dest_coord.getLongitude()
                            - avatarLocation.getLongitude();
                    double losDist = NavMapUtil.losDistance(dest_coord
                            .getLatitude(), dest_coord.getLongitude(), avatarLocation
                            .getLatitude(), avatarLocation.getLongitude(), null);
                    // coeff is 0.7 for any non-zero distance, placing the intermediate point 70%
                    // of the way from avatar to target.
                    double coeff = (losDist * 0.7) / losDist;
                    double midLng = avatarLocation.getLongitude() + coeff * dlon;
                    double midLat = avatarLocation.getLatitude() + coeff * dlat;

                    cord1 = new Coordinates(
                            avatarLocation.getLatitude(), avatarLocation.getLongitude());
                    Coordinates middleCoord = new Coordinates(midLat, midLng);
                    bbWorld = new BoundingBox(cord1, middleCoord);

                    bbWorld = toVisibleBounds(bbWorld);
                    camera = mapInterface.getCameraByBoundingBox(rectangle.getWidth(),
                            rectangle.getHeight(), bbWorld);

                    camera.setHeadingAngle(heading);
                    NavAnimationParameters ap = new NavAnimationParameters(0, 2, 600, 1);
                    ap.setAnimationId(ANIMATION_ID_BASE + animationCounter++);
                    registerCameraCallback(ap.getAnimationId(), new CameraAnimaionDoneCallback() {

                        @Override
                        public void onCameraAnimationDoneCallback(int animationId,
                                                                  NavAnimationStatus status) {

                            float angle;
                            float zoom;
                            if (navContext.getRouteOptions().isPedestrian()) {
                                angle = PEDESTRIAN_TILT;
                                zoom = PEDESTRIAN_ZOOM;
                            } else {
                                zoom = VEHICLE_ZOOM;
                                angle = VEHICLE_TILT;
                            }

                            MapCameraParameters cameraParams = new MapCameraParameters(
                                    new Coordinates(dest_coord.getLatitude(),
                                            dest_coord.getLongitude()),
                                    zoom, angle, heading);
                            mapInterface.lockCameraPosition(settings.isMapLocked());
                            mapInterface.setMapCamera(cameraParams,
                                    new NavAnimationParameters(0, 0, 600, 1));
                            if (avatarLocation != null) {
                                avatarLocation.setLatitude(dest_coord
                                        .getLatitude());
                                avatarLocation
                                        .setLongitude(dest_coord.getLongitude());
                            }
                        }
                    });
                    mapInterface.lockCameraPosition(settings.isMapLocked());
                    mapInterface.setMapCamera(camera, ap);
                    return;
                }
            }
        }

        // Single-step move passing -999 for zoom and tilt, the same pair updateNavCamera passes
        // when default values are not wanted.
        Coordinates cord2 = new Coordinates(dest_coord.getLatitude(),
                dest_coord.getLongitude());
        MapCameraParameters cameraParams = new MapCameraParameters(cord2,
                -999.0f, -999.0f,
                heading);
        mapInterface.lockCameraPosition(settings.isMapLocked());
        mapInterface.setMapCamera(cameraParams,
                new NavAnimationParameters(0, 0, 1000, 1));

        avatarLocation.setLatitude(dest_coord.getLatitude());
        avatarLocation.setLongitude(dest_coord.getLongitude());
    }

    /**
     * Makes maneuverID the current maneuver and the following one the next, or null at the list
     * end, and redraws the arrow. maneuverID must be below the maneuver count: with 5 maneuvers,
     * ID 4 is taken with no next maneuver, so no arrow is drawn, and ID 5 returns at once. With
     * showManeuverArrow set, the camera then flies to the last point of the current maneuver's
     * polyline, heading along its last segment.
     */
    private void onManeuverChanged(ManeuverList maneuverList, int maneuverID) {
        if (maneuverList == null) {
            return;//not ready
        }

        if (maneuverID < 0) {
            return;
        }

        int nextIndex = maneuverID + 1;
        int count = maneuverList.getNumberOfManeuvers();
        if (count < nextIndex) {
            return;
        }

        currentManeuver = maneuverList.getManeuver(maneuverID);
        if (currentManeuver == null) {
            return;
        }
        if (currentManeuver.getPolyline().length == 0) {
            return;
        }

        nextManeuver = null;
        if (nextIndex < count) {
            nextManeuver = maneuverList.getManeuver(nextIndex);
        }
        drawManeuverArrow();
        if (showManeuverArrow) {
            Coordinates[] maneuverPoly = currentManeuver.getPolyline();
            if (maneuverPoly.length < 2) {
                return;
            }

            Coordinates nextCoord1 = maneuverPoly[maneuverPoly.length - 2];
            final Coordinates nextCoord2 = maneuverPoly[maneuverPoly.length - 1];
            double head = headingDegrees(nextCoord1.getLatitude(), nextCoord1.getLongitude(),
                    nextCoord2.getLatitude(), nextCoord2.getLongitude());
            animateAvatarTo(nextCoord2, (float) head);
        }
    }

    /**
     * Replaces the pins with a start flag at origin and an end flag at destination, each anchored
     * near the bottom centre of its bitmap and using the same image when selected. It also sets
     * the destination field from the origin's location; inside this method the destination
     * parameter hides that field.
     */
    private void updateRoutePins(Place origin, Place destination) {
        Context context = navContext.getContext();
        NavigationMap mapInterface = navContext.getMapInterface();
        if (context == null) {
            return;
        }

        if (mapInterface == null) {
            return;
        }

        mapInterface.removePin();

        if (origin != null) {
            this.destination = origin.getLocation();
            if (this.destination != null) {
                Bitmap flagBitmap = BitmapFactory.decodeResource(
                        context.getResources(),
                        R.drawable.com_evridor_navui_start_flag);
                NavPinImageInfo imInfo = new NavPinImageInfo().bitmap(
                        flagBitmap).pinAnchor(0.5f, 0.95f);
                NavPinImageInfo selectedInfo = new NavPinImageInfo().bitmap(
                        flagBitmap).pinAnchor(0.5f, 0.95f);
                NavPinParameters pinParam = new NavPinParameters(origin,
                        imInfo, selectedInfo, true);
                startPin = mapInterface.addPin(pinParam);
            }
        }

        if (destination != null) {
            if (destination.getLocation() != null) {
                Bitmap flagBitmap = BitmapFactory.decodeResource(
                        context.getResources(),
                        R.drawable.com_evridor_navui_end_flag);
                NavPinImageInfo imInfo = new NavPinImageInfo().bitmap(
                        flagBitmap).pinAnchor(0.5f, 0.95f);
                NavPinImageInfo selectedInfo = new NavPinImageInfo().bitmap(
                        flagBitmap).pinAnchor(0.5f, 0.95f);
                NavPinParameters pinParam = new NavPinParameters(destination,
                        imInfo, selectedInfo, true);
                endPin = mapInterface.addPin(pinParam);
            }
        }
    }

    /**
     * Recolours an already drawn route with segments extrapolated from trafficEvents at z-order
     * 17, then reselects it so it regains the selected z-order and flag. Null events and routes
     * without a polyline are ignored.
     */
    private void updateTrafficOnRoute(RouteInformation route,
                                      List<TrafficEvent> trafficEvents) {
        NavigationMap map = navContext.getMapInterface();
        if (route != null && map != null && settings != null) {
            if (trafficEvents == null) {
                return;
            }

            List<Coordinates> points = new ArrayList<Coordinates>();
            List<ColorSegment> segs = new ArrayList<ColorSegment>();
            NavMapUtil.ExtrapolateTrafficPolyline(trafficEvents,
                    route.getPolyline(), points, segs);
            NavPolyline polyline = routePolylines.get(route);
            if (polyline != null) {
                polyline.updatePolylineTraffic(points, segs, 17);
                selectRoute(route);
            }
        }
    }

    /**
     * Clears compassReady, then applies the compass setting: when enabled the compass is shown
     * 1600 ms later through the handler, reading settings at that time; when disabled it is hidden
     * at once. compassReady is set after either.
     */
    private void refreshCompass(final NavuiContext navuiContext) {
        if (!isActived()) {
            return;
        }
        compassReady = false;
        Runnable starter = new Runnable() {
            @Override
            public void run() {
                MapSettings settings = navuiContext.getMapSettings();
                updateCompass(settings.isCompassEnable());
                compassReady = true;
            }
        };
        MapSettings settings = navuiContext.getMapSettings();
        if (settings.isCompassEnable()) {
            assert handler != null;
            handler.postDelayed(starter, 1600);
        } else {
            handler.removeCallbacks(starter);
            updateCompass(settings.isCompassEnable());
            compassReady = true;
        }
    }

    /**
     * Centres the locked navigation camera on currentLocation with the avatar anchored near the
     * bottom of the visible UI, or at its vertical middle for pedestrians. A valid animationID
     * with a callback makes it a tracked 1000 ms animation; otherwise it is passed without
     * animation parameters.
     */
    private void updateNavCamera(boolean useAnimationDefaultValue, int animationID,
                                 CameraAnimaionDoneCallback callback) {
        boolean isPedestrian;

        if (!isActived()) {
            return;
        }

        NavigationMap mapInterface = navContext.getMapInterface();
        isPedestrian = navContext.getRouteOptions().isPedestrian();

        if (settings != null) {
            if (mapInterface == null) {
                return;
            }
            if (settings.isUsingNavCamera()) {
                if (settings.isMapLocked()) {
                    float bearing = (float) currentLocation.getHeading();
                    // Before the route is first joined, off route with no detour requested, a
                    // vehicle camera faces the destination field instead of the GPS heading.
                    if ((!onRoute && !detourRequested) && autoCamera && !isPedestrian
                            && destination != null) {
                        bearing = (float) headingDegrees(
                                currentLocation.getLatitude(),
                                currentLocation.getLongitude(),
                                destination.getLatitude(),
                                destination.getLongitude()
                        );
                    }
                    float angle, zoom;
                    // A tracked move, or a call asking for default values, gets the preset pair;
                    // only other calls get the -999 pair.
                    if (!useAnimationDefaultValue && (animationID < ANIMATION_ID_BASE ||
                            callback == null)) {
                        zoom = -999.0f;
                        angle = -999.0f;
                    } else {
                        if (isPedestrian) {
                            angle = PEDESTRIAN_TILT;
                            zoom = PEDESTRIAN_ZOOM;
                        } else {
                            zoom = VEHICLE_ZOOM;
                            angle = VEHICLE_TILT;
                        }

                        // A stored camera for the identity overrides the preset pair only when the
                        // transit is temporary, or remain with the previous identity matching the
                        // current one ignoring case.
                        if (cameraTransit.isTemporary()
                                || (cameraTransit.isRemain() && settings.getIdentity() != null
                                && settings.getIdentity().equalsIgnoreCase(identity))) {
                            MapCameraParameters cameraParams = cameraByIdentity.get(settings
                                    .getIdentity());
                            if (cameraParams != null) {
                                angle = cameraParams.getTiltAngle();
                                zoom = cameraParams.getZoomLevel();
                            }
                        }
                    }

                    NavAnimationParameters alp = null;
                    Rectangle uiRect = navContext.getUiVisibleRect();
                    Rectangle mapRect = navContext.getMapVisibleRect();
                    // Example: a map rectangle at left 0 and width 800 in a UI rectangle at left
                    // 0, top 0, height 1200, with 200 px from avatar to screen bottom, gives
                    // anchor (400, 1000); a pedestrian gets y 600.
                    int anchor_x = (mapRect.getWidth() >> 1) + mapRect.getLeft()
                            - uiRect.getLeft();
                    int anchor_y = (uiRect.getTop() + uiRect.getHeight())
                            - navContext.getAvatarToScreenBottom();
                    if (isPedestrian) {
                        anchor_y = ((uiRect.getTop() + uiRect.getHeight()) >> 1);
                    }

                    if (animationID >= ANIMATION_ID_BASE && callback != null) {
                        alp = new NavAnimationParameters(0, 0, CAMERA_ANIMATION_MS, 1);
                        alp.setAnimationId(animationID);
                        registerCameraCallback(animationID, callback);

                    }

                    // Pedestrian mode puts the bearing into the location's heading and keeps the
                    // camera bearing at 0.
                    if (isPedestrian) {
                        currentLocation.setHeading(bearing);
                        bearing = 0.0f;
                    }

                    Coordinates centerCoor = new Coordinates(currentLocation.getLatitude(),
                            currentLocation.getLongitude());
                    NavCameraParameters ncp = new NavCameraParameters(
                            new Point(anchor_x, anchor_y), uiRect.getWidth(),
                            uiRect.getHeight(), centerCoor, zoom, angle, bearing);
                    mapInterface.enableReferenceCenter(true);
                    // While a tracked camera move is in flight, updates are skipped so they do not
                    // interrupt it.
                    if (!avatarLocked) {
                        Location referenceLocation = new Location();
                        referenceLocation = currentLocation;
                        referenceLocation.setAccuracy(0);//no animation.
                        mapInterface
                                .setAvatarLocationAndCameraPosition(referenceLocation, ncp, alp);
                    }
                    // Locks the avatar until activate's callback clears it; during recalculation
                    // it is not locked.
                    if (animationID >= ANIMATION_ID_BASE && callback != null
                            && !navContext.isInRecalculating()) {
                        avatarLocked = true;
                    }
                }
            }

            // Unlocked map with fixed GPS: only the avatar moves, not the camera.
            if (settings.isUsingNavFixedGps() && !settings.isMapLocked()) {
                //A fixed avatar location, update new location without NK animation
                if (avatarLocked) {
                    return;
                }
                Location referenceLocation = new Location();
                referenceLocation = currentLocation;
                referenceLocation.setAccuracy(0);
                mapInterface.setAvatarLocation(referenceLocation);
                avatarLocked = false;
            }
        }
    }

    /**
     * Places pins from the first route's origin to the context destination; all routes share them.
     */
    private void showOriginToDestination(RouteInformation[] routeInforations) {
        if (!isActived()) {
            return;
        }
        if (routeInforations == null) {
            return;
        }

        if (routeInforations.length <= 0) {
            return;
        }

        updateRoutePins(routeInforations[0].getOrigin(), navContext.getDestination());
    }

    /**
     * Fits the camera to the union of the routes' bounding boxes, skipping routes without one, and
     * stores the resulting camera under the settings identity for isSameCamera. Example: boxes
     * (10,20)-(11,21) and (10.5,19)-(12,20.5) give (10,19)-(12,21). An id from ANIMATION_ID_BASE
     * up with a callback makes the 1000 ms move tracked; id 0 with null is untracked.
     */
    private void zoomToRoutes(RouteInformation[] routeInfos, int animationID,
                              CameraAnimaionDoneCallback callback) {

        if (routeInfos == null)
            return;

        if (routeInfos.length <= 0)
            return;

        double latmax = -Double.MAX_VALUE;
        double latmin = Double.MAX_VALUE;
        double lngmin = Double.MAX_VALUE;
        double lngmax = -Double.MAX_VALUE;
        for (RouteInformation routeInfo : routeInfos) {
            BoundingBox bb = routeInfo.getBoundingBox();
            if (bb != null) {
                Coordinates origin = bb.getPoint1();
                Coordinates dest = bb.getPoint2();

                latmin = Math.min(origin.getLatitude(), latmin);
                latmin = Math.min(dest.getLatitude(), latmin);
                lngmin = Math.min(origin.getLongitude(), lngmin);
                lngmin = Math.min(dest.getLongitude(), lngmin);

                latmax = Math.max(origin.getLatitude(), latmax);
                latmax = Math.max(dest.getLatitude(), latmax);
                lngmax = Math.max(origin.getLongitude(), lngmax);
                lngmax = Math.max(dest.getLongitude(), lngmax);
            }
        }

        // No route had a box, so there is nothing to fit.
        if (Double.MAX_VALUE == latmin || Double.MAX_VALUE == lngmin) {
            return;
        }

        if (-Double.MAX_VALUE == latmax || -Double.MAX_VALUE == lngmax) {
            return;
        }

        NavigationMap mapInterface = navContext.getMapInterface();
        BoundingBox bounds = new BoundingBox(new Coordinates(latmin,
                lngmin), new Coordinates(latmax, lngmax));

        if (mapInterface != null && bounds != null) {
            NavAnimationParameters alp = new NavAnimationParameters(0, 0,
                    CAMERA_ANIMATION_MS, 1);
            if (animationID >= ANIMATION_ID_BASE && callback != null) {
                alp.setAnimationId(animationID);
                registerCameraCallback(animationID, callback);
            }

            Rectangle mapRect = navContext.getMapVisibleRect();
            View wc = navuiContext.getWidgetContainer();
            Rectangle wcRect = new Rectangle(0, 0, wc.getWidth(), wc.getHeight());
            // Offset of the map rectangle's centre from the widget container's centre, passed to
            // moveCamera; a map rectangle spanning the whole container gives 0.
            int centerX = mapRect.getLeft() + mapRect.getWidth() / 2
                    - wcRect.getWidth() / 2;
            int centerY = mapRect.getTop() + mapRect.getHeight() / 2
                    - wcRect.getHeight() / 2;
            MapCameraParameters camera = mapInterface.moveCamera(wcRect.getWidth(),
                    wcRect.getHeight(), mapRect.getWidth(), mapRect.getHeight(),
                    bounds, alp, centerX, centerY);
            if (settings != null) {
                if (settings.getIdentity() != null) {
                    routeCameras.put(settings.getIdentity(), camera);
                }
            }
        }
    }

    /**
     * Replaces all route polylines with one per route, coloured from its traffic events at z-order
     * 17, and records the polyline and events per route. A route whose traffic colour text is
     * empty gets one segment over all its points instead. The route that is the chosen route by
     * reference is selected, and a new click listener is set on the map.
     */
    private void drawRoutes(RouteInformation[] routeInfos, boolean showProgress) {
        NavigationMap mapInterface = navContext.getMapInterface();
        if (routeInfos == null || mapInterface == null) {
            return;
        }

        List<Coordinates> coords = new ArrayList<Coordinates>();
        List<ColorSegment> segs = new ArrayList<ColorSegment>();

        // Earlier polylines are removed first, which also drops the selection, so redrawing does
        // not stack duplicates.
        removeAllRoutes();

        RouteInformation cursorObj = navContext.getChosenRoute();

        for (RouteInformation routeInfo : routeInfos) {
            // The lists are reused across routes, so they are emptied first.
            coords.clear();
            segs.clear();

            List<TrafficEvent> events = routeInfo.getTrafficEvents();

            // get color segments
            NavMapUtil.ExtrapolateTrafficPolyline(events,
                    routeInfo.getPolyline(), coords, segs);
            String text = routeInfo.getTrafficColor();
            if (StringUtil2.isEmpty(text)) {
                segs.clear();
                segs.add(new ColorSegment(coords.size(), 0));
            }

            // Routes for which the map returns no polyline are not recorded, so later routes move
            // up one index.
            NavPolyline polyline = mapInterface.addRoute(coords, segs, 17);
            if (polyline != null) {
                routePolylines.put(routeInfo, polyline);
                routeTrafficEvents.put(routeInfo, events);

                if (cursorObj == routeInfo) {
                    selectRoute(routeInfo);
                }
            }

        }

        // add polyline click listener
        PolylineSelectionListener listener = new PolylineSelectionListener();
        mapInterface.setOnPolylineClickListener(listener);
    }

    /**
     * Keeps the route bubbles in step. Null or single-route input, or a missing map or context,
     * hides them and also clears the marks unless only positions were asked for. isPositionOnly
     * re-projects the existing marks' label points by index; otherwise marks are rebuilt and
     * shown, titled with travel time, or with current/detour numbering when isPointForDestPOI is
     * set.
     */
    private void updateRouteMarks(RouteInformation[] routeInfos, boolean isPositionOnly,
                                  boolean isPointForDestPOI) {
        NavigationMap mapInterface = navContext.getMapInterface();
        Context context = navContext.getContext();
        if (routeInfos == null ||
                routeInfos.length == 1 ||
                mapInterface == null ||
                context == null) {

            bubbleWidget.hide();
            if (!isPositionOnly) {
                bubbleWidget.onMarksUpdated(null);
            }

            return;
        }

        if (isPositionOnly) {
            // update the place mark positions
            for (int i = 0; i < routeInfos.length; i++) {
                if (placemarks.size() > i) {
                    Point location = mapInterface
                            .toScreenLocation(routeInfos[i].getLabelPoint());
                    placemarks.get(i).setPosition(location);
                }
            }

            bubbleWidget.onMarksPosition(placemarks);
        } else {
            placemarks.clear();

            int count = 0;
            for (RouteInformation routeInfo : routeInfos) {
                String title;
                if (isPointForDestPOI) {
                    if (navContext.getActiveRoute() == routeInfo) {
                        title = context
                                .getString(R.string.com_evridor_navui_current);
                    } else {
                        // Detours are numbered in order, skipping the active route: routes
                        // [detour, active, detour] get the detour text with 1, the current text,
                        // then the detour text with 2.
                        count++;
                        title = context
                                .getString(R.string.com_evridor_navui_detour)
                                + " " + count;
                    }
                } else {
                    title = TripUtils.getTimeText(context, routeInfo);
                }
                Placemark placemark = new Placemark(mapInterface.toScreenLocation(routeInfo
                        .getLabelPoint()), title, "");

                placemarks.add(placemark);
            }

            bubbleWidget.onMarksUpdated(placemarks);
            bubbleWidget.show();
        }
    }

    /**
     * True only when heading and tilt match modulo 360, zoom matches exactly and both camera
     * positions project to the same screen pixel; headings 370 and 10 compare equal. False without
     * a map or a stored route-fit camera for the identity.
     */
    private boolean isSameCamera(MapCameraParameters camera) {
        NavigationMap mapInterface = navContext.getMapInterface();
        MapCameraParameters myCamera = routeCameras.get(settings.getIdentity());
        if (mapInterface == null) {
            return false;
        }

        if (myCamera == null || myCamera.getPosition() == null) {
            return false;
        }

        Point a = mapInterface.toScreenLocation(myCamera.getPosition());
        Point b = mapInterface.toScreenLocation(camera.getPosition());
        if ((myCamera.getHeadingAngle() % 360.0f) == (camera.getHeadingAngle() % 360.0f) && (
                myCamera.getTiltAngle() % 360.0f
        ) == (camera.getTiltAngle() % 360.0f) && myCamera.getZoomLevel() == camera.getZoomLevel()
                && a.getX() == b.getX() && a.getY() == b
                .getY()
                ) {
            return true;
        }

        return false;
    }

    /**
     * Pedestrian routes use the pedestrian mode; other routes take the mode from settings.
     */
    private void updatePolylineModes() {
        if (!isActived()) {
            return;
        }

        if (settings == null || routePolylines.isEmpty()) {
            return;
        }

        for (NavPolyline polyline : routePolylines.values()) {
            polyline.setCurrentMode(navContext.getRouteOptions().isPedestrian() ?
                    NavPolyline.NavigationMode.PEDESTRIAN :
                    settings.polylinesMode());
        }
    }

    /**
     * Shows the whole trail on pedestrian routes and clears it otherwise.
     */
    private void updateBreadCrumbs() {
        if (!isActived()) {
            return;
        }

        if (settings == null) {
            return;
        }

        if (navContext.getRouteOptions().isPedestrian()) {
            breadCrumbTrail.showAll(true);
        } else {
            breadCrumbTrail.clear();
        }
    }

    /**
     * Builds a fresh trail on each onActivate when a map exists.
     */
    private void createBreadCrumbTrail() {
        if (!isActived()) {
            return;
        }

        NavigationMap mapInterface = navContext.getMapInterface();
        if (mapInterface == null) {
            return;
        }

        breadCrumbTrail = new BreadCrumbTrail(navContext, mapInterface, 5, 10.0);
    }

    /**
     * Removes the maneuver and u-turn arrows in one call and forgets both.
     */
    private void removeManeuverArrows() {
        if (navContext == null) {
            return;//not ready
        }

        NavigationMap mapInterface = navContext.getMapInterface();
        if (mapInterface == null) {
            return;//not ready
        }

        List<NavPolyline> arrows = new ArrayList<NavPolyline>();
        if (maneuverArrow != null) {
            arrows.add(maneuverArrow);
        }

        if (uturnArrow != null) {
            arrows.add(uturnArrow);
        }

        if (arrows.size() > 0) {
            mapInterface.removeRoutes(arrows.toArray(new NavPolyline[arrows.size()]));
            maneuverArrow = null;
            uturnArrow = null;
        }
    }

    /**
     * Removes every route polyline, clears both per-route maps together so they stay in step, and
     * drops the selection.
     */
    private void removeAllRoutes() {
        NavigationMap mapInterface = navContext.getMapInterface();
        if (mapInterface == null || routePolylines.isEmpty()) {
            return;
        }

        Collection<NavPolyline> values = routePolylines.values();
        mapInterface.removeRoutes(values.toArray(new NavPolyline[values.size()]));
        routePolylines.clear();
        routeTrafficEvents.clear();

        selectedPolyline = null;
    }

    /**
     * Removes the highlight polyline, if any, and forgets it.
     */
    private void removeHighlightRoute() {
        NavigationMap mapInterface = navContext.getMapInterface();
        if (mapInterface == null) {
            return;
        }

        if (highlightPolyline != null) {
            List<NavPolyline> stack = new ArrayList<NavPolyline>();
            stack.add(highlightPolyline);
            mapInterface.removeRoutes(stack.toArray(new NavPolyline[stack.size()]));
            highlightPolyline = null;
        }
    }

    /**
     * Removes from the map and both per-route maps every route that is not the context's active
     * route, compared by reference. The active route's polyline is kept, set invisible, made the
     * selected polyline and given the selected z-order and the pedestrian or settings mode. Does
     * nothing when either map is empty.
     */
    private void removeInactiveRoutes() {
        if (routePolylines.isEmpty() || routeTrafficEvents.isEmpty()) {
            return;
        }

        NavigationMap mapInterface = navContext.getMapInterface();
        MapSettings settings = navContext.getMapSettings();
        List<NavPolyline> removeList = new ArrayList<NavPolyline>();

        RouteInformation activeRoute = navContext.getActiveRoute();

        for (Iterator<Map.Entry<RouteInformation, NavPolyline>> it = routePolylines
                .entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<RouteInformation, NavPolyline> se = it.next();
            if (activeRoute == se.getKey()) {
                se.getValue().setVisible(false);
                selectedPolyline = se.getValue();
            } else {
                it.remove();

                removeList.add(se.getValue());

                routePolylines.remove(se.getKey());
                routeTrafficEvents.remove(se.getKey());
            }
        }

        if (navContext.getRouteOptions().isPedestrian()) {
            selectedPolyline.setCurrentMode(NavPolyline.NavigationMode.PEDESTRIAN);
        } else {
            selectedPolyline.setCurrentMode(settings.polylinesMode());
        }
        selectedPolyline.setZOrder(SELECTED_Z_ORDER);
        selectedPolyline.setSelected(true);

        // Dropped polylines are removed from the map in a single call after the loop.
        if (mapInterface != null && !removeList.isEmpty()) {
            NavPolyline polyline[] = new NavPolyline[removeList.size()];
            mapInterface.removeRoutes(removeList.toArray(polyline));
        }
    }

    /**
     * Replaces the arrows for the current maneuver. Its polyline is reversed, clipped to the last
     * ARROW_LOOKAHEAD_METERS before the maneuver point and reversed back; the next maneuver's
     * polyline is clipped from its start. A u-turn gets two arrows, one per part; any other
     * maneuver gets one arrow over both parts joined. Needs both maneuvers and the arrow setting
     * on.
     */
    private void drawManeuverArrow() {
        if (!isActived()) {
            return;
        }

        NavigationMap mapInterface;

        removeManeuverArrows();

        boolean show = settings.isManeuverArrowVisible();
        if (currentManeuver == null || nextManeuver == null) {
            return;
        }

        if (!show) {
            return;
        }

        List<Coordinates> currentManeuverCoords = new ArrayList<Coordinates>(Arrays
                .asList(currentManeuver.getPolyline()));
        Collections.reverse(currentManeuverCoords);

        List<Coordinates> currentManeuverClipping = clipPolylineToDistance(currentManeuverCoords,
                ARROW_LOOKAHEAD_METERS);

        if (currentManeuverClipping == null) {
            return;
        }

        Collections.reverse(currentManeuverClipping);

        List<Coordinates> nextManeuverCoords = new ArrayList<Coordinates>(Arrays
                .asList(nextManeuver.getPolyline()));

        // Length taken from the next maneuver depends on the straight-line distance between its
        // first and last points: above 46 m it is 46; over 23 and up to 46 m it is that distance
        // minus 23; up to 23 m it is 23. Example: 30 m gives 7 m, 10 m gives 23 m.
        double uturnAdditionalDistance;
        if (nextManeuverCoords != null && nextManeuverCoords.size() > 0) {
            double dist = NavMapUtil.losDistance(nextManeuverCoords.get(0).getLatitude(),
                    nextManeuverCoords.get(0).getLongitude(),
                    nextManeuverCoords.get(nextManeuverCoords.size() - 1).getLatitude(),
                    nextManeuverCoords.get(nextManeuverCoords.size() - 1).getLongitude(),
                    null);

            if (dist <= UTURN_SEARCH_METERS) {
                if (dist > UTURN_SEARCH_METERS / 2) {
                    uturnAdditionalDistance = dist - UTURN_SEARCH_METERS / 2;
                }
                else {
                    uturnAdditionalDistance = UTURN_SEARCH_METERS / 2;
                }
            } else {
                uturnAdditionalDistance = UTURN_SEARCH_METERS;
            }
        } else {
            uturnAdditionalDistance = UTURN_SEARCH_METERS;
        }

        List<Coordinates> nextManeuverClipping = clipPolylineToDistance(nextManeuverCoords,
                uturnAdditionalDistance);

        if (nextManeuverClipping == null) {
            return;
        }

        mapInterface = navContext.getMapInterface();

        if (mapInterface == null) {
            return;
        }

        if (settings == null) {
            return;
        }

        // The second u-turn arrow uses a line width one larger and a head length of 9.
        if (currentManeuver.getManeuverCode() == Maneuver.ManeuverCode.U_TURN) {
            if (currentManeuverClipping.size() > 0) {
                maneuverArrow = mapInterface
                        .addManeuverArrow(new ManeuverArrowParameters(
                                currentManeuverClipping,
                                ARROW_COLOR,
                                ARROW_LINE_WIDTH,
                                ARROW_SHAFT_WIDTH,
                                ARROW_HEAD_WIDTH,
                                ARROW_HEAD_LENGTH,
                                true,
                                false));
            }

            if (nextManeuverClipping.size() > 0) {
                uturnArrow = mapInterface
                        .addManeuverArrow(new ManeuverArrowParameters(
                                nextManeuverClipping,
                                ARROW_COLOR,
                                ARROW_LINE_WIDTH + 1,
                                ARROW_SHAFT_WIDTH,
                                ARROW_HEAD_WIDTH,
                                9,
                                true,
                                true));
            }
        } else {
            // The clipped next maneuver follows the current part, so one arrow runs through the
            // maneuver point.
            currentManeuverClipping.addAll(nextManeuverClipping);
            if (currentManeuverClipping.size() > 0) {
                maneuverArrow = mapInterface
                        .addManeuverArrow(new ManeuverArrowParameters(
                                currentManeuverClipping,
                                ARROW_COLOR,
                                ARROW_LINE_WIDTH,
                                ARROW_SHAFT_WIDTH,
                                ARROW_HEAD_WIDTH,
                                ARROW_HEAD_LENGTH,
                                false,
                                false
                        ));
            }
        }
    }

    /**
     * Map scale at the middle of the latitude range covered by both maneuvers' bounding boxes, or
     * -1 when the map or either maneuver is missing. Example: latitudes spanning 40.0 to 40.2 give
     * 40.1.
     */
    private double currentMetersPerPixel() {
        if (navContext == null) {
            return -1.0;
        }
        NavigationMap mapInterface = navContext.getMapInterface();
        if (mapInterface == null) {
            return -1.0;
        }
        double latavg = 0;
        if (currentManeuver != null) {
            if (nextManeuver == null) {
                return -1.0;
            }
            BoundingBox bb1 = currentManeuver.getBoundingBox();
            BoundingBox bb2 = nextManeuver.getBoundingBox();

            Coordinates p1, p2;
            double lat1a, lat1b, lat2a, lat2b;

            p1 = bb1.getPoint1();
            p2 = bb1.getPoint2();

            lat1a = p1.getLatitude();
            lat1b = p2.getLatitude();

            p1 = bb2.getPoint1();
            p2 = bb2.getPoint2();

            lat2a = p1.getLatitude();
            lat2b = p2.getLatitude();

            double minLat = Math.min(Math.min(lat1a, lat1b), Math.min(lat2a, lat2b));

            double maxLat = Math.max(Math.max(lat1a, lat1b), Math.max(lat2a, lat2b));

            latavg = (minLat + maxLat) / 2.0;

        } else {
            return -1.0;
        }
        return mapInterface.metersPerPixel(latavg);
    }

    /**
     * Adds currentLocation to the trail, only on pedestrian routes, outside lifecycle state NONE
     * and with a map.
     */
    private void storeBreadCrumb() {
        if (!isActived() || !navContext.getRouteOptions().isPedestrian()) {
            return;
        }

        if (currentLocation == null) {
            return;
        }

        if (navContext.getLifecycleState() == LifecycleState.NONE) {
            return;
        }

        NavigationMap mapInterface = navContext.getMapInterface();

        if (mapInterface == null) {
            return;
        }

        breadCrumbTrail.storeNewPosition(currentLocation);
    }

    /**
     * Refills trail dots only once the zoom has moved a whole level or more since the last refill.
     * Example: last 16, now 16.8 returns early; now 17.0 refills. lastZoom is updated even when
     * the route is not pedestrian.
     */
    private void refillBreadCrumbs() {
        NavigationMap mapInterface = navContext.getMapInterface();

        if (mapInterface == null) {
            return;
        }

        if (lastZoom + 1 > zoomLevel && lastZoom - 1 < zoomLevel) {
            return;
        }

        if (navContext.getRouteOptions().isPedestrian()) {
            breadCrumbTrail.refillDots();
        }

        lastZoom = zoomLevel;
    }

    /**
     * Publishes the new zoom to the context and lets the breadcrumbs refill.
     */
    private void onZoomChanged() {
        if (!isActived()) {
            return;
        }

        navContext.setCurrentZoomLevel(zoomLevel);
        refillBreadCrumbs();
    }

    /**
     * Ground distance in meters covered by CLICK_OFFSET_PX to the right of the location at the
     * current zoom, truncated to int; falls back to the location's accuracy without a map or when
     * the result is 0 or less.
     */
    private int getScreenRadiusMeters(Location location) {
        NavigationMap mapInterface = navContext.getMapInterface();
        if (mapInterface == null) {
            return location.getAccuracy();
        }

        Point screenLocation = mapInterface.toScreenLocation(new Coordinates(location
                .getLatitude(), location.getLongitude()));
        screenLocation.setX(screenLocation.getX() + CLICK_OFFSET_PX);

        Coordinates locationFarRight = mapInterface.fromScreenLocation(screenLocation);

        int result = (int) NavMapUtil.losDistance(location.getLatitude(), location
                .getLongitude(), locationFarRight.getLatitude(), locationFarRight
                .getLongitude(), null);

        if (result <= 0) {
            result = location.getAccuracy();
        }

        return result;
    }

    /**
     * Applies the pedestrian or settings mode to every route polyline, then raises and marks the
     * one keyed by selectionRouteObj, by reference, and lowers the rest to 17. Its index goes to
     * the bubble widget and out as NEW_ROUTE_SELECTED only when a bubble widget is set. A null or
     * undrawn route leaves every polyline unselected.
     */
    private void selectRoute(RouteInformation selectionRouteObj) {
        MapSettings settings = navContext.getMapSettings();
        if (routePolylines == null || routePolylines.isEmpty()) {
            return;
        }

        if (settings == null) {
            return;
        }
        for (Map.Entry<RouteInformation, NavPolyline> sp : routePolylines
                .entrySet()) {
            if (navContext.getRouteOptions().isPedestrian()) {
                sp.getValue().setCurrentMode(NavPolyline.NavigationMode.PEDESTRIAN);
            } else {
                sp.getValue().setCurrentMode(settings.polylinesMode());
            }
            if (selectionRouteObj == sp.getKey()) {
                selectedPolyline = sp.getValue();
                sp.getValue().setZOrder(SELECTED_Z_ORDER);
                sp.getValue().setSelected(true);
                int mapIndex = findGraphicIndex(routePolylines, sp.getValue());
                if (mapIndex != -1) {
                    if (bubbleWidget != null) {
                        bubbleWidget.onBubbleSelected(mapIndex);
                        sendEvent(EventID.NEW_ROUTE_SELECTED, new Object[]{mapIndex});
                    }
                }
            } else {
                sp.getValue().setSelected(false);
                sp.getValue().setZOrder(17);
            }
        }
    }

    /**
     * Redraws after new routes arrive. isBubbleEnable marks the routes as recalculated by setting
     * detourRequested and leaves the marks alone; otherwise marks are rebuilt first, titled for
     * detours when isDestPOI is set. Pins, polylines and modes are then renewed, and the maneuver
     * arrow is redrawn unless isDestPOI.
     */
    private void refreshRoutes(RouteInformation[] routes, boolean isBubbleEnable,
                               boolean isDestPOI) {
        if (isBubbleEnable) {
            detourRequested = true;
        } else {
            updateRouteMarks(routes, false, isDestPOI);
        }

        removeManeuverArrows();
        showOriginToDestination(routes);
        drawRoutes(routes, isBubbleEnable);
        updatePolylineModes();
        if (!isDestPOI) {
            drawManeuverArrow();
        }
    }

    /**
     * Places the compass centre from the top-right margins of the UI rectangle: x is its width
     * minus the right margin minus half the compass width, y is the top position plus half its
     * height. Example: width 1080, margin 40 and a 96 px compass give x 992. Outside landscape, a
     * known header height replaces the top position with header height plus padding.
     */
    private void updateCompass(boolean enable) {
        if (!isActived()) {
            return;
        }

        Rectangle uiRect = navContext.getUiVisibleRect();
        NavigationMap map = navContext.getMapInterface();
        if (map == null) {
            return;
        }

        if (uiRect == null) {
            return;
        }

        int transY = uiRect.getTop() + navuiContext.getContext().getResources()
                .getDimensionPixelSize(R.dimen.com_evridor_navui_compass_position_margintop);
        int transX = navuiContext.getContext().getResources()
                .getDimensionPixelSize(R.dimen.com_evridor_navui_compass_position_marginright);
        int width = navuiContext.getContext().getResources()
                .getDimensionPixelSize(R.dimen.com_evridor_navui_compass_size_width);
        int height = navuiContext.getContext().getResources()
                .getDimensionPixelSize(R.dimen.com_evridor_navui_compass_size_height);
        int padding = navuiContext.getContext().getResources()
                .getDimensionPixelSize(R.dimen.com_evridor_navui_compass_padding);
        if (navContext.getContext().getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE) {
            transY = headerHeight == 0 ? transY : headerHeight + padding;
        }
        map.setCompassStateAndPosition(enable,
                uiRect.getWidth() - transX - width / 2, transY + height / 2);

    }

    /**
     * Switches every route polyline to night or day styling, then reapplies modes and the chosen
     * route's selection.
     */
    private void applyNightMode(final boolean isNight) {
        if (!isActived()) {
            return;
        }

        if (settings != null && !routePolylines.isEmpty()) {
            for (NavPolyline polyline : routePolylines.values()) {
                polyline.setCurrentNightMode(isNight);
            }
        }

        updatePolylineModes();
        selectRoute(navContext.getChosenRoute());
    }

    /**
     * Re-fits the camera by zooming type when forced or when the orientation differs from the
     * recorded one, hiding the compass meanwhile. If tracked animations are pending, the work is
     * deferred under ANIMATION_ID_BASE and runs when the next of them finishes; otherwise it runs
     * at once. The work restores the compass, zooms unless zoomingInProgress, records the
     * orientation and moves bubble marks.
     */
    private void zoomToAllRoutes(boolean mustZoom) {
        if (!isActived()) {
            return;
        }

        if (mustZoom || orientation != navContext.getContext().getResources().getConfiguration().orientation) {
            updateCompass(false);
            if (settings != null) {
                final MapSettings.ZoomingToAllType type = settings.getZoomingToAllType();
                CameraAnimaionDoneCallback callback = new CameraAnimaionDoneCallback() {

                    @Override
                    public void onCameraAnimationDoneCallback(int animationId,
                                                              NavAnimationStatus status) {
                        if (!isActived()) {
                            return;
                        }

                        refreshCompass(navContext);

                        if (!zoomingInProgress) {
                            if (type == MapSettings.ZoomingToAllType.ZOOM_TO_FIT_SINGLE_ROUTE) {
                                RouteInformation[] routes = new RouteInformation[1];
                                routes[0] = navContext.getChosenRoute();
                                zoomToRoutes(routes, 0, null);
                            } else if (type ==
                                    MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES) {
                                zoomToRoutes(navContext.getReceivedRoutes(), 0, null);
                            } else if (type == MapSettings.ZoomingToAllType.ZOOM_TO_POI) {
                                moveCameraToDestination();
                            }
                        }

                        orientation = navContext.getContext().getResources()
                                .getConfiguration().orientation;

                        if (!routePolylines.isEmpty()
                                && settings.getZoomingToAllType() ==
                                MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES) {
                            updateRouteMarks(routePolylines.keySet().toArray(
                                    new RouteInformation[routePolylines.keySet().size()]), true,
                                    false);
                        }
                    }
                };
                if (cameraCallbacks.size() > 0) {
                    registerCameraCallback(ANIMATION_ID_BASE, callback);
                } else {
                    callback.onCameraAnimationDoneCallback(0,
                            NavAnimationStatus.ANIMATION_STATUS_FINISHED);
                    orientation = navContext.getContext().getResources().getConfiguration().orientation;
                }
            }
        }
    }

    /**
     * Sends the mode only when it differs from the last one applied; avatarMode changes only after
     * the map got it, so a missing map leaves the next call free to retry.
     */
    private void setAvatarMode(NavAvatarMode mode) {
        if (avatarMode == mode) {
            return;
        }

        if (navContext == null)
            return;

        NavigationMap mapInterface = navContext.getMapInterface();
        if (mapInterface == null)
            return;

        mapInterface.setAvatarMode(mode);
        avatarMode = mode;
    }

    /**
     * Widget showing one bubble per route: marks are replaced through onMarksUpdated, which also
     * receives null when marks are dropped, moved through onMarksPosition and highlighted by route
     * index.
     */
    interface MapBubbleWidget extends Widget {
        void onMarksPosition(List<Placemark> marks);

        void onMarksUpdated(List<Placemark> marks);

        void onBubbleSelected(int index);

        void setMapPresenter(MapPresenter presenter);
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.MAP;
    }

    /**
     * The widget must implement MapBubbleWidget; it receives this presenter, whose
     * newRouteSelected takes a route index.
     */
    @Override
    public void setWidget(Widget widget) {
        bubbleWidget = (MapBubbleWidget) widget;
        bubbleWidget.setMapPresenter(this);
    }

    /**
     * Selects the received route at index; indices outside the received routes are ignored.
     */
    public void newRouteSelected(int index) {
        if (index >= 0 && index < navContext.getReceivedRoutes().length) {
            selectRoute(navContext.getReceivedRoutes()[index]);
        }
    }

    /**
     * Reacts to UI and flow events only while active, keeping routes, pins, arrows, bubbles and
     * camera in step with each event.
     */
    @Override
    public void notifyEvent(PresenterEvent event) {
        if (!isActived()) {
            return;
        }

        EventID id = event.getEventID();
        switch (id) {
            // Starting navigation or leaving route selection: only the active route stays drawn,
            // pins are renewed, it becomes the chosen route and its maneuvers are loaded.
            case START_BUTTON_PRESSED:
            case CANCEL_DETOUR_RTS:
            case DETOUR_START_BUTTON_PRESSED:
            case TAP_DETOUR_MINIMAP: {
                removeInactiveRoutes();
                RouteInformation route = navContext.getActiveRoute();
                if (route != null) {
                    Place origin = route.getOrigin();
                    Place destination = navContext.getDestination();
                    updateRoutePins(origin, destination);
                    navContext.setChosenRoute(route);
                    updateManeuverList(route.getManeuverList());
                }
            }
            break;
            // Detours are drawn with current/detour titles and no maneuver arrow.
            case DETOUR_RECEIVED: {
                refreshRoutes(navContext.getReceivedRoutes(), false, true);
            }
            break;
            case ROUTE_RECEIVED:
            case RECALC_RECEIVED: {

                // The first data element must be a Boolean telling whether the route was preset; a
                // preset route starts a zoom even while another runs.
                Boolean presetRoute = (Boolean) event.getData()[0];

                if (settings.getZoomingToAllType() == MapSettings.ZoomingToAllType.ZOOM_TO_FIT_SINGLE_ROUTE
                        || settings.getZoomingToAllType() == MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES) {

                    if (presetRoute || !zoomingInProgress) {
                        // Set before the zoom and cleared by its callback, so another route event
                        // during the animation starts no second zoom unless the route is preset.
                        zoomingInProgress = true;
                        zoomToRoutes(navContext.getReceivedRoutes(),
                                ANIMATION_ID_BASE + animationCounter++, new CameraAnimaionDoneCallback() {
                                    @Override
                                    public void onCameraAnimationDoneCallback(
                                            int animationID, NavAnimationStatus status) {
                                        zoomingInProgress = false;
                                    }
                                });
                    }
                }

                // Recalculated routes pass isBubbleEnable, which sets detourRequested and keeps
                // the existing marks.
                if (id == EventID.ROUTE_RECEIVED) {
                    refreshRoutes(navContext.getReceivedRoutes(), false, false);
                } else {
                    refreshRoutes(navContext.getReceivedRoutes(), true, false);
                }

            }
            break;
            case NEXT_MANEUVER_FLIPPER: {
                // Data holds the maneuver list and the maneuver index; the camera then flies to
                // that maneuver.
                Object[] data = event.getData();
                if (data != null && data.length > 1) {
                    showManeuverArrow = true;
                    maneuverList = (ManeuverList) data[0];
                    onManeuverChanged((ManeuverList) data[0], (Integer) data[1]);
                }
            }
            break;
            case TAP_MINIMAP:
            case BACK_PRESSED: {
                // Returns to the first maneuver without flying the camera.
                showManeuverArrow = false;
                onManeuverChanged(maneuverList, 0);
            }
            break;
            case TAP_RTS_MINIMAP: {
                zoomToRoutes(navContext.getReceivedRoutes(), 0, null);
            }
            break;
            case TAP_OVERVIEW_MINIMAP: {
                RouteInformation[] routes = new RouteInformation[1];
                routes[0] = navContext.getActiveRoute();
                zoomToRoutes(routes, 0, null);
            }
            break;
            case LIST_CLOSED: {
                zoomToAllRoutes(true);
            }
            break;
            case END_TRIP: {
                NavigationMap mapInterface = navContext
                        .getMapInterface();
                if (mapInterface != null) {
                    mapInterface.removePin();
                    removeAllRoutes();
                }
            }
            break;
            // Posted so the zoom runs later on the handler's thread instead of inside this event;
            // without a handler the event is ignored.
            case UIVISIBLERANGE_CHANGED:
                if (handler == null)
                    return;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        zoomToAllRoutes(true);

                    }
                });
                break;
            // Clears routes, arrows and the highlight; removeInactiveRoutes then finds the route
            // maps empty and does nothing. The end pin stays.
            case ARRIVAL: {
                removeAllRoutes();
                removeManeuverArrows();
                removeHighlightRoute();
                removeInactiveRoutes();

                if (startPin != null) {
                    startPin.remove();
                }
            }
            break;
            case HEADER_HEIGHT_CHANGED: {
                // Data element 0 is the new header height, used by updateCompass outside
                // landscape.
                if (event.getData() != null && event.getData().length > 0) {
                    headerHeight = (Integer) event.getData()[0];
                }
                if (settings != null) {
                    if (settings.isCompassEnable() && compassReady) {
                        // Update compass position when header height changed
                        // while compass had been shown
                        updateCompass(true);
                    }
                }
            }
            break;
            case SHOW_ROUTE_BUBBLE: {
                if (settings != null) {
                    if (settings.getZoomingToAllType() ==
                            MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES) {
                        bubbleWidget.show();
                    }
                }
            }
            break;

            case HIDE_ROUTE_BUBBLE: {
                if (settings != null) {
                    if (settings.getZoomingToAllType() ==
                            MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES) {
                        bubbleWidget.hide();
                    }
                }
            }
            break;

            case NEW_ROUTE_SELECTED: {
                // Events this presenter sent itself are skipped, since selectRoute sends the same
                // event again.
                if (event.getSource() != this) {
                    if (routePolylines.containsKey(navContext.getChosenRoute())) {
                        selectRoute(navContext.getChosenRoute());
                    }
                }
            }
            break;
        }
    }

    @Override
    public void activate(NavuiContext context) {
        super.activate(context);
        if (navContext == null) {
            return;
        }

        // keep the camera transit of the previous settings
        if (settings != null) {
            cameraTransit = settings.getCameraTransit();
            identity = settings.getIdentity();
        }

        // Recorded here so that an unforced zoomToAllRoutes runs only after a rotation.
        orientation = navContext.getContext().getResources().getConfiguration().orientation;
        settings = navContext.getMapSettings();
        avatarLocation = null;
        if (settings == null) {
            return;
        }

        updatePolylineModes();
        updateBreadCrumbs();
        refreshCompass(context);
        drawManeuverArrow();
        setAvatarMode(settings.getAvatarMode());

        if (settings.getCameraTransit().isRemain()) {
            return;
        }

        // The previous identity's stored camera is dropped when its transit was temporary.
        if (cameraTransit.isTemporary()) {
            cameraByIdentity.remove(identity);
        }

        // Becomes false only when a stored camera is restored, which skips the zoom below.
        boolean zoomRequired = true;
        if (settings.isMapLocked()) {
            updateNavCamera(false, ANIMATION_ID_BASE + animationCounter++, new CameraAnimaionDoneCallback() {
                @Override
                public void onCameraAnimationDoneCallback(int animationID, NavAnimationStatus status) {
                    if (!isActived()) {
                        return;
                    }
                    avatarLocked = false;
                    updateNavCamera(true, 0, null);
                    navContext.getMapInterface().lockCameraPosition(settings.isMapLocked());
                }
            });
        } else if (cameraTransit.isTemporary()
                || (cameraTransit.isRemain() && settings.getIdentity() != null
                && settings.getIdentity().equalsIgnoreCase(identity))) {
            NavigationMap mapInterface = navContext.getMapInterface();
            if (mapInterface != null) {
                MapCameraParameters cameraParams = cameraByIdentity.get(settings.getIdentity());
                if (cameraParams != null) {
                    mapInterface.setMapCamera(cameraParams,
                            new NavAnimationParameters(0, 0, CAMERA_ANIMATION_MS, 1));
                    zoomRequired = false;
                }
            }
        }

        final MapSettings.ZoomingToAllType type = settings.getZoomingToAllType();
        switch (type) {
            case ZOOM_TO_FIT_SINGLE_ROUTE:
            case ZOOMING_FOR_MULTIPLE_ROUTES:
                if (zoomRequired) {
                    zoomingInProgress = true;
                    RouteInformation[] routes = new RouteInformation[]{navContext.getActiveRoute()};
                    zoomToRoutes(type == MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES
                                    ? navContext.getReceivedRoutes() : routes,
                            ANIMATION_ID_BASE + animationCounter++, new CameraAnimaionDoneCallback() {
                                @Override
                                public void onCameraAnimationDoneCallback(
                                        int animationID, NavAnimationStatus status) {
                                    zoomingInProgress = false;
                                }
                            });
                }
                if (type == MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES) {
                    bubbleWidget.show();
                    return;
                }
                break;
            case ZOOM_TO_POI:
                if (zoomRequired) {
                    moveCameraToDestination();
                }
                break;
            default:
                break;
        }
        bubbleWidget.hide();
    }

    @Override
    protected void onActivate(final NavuiContext newNavuiContext) {
        navContext = newNavuiContext;
        if (navContext == null) {
            return;
        }

        handler = new Handler();
        fixListener = new LocationUpdateListener(navContext);

        Navigation navigation = navContext.getNavigation();
        if (navigation != null) {
            navigation.addSessionListener(this);
            navigation.addNavigationUpdateListener(this);
            navigation.addTrafficListener(this);
        }

        LocationProvider locationProvider = navContext
                .getLocationProvider();
        if (locationProvider != null) {
            locationProvider.startTracking(this);
        }

        NavigationMap mapInterface = navContext.getMapInterface();
        if (mapInterface != null) {
            mapInterface.setNavigationMode(true);
            mapInterface.setNKMapListener(new MapListener());

            mapInterface
                    .setOnPinClickListener(new NavPin.OnNavPinClickListener() {
                        @Override
                        public void onPinClick(NavPin pin) {
                            bubbleWidget.hide();
                        }
                    });

            mapInterface.setOnMapClickListener(new NavGraphic.OnNavMapClickListener() {
                @Override
                public void OnNavMapClick(Coordinates place) {
                    // A map tap shows route bubbles in multi-route mode; during navigation it
                    // repeats the announcement, and in look-ahead it announces the current
                    // maneuver, printing any exception.
                    if (settings.getZoomingToAllType() == MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES) {
                        bubbleWidget.show();
                    }

                    if (newNavuiContext.getLifecycleState() == LifecycleState.NAVIGATION) {
                        newNavuiContext.getNavigation().announce();
                    } else if (newNavuiContext.getLifecycleState() ==
                            LifecycleState.LOOK_AHEAD) {
                        try {
                            if (currentManeuver != null) {
                                newNavuiContext.getNavigation().announce(
                                        currentManeuver.getManeuverID());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        Place origin = navContext.getOrigin();
        Place destination = navContext.getDestination();
        updateRoutePins(origin, destination);
        createBreadCrumbTrail();
    }

    @Override
    protected void onDeactivate() {
        // nullify handler
        handler = null;
        cameraByIdentity.clear();
        routeCameras.clear();
        cameraCallbacks.clear();
        if (navContext != null) {

            Navigation navigation = navContext.getNavigation();
            if (navigation != null) {
                navigation.removeSessionListener(this);
                navigation.removeNavigationUpdateListener(this);
                navigation.removeTrafficListener(this);
            }

            LocationProvider locationProvider = navContext
                    .getLocationProvider();
            if (locationProvider != null) {
                locationProvider.cancelLocationRequest(this);
            }

            NavigationMap mapInterface = navContext.getMapInterface();
            if (mapInterface != null) {
                mapInterface.setNavigationMode(false);
                mapInterface.removePin();
                mapInterface.lockCameraPosition(false);
                mapInterface.setOnPolylineClickListener(null);
                mapInterface.setNKMapListener(null);
                mapInterface.setOnPinClickListener(null);
                mapInterface.setOnMapClickListener(null);
            }

            bubbleWidget.hide();

            removeAllRoutes();

            removeManeuverArrows();

            moveCameraToDestination();

            updateCompass(false);

            if (breadCrumbTrail != null) {
                breadCrumbTrail.clear();
            }
            lastZoom = 0;

            // stop the location interpolation
            gpsInterpolator.cancelGetLocation();

            fixListener = null;
            navContext = null;
        }
    }

    @Override
    public void offroute() {
        onRoute = false;
    }

    @Override
    public void onroute() {
        onRoute = true;
        autoCamera = false;
    }

    @Override
    public void routeUpdating() {

    }

    @Override
    public void updateManeuverList(ManeuverList updateManeuverList) {

        if (!isActived)
            return;

        // The first two maneuvers of the list are the candidates for the
        // current and the next maneuver.
        Maneuver candidate1;
        Maneuver candidate2;

        if (updateManeuverList == null) {
            candidate1 = candidate2 = null;
        } else {
            int count = updateManeuverList.getNumberOfManeuvers();
            maneuverList = updateManeuverList;
            candidate1 = (count > 0 ? updateManeuverList.getManeuver(0) : null);
            candidate2 = (count > 1 ? updateManeuverList.getManeuver(1) : null);
        }

        nextManeuverCandidate = candidate1;
        followingManeuverCandidate = candidate2;

        // The arrow stays when the candidates carry the IDs of the two
        // currently visible maneuvers, or while looking ahead.
        boolean isSame = nextManeuverCandidate != null
                && followingManeuverCandidate != null
                && currentManeuver != null
                && nextManeuver != null
                && (
                (nextManeuverCandidate.getManeuverID() == currentManeuver.getManeuverID()
                        && followingManeuverCandidate.getManeuverID() ==
                        nextManeuver.getManeuverID())
                        || navuiContext.getLifecycleState() == LifecycleState.LOOK_AHEAD
        );

        // The new pair replaces the old only after the comparison, which needs the old pair.
        currentManeuver = candidate1;
        nextManeuver = candidate2;

        if (!isSame) {
            // Redraw maneuvers
            removeManeuverArrows();

            // and redraw maneuvers arrows
            drawManeuverArrow();
        }
    }

    @Override
    public void trafficChanged(TrafficInformation trafficInformation) {
        if (!isActived()) {
            return;
        }

        if (trafficInformation == null) {
            return;
        }

        if (routeTrafficEvents.isEmpty()) {
            return;
        }

        RouteInformation cursorObj = navContext.getChosenRoute();
        List<TrafficEvent> incomingEvents = trafficInformation.getTrafficEvents();
        List<TrafficEvent> events = routeTrafficEvents.get(cursorObj);
        if (incomingEvents != null
                && events != null
                && incomingEvents.size() == events.size()
                ) {
            // compare if there is any traffic events
            boolean refresh = false;
            Iterator<TrafficEvent> leftIt = incomingEvents.iterator();
            Iterator<TrafficEvent> rightIt = events.iterator();
            while (leftIt.hasNext() && rightIt.hasNext()) {
                TrafficEvent leftEvent = leftIt.next();
                TrafficEvent rightEvent = rightIt.next();
                if (leftEvent.getStartFromTrip() != rightEvent.getStartFromTrip()
                        || leftEvent.getLength() != rightEvent.getLength()
                        || leftEvent.getSeverity() != rightEvent.getSeverity()
                        ) {
                    refresh = true;
                    break;
                }
            }

            // Both lists ended together with no differing pair, so nothing changed.
            if (!leftIt.hasNext() && !rightIt.hasNext()) {
                if (!refresh) {
                    return;
                }
            }
        }

        // update model
        routeTrafficEvents.put(cursorObj, incomingEvents);
        // update graphic
        updateTrafficOnRoute(cursorObj, trafficInformation.getTrafficEvents());
        updatePolylineModes();
    }

    @Override
    public void trafficAlerted(TrafficEvent trafficEvent) {

    }

    @Override
    public void disableTrafficAlerted() {

    }

    @Override
    public void maneuverType(String maneuverType) {

    }

    @Override
    public void maneuverRemainingTime(int time) {

    }

    @Override
    public void maneuverRemainingDistance(double distance) {

    }

    @Override
    public void maneuverPoint(Coordinates coordinates) {

    }

    @Override
    public void currentRoadName(String roadName, String cityName) {

    }

    @Override
    public void nextRoadName(String roadName, String cityName) {

    }

    @Override
    public void tripRemainingTime(int remainingTime) {

    }

    @Override
    public void tripRemainingDelay(int delay) {

    }

    @Override
    public void tripRemainingDistance(double remainingDistance) {

    }

    @Override
    public void stackTurnImageTTF(String stackTurnImageTTF) {

    }

    @Override
    public void maneuverExitNumber(String exitNumber) {

    }

    @Override
    public void maneuverRemainingDelay(int delay) {

    }

    @Override
    public void maneuverImageId(String imageID) {

    }

    @Override
    public void positionUpdated(Coordinates currentPosition,
                                double routeProgressMeters, int heading) {
        if (!isActived) {
            return;
        }

        if (settings == null) {
            return; //not ready
        }

        if (navContext == null) {
            return;
        }

        if (currentLocation == null) {
            return;
        }

        //finish interpolation, firstly.
        gpsInterpolator.cancelGetLocation();

        Location location = new Location(currentLocation);
        location.setLatitude(currentPosition.getLatitude());
        location.setLongitude(currentPosition.getLongitude());
        location.setHeading(heading);

        MapSettings.ZoomingToAllType type = settings.getZoomingToAllType();
        if (!navContext.getRouteOptions().isPedestrian() ||
                type == MapSettings.ZoomingToAllType.ZOOM_TO_POI) {

            // Update model
            currentLocation = location;

        }

        // Update camera
        updateNavCamera(false, 0, null);
        lastLocationTime = System.currentTimeMillis();

    }

    @Override
    public void routeRequested(int RouteType) {
        if (isActived()) {
            if (RouteType == 1) {
                if (!navContext.isInRequestingDetour()) {
                    currentManeuver = null;
                    nextManeuver = null;
                    removeManeuverArrows();
                }
            }
        }
    }

    @Override
    public void routeReceived(int requestId, RouteInformation[] routes) {

    }

    @Override
    public void routeError(LTKException exception) {

    }

    @Override
    public void routeFinish() {

    }

    @Override
    public void routeProgress(int progressPercentage) {

    }

    @Override
    public void onLocationError(int errorCode) {

    }

    @Override
    public void onLocationUpdated(Location location) {
        if (location == null) {
            return;
        }

        currentLocation = location;
        if (!isActived()) {
            return;
        }

        boolean miniLocationAborted = (System.currentTimeMillis() - lastLocationTime) > LOCATION_TIMEOUT_MS;

        if (navContext.getLifecycleState() == LifecycleState.NONE
                || navContext.getLifecycleState() == LifecycleState.ARRIVAL
                || miniLocationAborted) {
            // start interpolating from this fix
            gpsInterpolator.startReceivingFixes(fixListener, location);
            return;
        }

        // otherwise feed the real fix to the running interpolation
        gpsInterpolator.updateLocation(location);

        if (!navContext.getRouteOptions().isPedestrian()) {
            // outside pedestrian mode the avatar follows the position updates
            return;
        }

        // stop the interpolation, because we're in walking mode
        gpsInterpolator.cancelGetLocation();

        NavigationMap mapInterface = navContext.getMapInterface();
        location.setAccuracy(0); // the avatar shouldn't animate
        mapInterface.setAvatarLocation(location);
        storeBreadCrumb();

    }

    /**
     * Runs once when a tracked camera animation ends; animationID is the finished animation, which
     * for a deferred callback is the one that triggered it.
     */
    public interface CameraAnimaionDoneCallback {

        void onCameraAnimationDoneCallback(int animationID, NavAnimationStatus status);

    }
}
