/*
 * Prefetches map data along the route ahead of the vehicle. When routes arrive with result 0 or 2,
 * the prefetch state is reset and the first METERS_PER_MILE meters of every route are sent to the
 * map. After that, each tripRemainingDistance update compares the remaining distance with a stored
 * threshold. Once the threshold is crossed, the next stretch of the active route's polyline is
 * sent, with stretch lengths taken from PREFETCH_DISTANCES. The offroute and onroute callbacks and
 * the context's recalculating state gate the polyline collection, and onActivate must run first to
 * supply the context that the other methods read.
 */
package com.evridor.navigation.widget.view.prefetch;

import com.evridor.common.LTKException;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.ManeuverList;
import com.evridor.common.data.Point;
import com.evridor.common.data.Rectangle;
import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.event.listeners.NavigationUpdateListener;
import com.evridor.navigation.event.listeners.SessionListener;
import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.util.NavMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This class prefetches map tiles along the route
 * <ul>
 *  <li>when routes are received (result codes 0 and 2)</li>
 *  <li>as the remaining trip distance passes the next prefetch threshold</li>
 * </ul>
 * No prefetch is done while recalculating the route or while off route.
 * 
 */
public class MapPrefetchPresenter extends PresenterBase 
    implements NavigationUpdateListener, SessionListener 
{
    /**
     * Length of the first stretch prefetched for each received route, in meters.
     */
    private static final int    METERS_PER_MILE = 1609; //One mile contain 1609 meter
    private static final double NO_DISTANCE = -1;       //Invalid distance
    /**
     * Highest index into PREFETCH_DISTANCES and PREFETCH_THRESHOLDS; prefetchLevel stops growing
     * here, so every prefetch after the third keeps using the last entries.
     */
    private static final int    MAX_PREFETCH_LEVEL = 2;  //From  first prefetch, then prefetch 2 times

    /**
     * Cleared by offroute and set by onroute; while false, collectPolylineSegment adds no points.
     */
    private boolean         onRoute = true;
    /**
     * Latest remaining trip distance and total active route length, refreshed on each
     * tripRemainingDistance call.
     */
    private double          remainingDistance = 0;
    private double          routeDistance = 0;

    private double          lastPrefetchDistance = 0;
    /**
     * Index into the two parallel tables below; starts at 0 after each reset and rises by one
     * after each threshold-triggered prefetch, up to MAX_PREFETCH_LEVEL.
     */
    private int             prefetchLevel = 0;
    /**
     * Remaining distance at or below which the next prefetch fires; 0 means unset, so the next
     * distance update prefetches at once.
     */
    private double          nextPrefetchThreshold = 0;
    
    /**
     * Meters of polyline to prefetch at each level, read with prefetchLevel.
     */
    private static final double[]   PREFETCH_DISTANCES = 
                                            {   1200d
                                            ,   3000d
                                            ,   6000d
                                            };
    
    /**
     * Meters before the end of a prefetched stretch at which the next prefetch is triggered: with
     * 1200 and 300, the next prefetch fires after 900 meters of travel.
     */
    private static final double[]   PREFETCH_THRESHOLDS = 
                                            {   300d
                                            ,   800d
                                            ,   1400d
                                            };

    /**
     * Collects polyline points along the route, starting where the distance from the
     * route start reaches lastPosition, until about lineLength meters are covered.
     * @param polyline route polyline
     * @param lastPosition distance from the route start to begin at
     * @param lineLength length of the segment to collect
     * @param output list that receives the collected points
     */

    private void collectPolylineSegment(Coordinates[] polyline, double lastPosition,
            double lineLength, List<Coordinates> output) {
        
        
        // While recalculating or off route the output list is left unchanged; both callers pass a
        // fresh list, so the map then receives an empty one.
        if (shouldSkipPrefetch()) {
            return;
        }

        // udx is shared by both loops so collection resumes at the segment where skipping stopped;
        // a polyline with fewer than two points yields no output.
        int udx;
        double skippedLength = 0;
        int size = polyline.length;
        for (udx = 0; (udx + 1) < size; udx++) {
            Coordinates origin = polyline[udx];
            Coordinates destination = polyline[udx + 1];
            // Sums segment lengths until they reach lastPosition, so collection starts at that
            // segment's origin, up to one segment behind lastPosition. Example: segments of 100,
            // 200 and 300 m with lastPosition 250 stop at udx 1, which is 100 m from the start.
            // With lastPosition 0 the first segment already qualifies, so collection starts at
            // point 0.
            skippedLength += NavMapUtil.losDistance(
                    origin.getLatitude(), origin.getLongitude(),
                    destination.getLatitude(), destination.getLongitude(), null);
            if (skippedLength >= lastPosition) {
                break;
            }
        }

        // If lastPosition is beyond the polyline's total length, udx already equals size - 1 and
        // nothing is collected.
        double collectedLength = 0;
        for (; (udx + 1) < size; udx++) {
            Coordinates origin = polyline[udx];
            Coordinates destination = polyline[udx + 1];
            double originLat = origin.getLatitude();
            double originLon = origin.getLongitude();
            double destLat = destination.getLatitude();
            double destLon = destination.getLongitude();
            // Only segment origins are added, so the endpoint of the last segment reached is not
            // in the output; each point is added as a new Coordinates.
            output.add(new Coordinates(originLat, originLon));
            collectedLength += NavMapUtil.losDistance(originLat, originLon, destLat, destLon, null);
            // Stops once the summed segment lengths reach lineLength; if the polyline ends first,
            // all remaining origins are collected.
            if (collectedLength >= lineLength) {
                break;
            }
        }
    }
  
    //Get visible map distance
    private double getVisibleMapDistance() {
        
        // Returns 0 when inactive or when the context has no map, so callers pass 0 (doubled,
        // still 0) to prefetch.
        if(!isActived()) {
            return 0.0;
        }
        
        Rectangle visibleRegion = navuiContext.getMapVisibleRect();

        NavigationMap map = navuiContext.getMapInterface();
        if (map == null) {
            return 0.0;
        }

        // Both screen points lie on the bottom edge (y = height), so the result is the ground
        // distance across the bottom of the visible rectangle, from its left corner to its right
        // corner.
        Coordinates topLeftCoord = map.fromScreenLocation(new Point(0, visibleRegion.getHeight()));
        Coordinates bottomRightCoord = map.fromScreenLocation(new Point(visibleRegion.getWidth(), visibleRegion.getHeight())); 

        return NavMapUtil.losDistance(
                topLeftCoord.getLatitude(), topLeftCoord.getLongitude(), 
                bottomRightCoord.getLatitude(), bottomRightCoord.getLongitude(), null);
    }

    /**
     * Zeroing nextPrefetchThreshold and prefetchLevel makes the next tripRemainingDistance call
     * prefetch at once at level 0 with the smallest stretch.
     */
    private void resetPrefetchState() {
        remainingDistance = 0;
        routeDistance = 0;
        lastPrefetchDistance = 0;
        prefetchLevel = 0;
        nextPrefetchThreshold = 0;        
    }
    
    /**
     * A flag if we need to skip prefetch or not.
     * It will return {@code true} while recalculating route or while current location is off route
     * @return {@code true} if prefetch should be skipped
     */
    private boolean shouldSkipPrefetch() {
        //Skip prefetch while in "recalculating route" mode
        boolean skipPrefetch = navuiContext.isInRecalculating();
        //Also skip while off route
        return skipPrefetch || !onRoute;
    }

    /**
     * Forwards to the map only when the presenter is active and the context has a map; otherwise
     * the request is dropped without retry.
     */
    private void prefetch(List<Coordinates> prefetchPolyline, double prefetchDistance, double visibleMapDistance, float currentZoomLevels) {
        
        if (!isActived()) {
            return;
        }
        
        NavigationMap mapIt = navuiContext.getMapInterface();
        
        if (mapIt == null) {
            return;
        }

        mapIt.prefetch(prefetchPolyline, prefetchDistance, visibleMapDistance, currentZoomLevels);     
    }

    @Override
    public void routeRequested(int type) {
    }

    @Override
    public void routeReceived(int error, RouteInformation[] routes) {

        // Results 0 and 2 restart the prefetch cycle and prefetch the start of each route; result
        // 1 only restarts the cycle; any other result leaves the state as it is.
        switch (error) {
        case 0:
        case 2:
            resetPrefetchState();
            // Every received route is prefetched, not only the chosen one, each for its first
            // METERS_PER_MILE meters from the route start.
            for (int udx = 0; udx < routes.length; udx++) {
                List<Coordinates> prefetchPolyline = new ArrayList<Coordinates>();

                RouteInformation routeinfo = routes[udx];
                collectPolylineSegment(routeinfo.getPolyline(), 0, METERS_PER_MILE,
                        prefetchPolyline);
                // Twice the visible map width is passed as the map distance; the zoom level is
                // read fresh for each route.
                double visibleMapDistance = 2d * this.getVisibleMapDistance();
                float currentZoomLevels = navuiContext.getCurrentZoomLevel();
                this.prefetch(prefetchPolyline, METERS_PER_MILE, visibleMapDistance,currentZoomLevels);
            }
            break;
        case 1:
            resetPrefetchState();
            break;
        default:
            break;
        }
        
    }
    
    @Override
    protected void onActivate(NavuiContext navuiContext) {
        // The context is stored before registering because the listener callbacks read it.
        this.navuiContext = navuiContext;
        this.navuiContext.getNavigation().addNavigationUpdateListener(this);
        this.navuiContext.getNavigation().addSessionListener(this);        
    }

    @Override
    protected void onDeactivate() {
        // Removes both listeners added in onActivate, so updates stop arriving after deactivation.
        this.navuiContext.getNavigation().removeNavigationUpdateListener(this);
        this.navuiContext.getNavigation().removeSessionListener(this);        
    }

    @Override
    public void offroute() {
       // Only flips the flag; tripRemainingDistance keeps advancing thresholds and levels while
       // off route, since the gate is inside collectPolylineSegment.
       onRoute = false;
    }

    @Override
    public void onroute() {
       onRoute = true;        
    }

    @Override
    public void routeProgress(int percent) {
    }

    @Override
    public void routeError(LTKException ltke) {
       
    }

    @Override
    public void routeFinish() {
    }

    @Override
    public void routeUpdating() {
    }
    
    @Override
    public void tripRemainingDistance(double distance) {        
        
        // Updates arriving while inactive are ignored and do not change the stored distances.
        if (!isActived()) {
            return;
        }        
        
        remainingDistance = distance;
        // The route length is read on each call, so a replaced active route is picked up without a
        // reset.
        routeDistance = navuiContext.getActiveRoute().getDistance();     
        // Distance already travelled along the route; e.g. a 12000 m route with 10000 m remaining
        // gives 2000, where collection starts.
        double lastPosition = routeDistance - remainingDistance;
        
        // Runs exactly once; the return in the else branch leaves the whole method, so
        // prefetchLevel advances only after a prefetch has been sent.
        do {
            
            // Example from a reset with 10000 m remaining: level 0 sets 10000 - 1200 + 300 = 9100
            // and prefetches 1200 m. At 9500 nothing happens. At 9000, level 1 sets 9000 - 3000 +
            // 800 = 6800 and prefetches 3000 m. From then on, level 2 uses 6000 and 1400.
            if (nextPrefetchThreshold == 0) {
                nextPrefetchThreshold = remainingDistance - PREFETCH_DISTANCES[prefetchLevel] + PREFETCH_THRESHOLDS[prefetchLevel];
            } else if (nextPrefetchThreshold >= remainingDistance) {
                // Near the route end the new threshold can be negative: with 2000 m remaining at
                // level 2 it becomes 2000 - 6000 + 1400 = -2600.
                nextPrefetchThreshold = remainingDistance - PREFETCH_DISTANCES[prefetchLevel] + PREFETCH_THRESHOLDS[prefetchLevel];
            } else {
                return;
            }
            
            List<Coordinates> prefetchPolyline = new ArrayList<Coordinates>();
            // The stretch is cut from the active route's polyline, starting at the travelled
            // distance, not from the routes handled in routeReceived.
            collectPolylineSegment(navuiContext.getActiveRoute().getPolyline(), lastPosition, PREFETCH_DISTANCES[prefetchLevel], prefetchPolyline);
            double visibleMapDistance = 2d * this.getVisibleMapDistance();
            float currentZoomLevel = navuiContext.getCurrentZoomLevel();
            this.prefetch(prefetchPolyline, PREFETCH_DISTANCES[prefetchLevel], visibleMapDistance, currentZoomLevel);            
        
        } while(false);

        // Caps prefetchLevel at MAX_PREFETCH_LEVEL so it stays a valid index into both three-entry
        // tables.
        if (prefetchLevel >= MAX_PREFETCH_LEVEL) {
            return;
        }        
        
        prefetchLevel++;
    }

    @Override
    public void tripRemainingTime(int time) {
    }

    @Override
    public void tripRemainingDelay(int delay) {        
    }
    
    @Override
    public void maneuverType(String maneuverType) {        
    }

    @Override
    public void maneuverRemainingDistance(double distance) {        
    }

    @Override
    public void maneuverRemainingTime(int time) {        
    }

    @Override
    public void maneuverPoint(Coordinates maneuverPoint) {        
    }

    @Override
    public void maneuverRemainingDelay(int delay) {        
    }

    @Override
    public void maneuverExitNumber(String name) {        
    }

    @Override
    public void maneuverImageId(String imageId) {        
    }

    @Override
    public void currentRoadName(String primaryName, String secondaryName) {        
    }

    @Override
    public void nextRoadName(String primaryName, String secondaryName) {        
    }

    @Override
    public void stackTurnImageTTF(String imageTTFCodes) {        
    }

    @Override
    public void positionUpdated(Coordinates newPosition, double currentSpeed,
                                int headingAngle) {        
    }

    @Override
    public void updateManeuverList(ManeuverList maneuvers) {

    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.PREFETCH;
    }
}
