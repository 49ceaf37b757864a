package com.evridor.navigation.widget;

import com.evridor.common.data.BoundingBox;
import com.evridor.common.data.ColorSegment;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Location;
import com.evridor.common.data.Point;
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

import java.util.List;

/**
 * Interface class for Map view component, each method of the class abstracts the capability of
 * NavUI's Map.
 * 
 */
public interface NavigationMap {
    /**
     * Type of avatar modes, used to specify avatar mode.
     * 
     */
    public enum NavAvatarMode {

        /**
         * Avatar is not shown on the Map.
         */
        NAM_NONE,
        /**
         * Map mode, when you simply see the map without any navigation.
         */
        NAM_MAP_MODE,
        /**
         * Navigation mode, when you are in navigation and you want the avatar to move on the map
         * with location updates.
         */
        NAM_NAV_MODE;
    }

    /**
     * Animation status types.
     * 
     */
    public enum NavAnimationStatus {
        /**
         * Animation has finished.
         */
        ANIMATION_STATUS_FINISHED(0),
        /**
         * Animation was interrupted by another camera operation.
         */
        ANIMATION_STATUS_INTERRUPTED(1),
        /**
         * Animation status unknown to engine.
         * 
         */
        ANIMATION_STATUS_UNKNOWN(2);

        /**
         * To get the enum from int value.
         * 
         * @param in int
         * @return the enum object.
         */
        public static NavAnimationStatus toEnum(int in) {
            // UNKNOWN is the fallback, so this never returns null.
            NavAnimationStatus ret = ANIMATION_STATUS_UNKNOWN;

            // The cases mirror the constructor values 0 and 1. A new constant with a new value
            // needs its own case here, or toEnum returns UNKNOWN for it.
            switch (in) {
            case 0:
                ret = ANIMATION_STATUS_FINISHED;
                break;

            case 1:
                ret = ANIMATION_STATUS_INTERRUPTED;
                break;

            // Negative ints, out-of-range ints and 2 itself all end here.
            default:
                break;
            }

            return ret;
        }

        /**
         * The constructor overwrites this initializer, so each constant carries the int from its
         * own declaration.
         */
        private int value = 0;

        private NavAnimationStatus(final int value) {
            this.value = value;
        }

        /**
         * Value of the animation status.
         * 
         * @return Value of the animation status.
         */
        public int value() {
            // Returns the code that toEnum reads, not ordinal(). The two coincide for 0, 1 and 2,
            // but reordering the constants would change only ordinal(). toEnum(value()) returns
            // the same constant for all three.
            return value;
        }
    }

    /**
     * Interface to be implemented by App to listen for camera change events that are triggered from
     * Map control during the navigation session.
     * 
     */
    public interface NKMapListener {
        /**
         * Notifies that night mode has changed.
         * 
         * @param nightModeActive
         *            if night mode is active.
         */
        public void OnNightModeChanged(boolean nightModeActive);

        /**
         * Change of camera during animation.
         * 
         * @param idType
         *            ID of the camera animation.
         * @param status
         *            Status of the camera animation.
         */
        public void onCameraAnimationDone(int idType, final NavAnimationStatus status);

        /**
         * Change of camera during map motion.
         * 
         * @param cameraParam
         *            New Map camera parameters after change.
         */
        public void onCameraUpdate(MapCameraParameters cameraParam);

        /**
         * Click on lock button to unlock the NavUI to apply updated camera parameters.
         */
        public void onUnlocked();
    }

    /**
     * Adds a bread crumb illustrative trail to indicate a traveled path.
     * 
     * @param breadCrumbParams
     *            {@link NavDrawBreadCrumbParameters} contains the location, heading and speed of
     *            each location in the path to be drawn. These locations define the bread crumb
     *            track to be drawn. The object defines both the collected bread crumb as well as
     *            the speed and heading at each point. You can force the engine to enhance points
     *            using previous traces using the withinGPSArea and canEnhanceLocation flags.
     * 
     * @return {@link NavBreadCrumb} that associated with the drawing of the trail.
     */
    public NavBreadCrumb addBreadCrumb(NavDrawBreadCrumbParameters breadCrumbParams);

    /**
     * Adds a maneuver arrow.
     * 
     * @param maneuverArrowPara
     *            {@link ManeuverArrowParameters} defines the maneuver arrow to add to map.
     * @return {@link NavPolyline} representing the maneuver.
     */
    public NavPolyline addManeuverArrow(ManeuverArrowParameters maneuverArrowPara);

    /**
     * Displays a pin on the map on the given coordinates location.
     * 
     * @param pinParam
     *            contains information about pin to add to the map like:
     *            resID, location, normalAnchor, focusAnchor, groupId, pinId
     * @return {@link NavPin} represents the pin just added to the Map.
     */
    public NavPin addPin(NavPinParameters pinParam);

