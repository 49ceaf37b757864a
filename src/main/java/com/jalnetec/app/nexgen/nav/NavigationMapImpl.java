/*
 * Maps the navigation widget's NavigationMap calls onto one MapController: camera moves built from
 * bounding boxes or screen anchors, avatar state, pins, breadcrumb rectangles, maneuver arrows and
 * traffic routes. Route polylines are kept in the routes list, so a click on raw Polylines can be
 * traced back to its TrafficPolyline and a status change can rebuild each route's selection.
 * Controller events reach the single NKMapListener through small inner adapters that turn
 * controller types into widget types. getInstance hands out one shared object, and the breadcrumb
 * textures are registered once, during construction.
 */
package com.jalnetec.app.nexgen.nav;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evridor.common.data.BoundingBox;
import com.evridor.common.data.ColorSegment;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Location;
import com.evridor.common.data.Place;
import com.evridor.common.data.Point;
import com.evridor.common.data.Rectangle;
import com.evridor.common.data.SegmentAttribute;
import com.evridor.common.util.LocationUtils;
import evridor.sdk.StringUtil2;
import com.evridor.map3d.MapController;
import com.evridor.map3d.MapDecoration;
import com.evridor.map3d.model.AnimationParameters;
import com.evridor.map3d.model.Avatar;
import com.evridor.map3d.model.CameraFactory;
import com.evridor.map3d.model.CameraParameters;
import com.evridor.map3d.model.LatLngBound;
import com.evridor.map3d.model.Pin;
import com.evridor.map3d.model.PinParameters;
import com.evridor.map3d.model.Polyline;
import com.evridor.map3d.model.PolylineParameters;
import com.evridor.map3d.model.PrefetchConfiguration;
import com.evridor.map3d.model.Projection;
import com.evridor.map3d.model.Rectangle2D;
import com.evridor.map3d.model.Rectangle2DParameters;
import com.evridor.map3d.model.Texture;
import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.map.ManeuverArrowParameters;
import com.evridor.navigation.widget.map.MapCameraParameters;
import com.evridor.navigation.widget.map.NavAnimationParameters;
import com.evridor.navigation.widget.map.NavBreadCrumb;
import com.evridor.navigation.widget.map.NavCameraParameters;
import com.evridor.navigation.widget.map.NavDrawBreadCrumbParameters;
import com.evridor.navigation.widget.map.NavGraphic;
import com.evridor.navigation.widget.map.NavPin;
import com.evridor.navigation.widget.map.NavPinParameters;
import com.evridor.navigation.widget.map.NavPolyline;
import com.jalnetec.app.nexgen.navbubble.MapBubble;
import com.jalnetec.app.nexgen.support.TileProjection;
import com.jalnetec.app.nexgen.map.provider.StatusListener;
import com.alvedor.Generic.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationMapImpl implements NavigationMap,StatusListener {
    /**
     * Holds every route added through addRoute and not yet dropped by removeRoutes.
     * PolylineClickAdapter and onStatusChanged both walk this list, so a TrafficPolyline created
     * elsewhere is never reported on click or rebuilt.
     */
    List<TrafficPolyline> routes = new ArrayList<TrafficPolyline>();
    /**
     * Viewport handed to each TrafficPolyline that addRoute creates.
     */
    Rectangle viewBounds;
    Context context;
    /**
     * Shared object, created by the first call to getInstance.
     */
    private static NavigationMapImpl instance = null;
    /**
     * Null when the controller was null at construction. In that case the bounding-box camera
     * methods and setNavigationCamera return without moving the camera.
     */
    private CameraFactory cameraFactory;
    private final MapController mapController;
    /**
     * initTextures registers the breadcrumb textures with the controller. They stay null when
     * there is no controller or context, and addBreadCrumb then returns null.
     */
    private Texture upArrowTexture;
    NKMapListener nkMapListener;
    private Texture dotTexture;
    private Bitmap upArrowBitmap;
    private Bitmap dotBitmap;
    /**
     * zoomToDegrees writes the same two literal values inline.
     */
    private final double initialResolution = 156543.034d;
    private final double earthRadius = 1.118608E8d;
    /**
     * Kept so that the previously registered unlock adapter can be removed from the controller
     * before a new one replaces it.
     */
    private UnlockedAdapter unlockedListener;

    /**
     * Turns controller camera updates into MapCameraParameters by copying position, zoom, tilt and
     * heading. Nothing is forwarded when no listener is set or the update is null.
     */
    private class CameraUpdateAdapter implements MapController.OnCameraUpdateListener {
        private CameraUpdateAdapter() {
        }

        public void onCameraUpdate(CameraParameters cameraparams) {
            if (NavigationMapImpl.this.nkMapListener != null && cameraparams != null) {
                NavigationMapImpl.this.nkMapListener.onCameraUpdate(new MapCameraParameters(new Coordinates(cameraparams.getPosition().getLatitude(), cameraparams.getPosition().getLongitude()), cameraparams.getZoomLevel(), cameraparams.getTiltAngle(), cameraparams.getHeadingAngle()));
            }
        }
    }

    private class UnlockedAdapter implements MapController.OnUnlockedListener {
        private UnlockedAdapter() {
        }

        public void onUnlocked() {
            if (NavigationMapImpl.this.nkMapListener != null) {
                NavigationMapImpl.this.nkMapListener.onUnlocked();
            }
        }
    }

    private class NightModeChangedAdapter implements MapController.OnNightModeChangedListener {
        private NightModeChangedAdapter() {
        }

        public void onNightModeChanged(boolean isChanged) {
            if (NavigationMapImpl.this.nkMapListener != null) {
                NavigationMapImpl.this.nkMapListener.OnNightModeChanged(isChanged);
            }
        }
    }

    /**
     * The controller's animation status is converted through its numeric value with
     * NavAnimationStatus.toEnum before it reaches the listener.
     */
    private class CameraAnimationDoneAdapter implements MapController.OnCameraAnimaionDoneListener {
        private CameraAnimationDoneAdapter() {
        }

        public void onCameraAnimationDone(int id, MapController.AnimationStatus status) {
            if (NavigationMapImpl.this.nkMapListener != null) {
                NavigationMapImpl.this.nkMapListener.onCameraAnimationDone(id, NavAnimationStatus.toEnum(status.value()));
            }
        }
    }

    /**
     * Maps the raw Polylines of a click back to the routes that contain them.
     */
    private class PolylineClickAdapter implements MapController.OnPolylineClickListener {
        private final NavGraphic.PolylineClickListener listener;
        private final NavigationMapImpl owner;

        public PolylineClickAdapter(NavGraphic.PolylineClickListener listener, NavigationMapImpl owner) {
            this.owner = owner;
            this.listener = listener;
        }

        /**
         * Each matching route appears once, in the order of the routes list, even when several
         * clicked pieces belong to it. The listener is still called, with an empty list, when
         * there are no routes or none matches.
         */
        public void onPolylineClick(Polyline[] polylines) {
            List<NavPolyline> navPolylines = new ArrayList();
            if (!this.owner.routes.isEmpty()) {
                for (TrafficPolyline trafficPolyline : NavigationMapImpl.this.routes) {
                    for (Polyline polyline : polylines) {
                        if (trafficPolyline.containsPolyline(polyline)) {
                            if (!navPolylines.contains(trafficPolyline)) {
                                navPolylines.add(trafficPolyline);
                            }
                        }
                    }
                }
            }
            this.listener.OnPolylinesClick(navPolylines);
        }
    }

    /**
     * Package-private, so other callers go through getInstance. A null controller leaves
     * cameraFactory null and skips texture loading.
     */
    NavigationMapImpl(MapController mapController, Context context, Rectangle viewPort) {
        this.mapController = mapController;
        this.viewBounds = viewPort;
        this.context = context;
        this.routes.clear();
        if (this.mapController != null) {
            this.cameraFactory = this.mapController.createCameraFactory();
        } else {
            this.cameraFactory = null;
        }
        initTextures();
    }

    /**
     * Every call after the first returns the same object and ignores its arguments, so a different
     * controller, context or viewport passed later has no effect.
     */
    public static NavigationMapImpl getInstance(MapController mapController, Context context, Rectangle viewPort) {
        if (instance == null) {
            instance = new NavigationMapImpl(mapController, context, viewPort);
        }
        return instance;
    }

    /**
     * Both drawables are decoded into bitmaps kept in fields and then registered with the
     * controller as textures. This needs both a controller and a context.
     */
    private void initTextures() {
        if (this.mapController != null && this.context != null) {
            Resources res = this.context.getResources();
            this.dotBitmap = BitmapFactory.decodeResource(res, R.drawable.breadcrumb_dot);
            this.upArrowBitmap = BitmapFactory.decodeResource(res, R.drawable.breadcrumb_arrow);
            this.dotTexture = this.mapController.addTexture(this.dotBitmap);
            this.upArrowTexture = this.mapController.addTexture(this.upArrowBitmap);
        }
    }

    /**
     * Reference centering is switched off on every call, whether locking or unlocking.
     * setNavigationCamera later sets the reference center again from its screen position.
     */
    public void lockCameraPosition(boolean lock) {
        this.mapController.lockCameraPosition(lock);
        this.mapController.enableReferenceCenter(false);
    }

    public void enableReferenceCenter(boolean isEnabled) {
        this.mapController.enableReferenceCenter(isEnabled);
    }

    /**
     * Each widget mode maps to one avatar mode. The scale is parsed as a float from a string
     * resource: the navigation value for NAM_NAV_MODE and the map value for every other mode. The
     * scale is applied before the mode.
     */
    public void setAvatarMode(NavAvatarMode mode) {
        Avatar.AvatarMode avatarmode = null;
        switch (mode) {
            case NAM_MAP_MODE:
                avatarmode = Avatar.AvatarMode.AVATAR_MODE_MAP;
                break;
            case NAM_NAV_MODE:
                avatarmode = Avatar.AvatarMode.AVATAR_MODE_ARROW;
                break;
            case NAM_NONE:
                avatarmode = Avatar.AvatarMode.AVATAR_MODE_NONE;
                break;
            default:
                // This fires only when assertions are enabled. Otherwise avatarmode stays null and
                // is passed to setMode.
                assert false;
                break;
        }
        Avatar avatar = this.mapController.getAvatar();
        if (mode == NavAvatarMode.NAM_NAV_MODE) {
            avatar.setScale(Float.parseFloat(this.context.getResources().getString(R.dimen.nav_avater_scale)));
        } else {
            avatar.setScale(Float.parseFloat(this.context.getResources().getString(R.dimen.map_avater_scale)));
        }
        avatar.setMode(avatarmode);
    }

    public void setNavigationMode(boolean enabled) {
        this.mapController.setNavigationMode(enabled);
    }

    /**
     * Returns (0, 0) instead of null when the point, the projection or the projected result is
     * missing. Callers therefore cannot tell that case from a real position at latitude 0,
     * longitude 0.
     */
    public Coordinates fromScreenLocation(Point point) {
        Projection projection = this.mapController.getProjection();
        Coordinates coord = null;
        if (!(point == null || projection == null)) {
            coord = projection.fromScreenLocation(point);
        }
        if (coord == null) {
            return new Coordinates(0.0d, 0.0d);
        }
        return coord;
    }

    /**
     * Uses the same fallback as fromScreenLocation: a missing input, projection or result yields
     * the screen point (0, 0).
     */
    public Point toScreenLocation(Coordinates coordinates) {
        Projection projection = this.mapController.getProjection();
        Point point = null;
        if (!(coordinates == null || projection == null)) {
            point = projection.toScreenLocation(coordinates);
        }
        if (point == null) {
            return new Point(0, 0);
        }
        return point;
    }

    public void showDoppler(boolean isVisible) {
        this.mapController.showDoppler(isVisible);
    }

    public void showTraffic(boolean isVisible) {
        this.mapController.showTraffic(isVisible);
    }

    /**
     * The value comes from the controller's current projection alone. A result of -1 signals that
     * no controller or projection is available.
     */
    public double metersPerPixel(double latitude) {
        if (this.mapController != null) {
            Projection projection = this.mapController.getProjection();
            if (projection != null) {
                return projection.metersPerPixel();
            }
        }
        return -1.0d;
    }

    /**
     * camera must be non-null. With animation parameters the controller animates to the camera,
     * tagged with the caller's animation id; without them the camera jumps straight there.
     */
    public void setMapCamera(MapCameraParameters camera, NavAnimationParameters params) {
        if (params != null) {
            AnimationParameters aniParams = new AnimationParameters(params.getAccelerationType(), params.getDuration());
            aniParams.animationId(params.getAnimationId());
            this.mapController.animateTo(new CameraParameters(camera.getPosition(), camera.getZoomLevel(), camera.getTiltAngle(), camera.getHeadingAngle()), aniParams);
            return;
        }
        this.mapController.moveTo(new CameraParameters(camera.getPosition(), camera.getZoomLevel(), camera.getTiltAngle(), camera.getHeadingAngle()));
    }

    /**
     * Point1 of the box becomes the top-left corner and point2 the bottom-right, so callers must
     * pass them in that order. The scaler is zoomToDegrees(width), about 70 for a width of 1000,
     * unlike the four-argument overload. Returns null for a null box, a missing factory or no
     * camera from the factory. Otherwise it returns a copy of the target camera, even while an
     * animation toward it is still running.
     */
    public MapCameraParameters moveCamera(int width, int height, int tilt, int heading, BoundingBox boundbox, NavAnimationParameters params, int addHeadingAngleToMapHeadingAngle, int zoomPixelGaining) {
        if (boundbox == null || this.cameraFactory == null) {
            return null;
        }
        Coordinates p1 = boundbox.getPoint1();
        Coordinates p2 = boundbox.getPoint2();
        LatLngBound latLongBound = new LatLngBound();
        latLongBound.topLeftLatitude = p1.getLatitude();
        latLongBound.topLeftLongitude = p1.getLongitude();
        latLongBound.bottomRightLatitude = p2.getLatitude();
        latLongBound.bottomRightLongitude = p2.getLongitude();
        float scaler = (float) zoomToDegrees(width);
        CameraParameters targetCP = this.cameraFactory.createCamera(width, height, tilt, heading, scaler, latLongBound, addHeadingAngleToMapHeadingAngle, zoomPixelGaining);
        if (targetCP == null) {
            return null;
        }
        if (params != null) {
            AnimationParameters cp = new AnimationParameters(params.getAccelerationType(), params.getDuration());
            cp.animationId(params.getAnimationId());
            this.mapController.animateTo(targetCP, cp);
        } else {
            this.mapController.moveTo(targetCP);
        }
        return new MapCameraParameters(new Coordinates(targetCP.getPosition().getLatitude(), targetCP.getPosition().getLongitude()), targetCP.getZoomLevel(), targetCP.getTiltAngle(), targetCP.getHeadingAngle());
    }

    /**
     * Follows the same flow as the longer overload, but passes no tilt, heading or adjustment
     * values to the factory. Its scaler is TileProjection.getMetersPerPixel(width) rather than
     * zoomToDegrees.
     */
    public MapCameraParameters moveCamera(int width, int height, BoundingBox boundbox, NavAnimationParameters params) {
        if (boundbox == null || this.cameraFactory == null) {
            return null;
        }
        Coordinates p1 = boundbox.getPoint1();
        Coordinates p2 = boundbox.getPoint2();
        LatLngBound latLongBound = new LatLngBound();
        latLongBound.topLeftLatitude = p1.getLatitude();
        latLongBound.topLeftLongitude = p1.getLongitude();
        latLongBound.bottomRightLatitude = p2.getLatitude();
        latLongBound.bottomRightLongitude = p2.getLongitude();
        float scaler = (float) TileProjection.getMetersPerPixel(width);
        CameraParameters cp = this.cameraFactory.createCamera(width, height, scaler, latLongBound);
        if (cp == null) {
            return null;
        }
        if (params != null) {
            AnimationParameters aniParams = new AnimationParameters(params.getAccelerationType(), params.getDuration());
            aniParams.animationId(params.getAnimationId());
            this.mapController.animateTo(cp, aniParams);
        } else {
            this.mapController.moveTo(cp);
        }
        return new MapCameraParameters(new Coordinates(cp.getPosition().getLatitude(), cp.getPosition().getLongitude()), cp.getZoomLevel(), cp.getTiltAngle(), cp.getHeadingAngle());
    }

    /**
     * Computes the camera that would frame the box, with the same zoomToDegrees scaler as the
     * eight-argument moveCamera, but never moves the map.
     */
    public MapCameraParameters getCameraByBoundingBox(int width, int height, BoundingBox boundbox) {
        if (boundbox == null || this.cameraFactory == null) {
            return null;
        }
        Coordinates p1 = boundbox.getPoint1();
        Coordinates p2 = boundbox.getPoint2();
        LatLngBound latLongBound = new LatLngBound();
        latLongBound.topLeftLatitude = p1.getLatitude();
        latLongBound.topLeftLongitude = p1.getLongitude();
        latLongBound.bottomRightLatitude = p2.getLatitude();
        latLongBound.bottomRightLongitude = p2.getLongitude();
        float scaler = (float) zoomToDegrees(width);
        CameraParameters cp = this.cameraFactory.createCamera(width, height, scaler, latLongBound);
        if (cp == null) {
            return null;
        }
        return new MapCameraParameters(new Coordinates(cp.getPosition().getLatitude(), cp.getPosition().getLongitude()), cp.getZoomLevel(), cp.getTiltAngle(), cp.getHeadingAngle());
    }

    /**
     * TrafficPolyline draws the route itself, and the route is recorded in routes so that clicks
     * and status changes reach it. Only removeRoutes drops it from that list.
     */
    public NavPolyline addRoute(List<Coordinates> list, List<ColorSegment> colors, int zorder) {
        TrafficPolyline trafficPolyline = new TrafficPolyline(list, colors, zorder, this.mapController, this.context, this.viewBounds);
        this.routes.add(trafficPolyline);
        return trafficPolyline;
    }

    /**
     * A TrafficPolyline leaves the routes list and has all its drawn parts removed. A
     * PolylineWrapper, such as a maneuver arrow, is only removed from the map. Other NavPolyline
     * types are ignored, and a null array throws.
     */
    public void removeRoutes(NavPolyline[] polylines) {
        for (NavPolyline polyline : polylines) {
            if (polyline instanceof TrafficPolyline) {
                TrafficPolyline pl = (TrafficPolyline) polyline;
                this.routes.remove(pl);
                pl.removeAll();
            } else if (polyline instanceof PolylineWrapper) {
                ((PolylineWrapper) polyline).remove();
            }
        }
    }

    /**
     * Returns null when the parameters, the place or its location are missing. Pin anchors are
     * read from elements 0 and 1 of each image's anchor array.
     */
    public NavPin addPin(NavPinParameters p) {
        PinParameters pinPara;
        PinParameters.PinImageInfo selectedInfo = null;
        if (p != null) {
            NavPinParameters.NavPinImageInfo selectedImageInfo = p.getSelectedImage();
            NavPinParameters.NavPinImageInfo unselectedImageInfo = p.getUnselectedImage();
            if (selectedImageInfo != null) {
                selectedInfo = new PinParameters.PinImageInfo().bitmap(selectedImageInfo.getBitmap()).pinAnchor(selectedImageInfo.getPinAnchor()[0], selectedImageInfo.getPinAnchor()[1]);
            }
            PinParameters.PinImageInfo unselectedInfo = null;
            if (unselectedImageInfo != null) {
                unselectedInfo = new PinParameters.PinImageInfo().bitmap(unselectedImageInfo.getBitmap()).pinAnchor(unselectedImageInfo.getPinAnchor()[0], unselectedImageInfo.getPinAnchor()[1]);
            }
            Place place = p.getPlace();
            if (place != null && place.getLocation() != null) {
                String title = null;
                boolean titleUseName = false;
                // A non-empty place name becomes the title and leaves the full formatted location
                // as the snippet.
                if (!StringUtil2.isEmpty(place.getName())) {
                    title = place.getName();
                    titleUseName = true;
                }
                String snippet = null;
                if (place.getLocation() != null) {
                    snippet = LocationUtils.formatLocation(place.getLocation());
                    // If the default formatting gives an empty string, the variant called with
                    // false is tried instead.
                    if (StringUtil2.isEmpty(snippet)) {
                        snippet = LocationUtils.formatLocation(place.getLocation(), false);
                    }
                    if (!titleUseName) {
                        // Without a name, the text is split at its first newline. For example,
                        // "Main St", a newline and "Springfield" gives ln 7, so the title is "Main
                        // St" and the snippet is "Springfield". A newline at index 0, a newline as
                        // the last character or no newline at all makes the whole text the title,
                        // with no snippet.
                        int ln = snippet.indexOf("\n");
                        if (ln < 1 || ln >= snippet.length() - 1) {
                            title = snippet;
                            snippet = null;
                        } else {
                            title = snippet.substring(0, ln);
                            snippet = snippet.substring(ln + 1);
                        }
                    }
                }
                Coordinates position = new Coordinates(place.getLocation().getLatitude(), place.getLocation().getLongitude());
                // The same title and snippet feed both the bubble and the pin parameters.
                MapBubble bubble = new MapBubble(title, snippet);
                pinPara = new PinParameters(position, selectedInfo, unselectedInfo, null, title, snippet, bubble, p.isVisible());
                return new PinWrapper(this.mapController.addPin(pinPara));
            }
        }
        return null;
    }

    /**
     * Removes every pin on the controller, not only the ones added through addPin.
     */
    public void removePin() {
        this.mapController.removeAllPins();
    }

    public void setAvatarLocation(Location location) {
        this.mapController.getAvatar().setLocation(location);
    }

    /**
     * The camera and avatar changes sit between beginAtomicUpdate and endAtomicUpdate, so they are
     * grouped as one controller update. Nothing happens without a controller.
     */
    public void setAvatarLocationAndCameraPosition(Location location, NavCameraParameters cp, NavAnimationParameters animParams) {
        if (this.mapController != null) {
            this.mapController.beginAtomicUpdate();
            setNavigationCamera(cp, animParams);
            setAvatarLocation(location);
            this.mapController.endAtomicUpdate();
        }
    }

    /**
     * Computes 2 * atan(156543.034 * zoom / 2 / 1.118608E8) in degrees. Callers pass a pixel
     * width: width 1000 gives atan(0.6997), about 0.6105 radians, which doubled and converted is
     * about 69.96.
     */
    private double zoomToDegrees(int zoom) {
        return Math.toDegrees(2.0d * Math.atan(((156543.034d * ((double) zoom)) / 2.0d) / 1.118608E8d));
    }

    /**
     * The decoration is read, changed and written back. When the controller has no decoration,
     * neither the compass state nor its position is updated.
     */
    public void setCompassStateAndPosition(boolean show, float x, float y) {
        MapDecoration mapDecoration = this.mapController.getMapDecoration();
        if (mapDecoration != null) {
            mapDecoration.setCompassEnabled(show);
            this.mapController.setMapDecoration(mapDecoration);
            this.mapController.setCompassPosition(x, y);
        }
    }

    /**
     * The arrow style uses the up-arrow texture and every other style uses the dot texture. The
     * heading is truncated to an int, so 45.9 becomes 45. Returns null on missing inputs or
     * textures, or when the controller creates no rectangle.
     */
    public NavBreadCrumb addBreadCrumb(NavDrawBreadCrumbParameters drawParams) {
        if (this.mapController == null || drawParams == null || this.upArrowTexture == null || this.dotTexture == null) {
            return null;
        }
        Texture texture = null;
        if (drawParams.getDrawStyle() == NavDrawBreadCrumbParameters.DrawStyle.DrawArrow) {
            texture = this.upArrowTexture;
        } else {
            texture = this.dotTexture;
        }
        Rectangle2D rect = this.mapController.addRectangle2D(new Rectangle2DParameters(drawParams.getCenter(), drawParams.getSize()[0], drawParams.getSize()[1], (int) drawParams.getHeading(), texture, drawParams.isVisible()));
        if (rect != null) {
            return new BreadCrumbImpl(rect);
        }
        return null;
    }

    /**
     * Builds one polyline with a single color segment that spans all points. The start always gets
     * a round cap whose value is half the width, so width 15 gives 7 through the shift. The arrow
     * end cap is added in every case except a U-turn part that is not the header. The outline
     * color and width are fixed.
     */
    public NavPolyline addManeuverArrow(ManeuverArrowParameters arrowParams) {
        PolylineParameters params = new PolylineParameters();
        List<SegmentAttribute> segments = new ArrayList();
        segments.add(new ColorSegment(arrowParams.getPoints().size(), arrowParams.getColor()));
        params.setPoints(arrowParams.getPoints());
        params.segmentAttributes(segments);
        params.unhighlightColor(arrowParams.getColor());
        params.zOrder(arrowParams.getDrawOrder());
        params.width(arrowParams.getManeuverwidth());
        if (arrowParams.isUTurn()) {
            if (arrowParams.isHeader()) {
                params.startCap(new PolylineParameters.RoundCapParameter(arrowParams.getManeuverwidth() >> 1));
                params.endCap(new PolylineParameters.ArrowCapParameter(arrowParams.getArrowWidth(), arrowParams.getArrowLength()));
            } else {
                params.startCap(new PolylineParameters.RoundCapParameter(arrowParams.getManeuverwidth() >> 1));
            }
        } else {
            params.startCap(new PolylineParameters.RoundCapParameter(arrowParams.getManeuverwidth() >> 1));
            params.endCap(new PolylineParameters.ArrowCapParameter(arrowParams.getArrowWidth(), arrowParams.getArrowLength()));
        }
        params.setOutlineColor(255);
        params.setOutlineWidth((byte) 25);
        // The wrapper is not added to routes, so maneuver arrows are never reported by
        // PolylineClickAdapter. They are removed through removeManeuverArrow or removeRoutes.
        return new PolylineWrapper(this.mapController.addPolyline(params));
    }

    /**
     * Only PolylineWrapper instances are removed. Other types, including TrafficPolyline routes,
     * are ignored here.
     */
    public void removeManeuverArrow(NavPolyline polyline) {
        if (polyline instanceof PolylineWrapper) {
            ((PolylineWrapper) polyline).remove();
        }
    }

    /**
     * Removes every 2D rectangle on the controller, which includes all breadcrumbs created by
     * addBreadCrumb.
     */
    public void removeAllBreadCrumb() {
        if (this.mapController != null) {
            this.mapController.removeAllRectangle2Ds();
        }
    }

    /**
     * Does nothing when param or the factory is null or when the controller reports no current
     * camera. The reference center is set to the requested screen position before the factory
     * builds the camera. The factory receives that position, the view size, the coordinates, tilt,
     * zoom and a heading that always comes from param.
     */
    public void setNavigationCamera(NavCameraParameters param, NavAnimationParameters aniParams) {
        assert this.mapController != null;
        CameraParameters oldCameraParameters = this.mapController.getCameraPosition();
        if (param != null && this.cameraFactory != null) {
            if (oldCameraParameters != null) {
                CameraParameters newCameraParameters;
                this.mapController.setReferenceCenter(param.getScreenPosition());
                Point reference = param.getScreenPosition();
                int width = param.getScreenWidth();
                int height = param.getScreenHeight();
                Coordinates coord = param.getCoordinates();
                // -999 marks an unset value; the current camera's value is used instead
                float tiltAngle = param.getTiltAngle();
                if (tiltAngle == -999.0f) {
                    tiltAngle = oldCameraParameters.getTiltAngle();
                }
                float zoomLevel = param.getZoomLevel();
                if (zoomLevel == -999.0f) {
                    zoomLevel = oldCameraParameters.getZoomLevel();
                }
                newCameraParameters = this.cameraFactory.createCameraParametersForCoordinatesAtPosition(reference, width, height, coord, tiltAngle, zoomLevel, param.getHeadingAngle());
                if (newCameraParameters != null) {
                    if (aniParams != null) {
                        AnimationParameters cp = new AnimationParameters(aniParams.getAccelerationType(), aniParams.getDuration());
                        cp.animationId(aniParams.getAnimationId());
                        this.mapController.animateTo(newCameraParameters, cp);
                    } else {
                        this.mapController.moveTo(newCameraParameters);
                    }
                }
            }
        }
    }

    /**
     * Each call installs a new adapter, and null clears the controller's listener.
     */
    public void setOnPolylineClickListener(NavGraphic.PolylineClickListener listener) {
        if (listener == null) {
            this.mapController.setOnPolylineClickListener(null);
        } else {
            this.mapController.setOnPolylineClickListener(new PolylineClickAdapter(listener, this));
        }
    }

    /**
     * Registers or clears all four controller adapters from the one listener. A null listener sets
     * the camera, night mode and animation listeners to null and removes the current unlock
     * adapter.
     */
    public void setNKMapListener(NKMapListener listener) {
        this.nkMapListener = listener;
        CameraUpdateAdapter cameraUpdateAdapter = null;
        if (listener != null) {
            cameraUpdateAdapter = new CameraUpdateAdapter();
            // The old adapter must be removed before the field is overwritten. Otherwise it would
            // stay registered with no reference left to remove it.
            if (this.unlockedListener != null) {
                this.mapController.removeOnUnlockedListener(this.unlockedListener);
            }
            this.unlockedListener = new UnlockedAdapter();
        }
        this.mapController.setCameraUpdateListener(cameraUpdateAdapter);
        if (listener != null) {
            this.mapController.addOnUnlockedListener(this.unlockedListener);
        } else {
            this.mapController.removeOnUnlockedListener(this.unlockedListener);
        }
        NightModeChangedAdapter nightModeChangedAdapter = null;
        if (listener != null) {
            nightModeChangedAdapter = new NightModeChangedAdapter();
        }
        this.mapController.setOnNightModeChangedListener(nightModeChangedAdapter);
        CameraAnimationDoneAdapter cameraAnimationDoneAdapter = null;
        if (listener != null) {
            cameraAnimationDoneAdapter = new CameraAnimationDoneAdapter();
        }
        this.mapController.setOnCameraAnimationDoneListener(cameraAnimationDoneAdapter);
    }

    public void setOnPinClickListener(final NavPin.OnNavPinClickListener listener) {
        if (listener == null) {
            this.mapController.setOnPinClickListener(null);
        } else {
            // Each click wraps the controller Pin in a new PinWrapper, so the object passed on is
            // not the one addPin returned.
            this.mapController.setOnPinClickListener(new MapController.OnPinClickListener() {
                public void onPinClick(Pin pin) {
                    listener.onPinClick(new PinWrapper(pin));
                }
            });
        }
    }

    public void setOnMapClickListener(final NavGraphic.OnNavMapClickListener listener) {
        if (listener == null) {
            this.mapController.setOnMapClickListener(null);
        } else {
            this.mapController.setOnMapClickListener(new MapController.OnMapClickListener() {
                public void onMapClick(Coordinates location) {
                    listener.OnNavMapClick(location);
                }
            });
        }
    }

    /**
     * The route points travel to the controller inside PolylineParameters. The configuration takes
     * radiusOfInterest, a fixed 450.0 and preferenceLevel. Without a controller nothing is
     * prefetched.
     */
    public void prefetch(List<Coordinates> list, double radiusOfInterest, double visibleArea, float preferenceLevel) {
        if (this.mapController != null) {
            PrefetchConfiguration config = new PrefetchConfiguration(radiusOfInterest, 450.0d, preferenceLevel);
            PolylineParameters polylineParameters = new PolylineParameters();
            polylineParameters.setPoints(list);
            this.mapController.prefetch(polylineParameters, config);
        }
    }

    /**
     * Any status change, whatever its key or result, makes every route in the list rebuild its
     * selected state.
     */
    @Override
    public void onStatusChanged(String key, boolean successful) {
        for (TrafficPolyline p : this.routes) {
            p.rebuildSelected();
        }
    }
}