    /**
     * Interface where you describe Map information associated with the route object that will be
     * drawn on map.
     * 
     * @param points
     *            list of coordinates that make the route, its list of &lt; {@link Coordinates} >
     * 
     * @param colorSegmentList
     *            list of color segments that will paint each color in a different route segment.
     * @param routeBase
     *            indicates if the route is the base for requirering the route.
     * @return the route to be used as a parameter for other methods.
     */
    public NavPolyline addRoute(List<Coordinates> points, List<ColorSegment> colorSegmentList,
            int routeBase);

    /**
     * Enables or disables camera updates. Pass true to enable. Pass false to disable.
     * 
     * @param enable
     *            A boolean value that enables or disables camera updates. Pass false to prevent
     *            the camera from following the center reference point. Pass true otherwise.
     */
    public void enableReferenceCenter(boolean enable);

    /**
     * Converts a point relative to the top-left corner of the map-view to a coordinate of latitude
     * and longitude.
     * 
     * @param screenLocation
     *            of the point (in pixels) relative to the top-left corner of the window displaying
     *            the map.
     * @return a point of latitude and longitude values corresponding to the screen location
     *         parameter.
     */
    public Coordinates fromScreenLocation(Point screenLocation);

    /**
     * Calculates the appropriate Map camera parameters (a MapCameraParametersObject) for the Map
     * view to have as a center the middle point of the smallest rectangle that contains all of the
     * points that define the given bounding box that represents the boundaries of a route.
     * 
     * @param screenWidth
     *            width of the screen view for the map on which the map will be drawn.
     * @param screenHeight
     *            height of the screen view for the map on which the map will be drawn. Note that
     *            screenWidth and screenHeight must not take into account the amount of area that
     *            other applications displayed might need to operate. For example, a screen x screen
     *            application should use a map width of x pixels and a map height of x pixels, even
     *            if the map is not drawn behind supposedly translucent views. Typically, you would
     *            draw your map in full-screen mode, without title bars and other views on top of
     *            the map.
     * @param boundingBox
     *            (latitude, longitude) points that define the extents of the rectangle.
     * @return {@link MapCameraParameters} object which indicates the best camera parameters to use
     *         to display the provided bounding box on the map with the space dimensions provided.
     */
    public MapCameraParameters getCameraByBoundingBox(int screenWidth, int screenHeight,
            BoundingBox boundingBox);

    /**
     * User interaction locks the Map camera.
     * 
     * @param enable
     *            Boolean that indicates if the Map camera should be locked.
     */
    public void lockCameraPosition(boolean enable);

    /**
     * Calculates the meters per pixels for the distance provided in pixels using the device
     * resolution specified in pixels per inch. Using the meters per pixel and the distance in
     * pixels allows you to calculate the distance in meters.
     * 
     * @param latitude
     *            latitude at which the scale is taken (callers pass the maneuvers' middle latitude).
     * @return meters per pixel value
     */
    public double metersPerPixel(double latitude);

    /**
     * Changes the map camera location, in the context of the map display.
     * 
     * When one changes the center location of the camera, one also implicitly locks the camera to
     * the NavUI default configuration, notice that the action is not visible to the application.
     * Navigation is not affected by this call.
     * 
     * @param screenWidth
     *            width on which the map is to be drawn.
     * @param screenHeight
     *            height on which map is to be drawn.
     * @param boundingBox
     *            (latitude, longitude) points that define the extents of the rectangle.
     * @param prefetchInfo
     *            parameter to be used to prefetch map while panning. Used when you know how the map
     *            will look like
     * @param screenPosX
     *            the x coordinate for the screen center
     * @param screenPosY
     *            the y coordinate for the screen center
     * @param offsetX
     *            horizontal offset.
     * @param offsetY
     *            vertical offset.
     * @return camera that is moved to be set on map display.
     */
    public MapCameraParameters moveCamera(int screenWidth, int screenHeight, int screenPosX,
            int screenPosY, BoundingBox boundingBox, NavAnimationParameters prefetchInfo, int offsetX,
            int offsetY);

    /**
     * Moves map camera according to given location and animation params.
     * 
     * @param latitude
     *            The new latitude position of the Map display
     * @param longitude
     *            The new longitude position of the Map display
     * @param boundingBox
     *            {@link BoundingBox} to move to.
     * @param animationParam
     *            The animation parameters for camera transformation.
     * @return {@link MapCameraParameters} representing the map camera after the camera update.
     * 
     */
    public MapCameraParameters moveCamera(int latitude, int longitude, BoundingBox boundingBox,
            final NavAnimationParameters animationParam);

    /**
     * Notifies map to prefetch tiles based on predicted avatar position.
     * 
     * @param predictedTrajectory
     *            the trajectory that is used to predict the mapView tiles we need to fetch. Can be
     *            the last positions of avatar, based on sensors.
     * @param orientation
     *            The estimation of the device orientation. Null/INV_ANGLE means no data.
     * @param arrowOverlayLength
     *            The length of the arrow that will be displayed on top of the avatar.
     * @param arrowOverlayOpacity
     *            An estimation of the opacity of the arrow displayed on top of the avatar. Where 0
     *            means transparent, 255 means opaque.
     */
    public void prefetch(final List<Coordinates> predictedTrajectory, double orientation,
            double arrowOverlayLength, float arrowOverlayOpacity);

    /**
     * Removes all breadcrumb.
     */
    public void removeAllBreadCrumb();

    /**
     * Removes the selected maneuver arrow.
     * 
     * @param navPolyline
     *            {@link NavPolyline} associated with the maneuver.
     */
    public void removeManeuverArrow(NavPolyline navPolyline);

    /**
     * Removes the pin previously added to the map with addPin.
     */
    public void removePin();

    /**
     * Removes the route previously added with the addRoute method from the map.
     * 
     * @param navPolyline
     *            an array of {@link NavPolyline} that represents the route previously added.
     */
    public void removeRoutes(NavPolyline[] navPolyline);

    /**
     * Updates the avatar location without changing camera parameters.
     * 
     * @param location
     *            {@link Location} the new location where to move avatar.
     */
    public void setAvatarLocation(Location location);

    /**
     * Updates the avatar location and sets camera parameters.
     * 
     * @param location
     *            {@link Location} the new location to move the avatar.
     * @param cameraParameters
     *            {@link NavCameraParameters} to update the User view of the Map.
     * @param animationParam
     *            to start the camera transformation.
     */
    public void setAvatarLocationAndCameraPosition(Location location,
            NavCameraParameters cameraParameters, NavAnimationParameters animationParam);

    /**
     * Sets the avatar to the specified mode.
     * 
     * @param mode
     *            Avatar mode to be used.
     */
    public void setAvatarMode(NavAvatarMode mode);

    /**
     * Shows or hide the compass and specify its location in the map-view coordinates. Those
     * coordinates are specified from the top left margin of the map-view.
     * 
     * @param visible
     *            Boolean to change the compass visibility.
     * @param compassPosX
     *            horizontal position of the compass that needs to be show.
     * @param compassPosY
     *            vertical position of the compass that needs to be show.
     */
    public void setCompassStateAndPosition(boolean visible, float compassPosX, float compassPosY);

    /**
     * Change map camera angle tilt or rotation.
     * 
     * @param mapCameraParameters
     *            Map camera parameters to update.
     * @param animationParams
     *            parameters for the animation to update the map.
     */
    public void setMapCamera(MapCameraParameters mapCameraParameters,
            NavAnimationParameters animationParams);

    /**
     *
     * Listens to camera updates on the map.
     * 
     * @param nkMapListener
     *            {@link NKMapListener}
     */
    public void setNKMapListener(NKMapListener nkMapListener);

    /**
     * Changes the Map's parameters such that it resembles the navigation camera.
     * 
     * When one changes the center location of the camera, one also implicitly locks the camera to
     * the NavUI default configuration, notice that the action is not visible to the application.
     * Note that Navigation is not affected by this call.
     * 
     * @param cameraParameters
     *            Map camera parameters to update
     * 
     * @param animationParams
     *            The animation parameters for camera update.
     */
    public void setNavigationCamera(NavCameraParameters cameraParameters,
            NavAnimationParameters animationParams);

    /**
     * Enables the navigation mode during navigation, disables while in planned navigation. Once
     * switched to navigation mode, user will not be able to interact with downloaded route on the
     * map.
     * 
     * @param enable
     *            Enable or disable the setting.
     */
    public void setNavigationMode(boolean enable);

    /**
     * Registers to receive notification of click events on the map.
     * 
     * @param navMapClickListener
     *            Listener.
     */
    public void setOnMapClickListener(NavGraphic.OnNavMapClickListener navMapClickListener);

    /**
     * Registers to receive notification of click events on the pin.
     * 
     * @param onNavPinClickListener
     *            Listener.
     */
    public void setOnPinClickListener(NavPin.OnNavPinClickListener onNavPinClickListener);

    /**
     * Registers to receive notification of click events on the Polyline.
     * 
     * @param onNavPolylineClickListener
     *            Listener.
     */
    public void setOnPolylineClickListener(NavGraphic.PolylineClickListener onNavPolylineClickListener);

    /**
     * Enables or disables the doppler effect on the route.
     * 
     * @param enable
     *            Boolean to enable/disable the doppler effect on the route.
     */
    public void showDoppler(boolean enable);

    /**
     * Displays or hides traffic information on the map.
     * 
     * @param show
     *            true to show the traffic information on the map, false to hide.
     */
    public void showTraffic(boolean show);

    /**
     * Converts a map location of latitude and longitude to screen location on the map view.
     * 
     * @param mapLocation
     *            The geodetic point near the location on the map surface.
     * 
     * @return The screen point of pixels relative to the upper-left corner of the window
     *         displaying the map, otherwise if the map location (latitude and longitude) parameter
     *         value is out of range for the screen display, the point returned is (-1, -1).
     */
    public Point toScreenLocation(Coordinates mapLocation);

}
