/*
 * Tracks the next speed camera entry in the result holder's items and flags when it is close
 * enough to announce. The LocationState from getSpeedCameraState().getRoute() keeps the pointer
 * across updates, and segment index -1 means the current entry is not yet located. On each GPS fix
 * with speed cameras shown and camera mode 1, process moves that pointer, updates the distance
 * left and compares it with an announcement distance.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Maneuver2;
import com.jalnetec.nb.data.Polyline;
import com.jalnetec.nb.navigation.internal.LocationState;
import com.jalnetec.nb.navigation.internal.NavDataProvider;
import com.jalnetec.nb.navigation.internal.NavigationContext;
import com.jalnetec.nb.navigation.internal.NavigationRoute;
import com.jalnetec.nb.navigation.internal.NavigationState;
import com.jalnetec.nb.navigation.internal.NavigationUtils;

public class SpeedCameraAnnouncer extends BaseProcessor {

	SpeedCameraAnnouncer(NavDataProvider dataProvider) {
		super(dataProvider);
	}
	
    /**
     * Advance our position in the list of speed camera warnings.
     * 
     * @param state LocationState object
     * @param ltkContext navigation context
     */
    private void advanceRouteIndex(LocationState state, NavigationContext ltkContext) {
        // Segment index -1 makes the next updateRouteProgress pass locate the new entry through
        // findAnnouncementPoint; the distance slot (longitude) is set to -1.
        state.setSegmentIndex(-1);
        state.setLongitude(-1);
        int nextIndex = state.getPointIndex() + 1;
        state.setPointIndex(nextIndex);
        
        // Past the last item the route flag is cleared, and both updateRouteProgress and process
        // then return early.
        if (nextIndex >= ltkContext.getResultHolder().getItems().size()) {
        	ltkContext.getSpeedCameraState().setRouteSet(false);
        }
    }
    
    /**
     * Prepares the state for the entry at the current point index and
     * computes the distances to it.
     * 
     * @param state LocationState object
     * @param ltkContext navigation context
     * @return false if the point index is past the list, the entry has no signpost or the shape
     *         segment has no length
     */
    private boolean findAnnouncementPoint(LocationState state, NavigationContext ltkContext) {
        // Returns false past the end of the list. An entry without a signpost returns false so
        // that the pointer moves on to the next entry.
        if (state.getPointIndex() >= ltkContext.getResultHolder().getItems().size())
            return false;

        Maneuver2 roadRef = (Maneuver2) ltkContext.getResultHolder().getItems().elementAt(state.getPointIndex());
        
        if (roadRef.getSignpost() != null) {
            double[] conversionLatPos = new double[1];
            double[] conversionLonPos = new double[1];
            double[] conversionLatNext = new double[1];
            double[] conversionLonNext = new double[1];
            double[] latResult = new double[1];
            double[] tResult = new double[1];
            double[] lonResult = new double[1];
            double[] qualityLat = new double[1];
            double[] qualityLon = new double[1];
            double[] qualityLatNext = new double[1];
            double[] qualityLonNext = new double[1];
            double[] headResult = new double[1];
            double[] offsetResult = new double[1];

            state.setRoadRef(roadRef);
            
            // Find distance to next road reference, along closest segment.
            state.setShapeIndex(roadRef.getSignpost().getOffset());
            // The signpost's offset and limit give the shape index and segment index. The shape
            // points at that index and the next one bound the segment the entry is measured on.
            state.setSegmentIndex(roadRef.getSignpost().getLimit());
            Polyline xyParams = ltkContext.getRoute().getStep(state.getSegmentIndex()).getPolyline();
            xyParams.getPoint(state.getShapeIndex(), conversionLatPos, conversionLonPos, qualityLat, qualityLon);
            xyParams.getPoint(state.getShapeIndex() + 1, conversionLatNext, conversionLonNext, qualityLatNext, qualityLonNext);
            
            if (conversionLatPos[0] == conversionLatNext[0] && conversionLonPos[0] == conversionLonNext[0])
                return false;
            
            // The entry location is projected onto that segment. The distance from the projected
            // point to the segment's end point is stored, with its sign flipped when cp is
            // positive.
            int cp = Vector3D.closestSegmentPoint(roadRef.getLocation().getLatitude(), 
                roadRef.getLocation().getLongitude(), conversionLatPos[0], conversionLonPos[0],
                conversionLatNext[0], conversionLonNext[0], latResult, lonResult, tResult);
            double distance = GeoMath.calculateDistance(conversionLatNext[0], conversionLonNext[0], latResult[0], lonResult[0], headResult);
            state.setLongitude(distance);
            
            if (cp > 0) {
                state.setLongitude(-state.getLongitude());
            }
            // The signed distance is turned into a remaining distance, stored via setLatitude. The
            // first result of getRemainingTrip for that segment is added, and the sum kept via
            // setHeading is what updateRouteProgress subtracts.
            double dist = NavigationUtils.remainingDistance(state.getSegmentIndex(), state.getShapeIndex(), 
                state.getLongitude(), (NavigationRoute) ltkContext.getRoute());
            
            state.setLatitude(dist);
            NavigationUtils.getRemainingTrip(provider.getRouteData(), ltkContext, state.getSegmentIndex(), offsetResult, null);
            state.setHeading(offsetResult[0]);
            state.setHeading(state.getHeading() + state.getLatitude());
            
            return true;
        }
        else {
            return false;
        }

    }
    
    /**
     * Advance the route pointer.
     * 
     * @param loc LocationState object
     * @param locContext navigation context
     */
    void updateRouteProgress(LocationState loc,
        NavigationContext locContext) {
        LocationState state = locContext.getSpeedCameraState().getRoute();
        LocationState pos = ((NavigationState) locContext.getNavigationState()).getPendingSegment();
        
        // Advances once the position is on a later segment or a later shape point of the same
        // segment: with the entry at segment 3, shape 5, it advances for 3/6 or 4/0 but not for
        // 3/5.
        if (state.getSegmentIndex() != -1
                && (pos.getSegmentIndex() > state.getSegmentIndex() || (pos.getSegmentIndex() == state.getSegmentIndex() 
                && pos.getShapeIndex() > state.getShapeIndex()))) {
            advanceRouteIndex(state, locContext);
            if (!locContext.getSpeedCameraState().isRouteSet()) {
                return;
            }
        }
        boolean ok = true;
        if (state.getSegmentIndex() == -1)
            ok = findAnnouncementPoint(state, locContext);
        
        if (ok) {
            // Distance left is route distance plus remaining distance minus the entry's stored
            // sum: 1200 + 300 - 1000 gives 500. A negative result counts as a failure.
            state.setLongitude(loc.getRouteDistance() + loc.getRemainingDistance()
                    - state.getHeading());
            
            if (state.getLongitude() < 0)
                ok = false;
        }

        if (!ok)
            advanceRouteIndex(state, locContext);
    }

	@Override
	public void process(GpsLocation location,
			NavigationContext locationContext, ItemListener listener) {
		super.process(location, locationContext, listener);
		if (config.isShowSpeedCams()) {
			if (locationContext.getRouteRequest().getRouteOptions().getSpeedCameraMode() == 1) {
				if (locationContext.getSpeedCameraState().getRoute() == null) {
					return;
					
				}
				NavigationState2 routeInternal = locationContext.getSpeedCameraState();
				NavigationState raw = (NavigationState) locationContext.getNavigationState();
				// Off-track and complete flags are reset on each update, so they only hold what
				// this pass sets.
				raw.setOffTrack(false);
				routeInternal.setComplete(false);
				
				RouteInfo2 info = raw.getGeometry();
				double uncertainty = raw.getLateralOffset();
				// With segment index -1 and an invalid state, the literal "OR." replaces the
				// geometry's command; command 7 ends processing after the route update.
				short command = NavigationUtils
						.getCommandType( (raw.getLocationState().getSegmentIndex() == -1 && !raw.isValid() ? "OR." : info.getCommand()));
				updateRouteProgress(raw.getPendingSegment(), locationContext);

				LocationState routeState = routeInternal.getRoute();
				if (!routeInternal.isRouteSet() || command == 7)
					return;

				routeInternal.setDistance(routeState.getLongitude());
				
				// scaleValue's result for the lateral offset is raised to the configured minimum:
				// a scaled 150 with a minimum of 200 gives 200. Zero and that bound both count as
				// in range.
				double distance = NavigationUtils.scaleValue(config,
						uncertainty, (short) 6, (short) 8);
				distance = Math.max(distance, config.getMinAnnouncementDistance());

				if (routeState.getLongitude() <= distance && routeState.getLongitude() >= 0) {
					routeInternal.setComplete(true);
					routeInternal.setDuration(((Maneuver2) locationContext
							.getResultHolder().getItems().elementAt(
									routeState.getPointIndex()))
							.getDistance());
				}
				DebugLog.logRouteInfo("Speed Camera announcement distance: " + distance);
				
				Maneuver2 roadRef = routeState.getRoadRef();
				if (roadRef != null) {
					// For a first-step entry that is not last-step, GPS speed above the entry's
					// distance value first only sets the reroute flag. If it is above again on a
					// later update while that flag holds, the entry is marked alternate and
					// off-track stays true; otherwise the flag is cleared.
					if (roadRef.isFirstStep && !roadRef.isLastStep) {
						roadRef.setOffRoute(false);

						double speed = location.getSpeed();
						double tempDistance = ((Maneuver2) locationContext.getResultHolder().getItems().elementAt(routeState.getPointIndex())).getDistance();
						raw.setOffTrack((speed) > tempDistance); 
						routeInternal.setDuration(tempDistance);
						if (routeInternal.isReroute() && raw.isOffTrack()) {
							roadRef.setAlternate(true);
						} else if (!routeInternal.isReroute()
								&& raw.isOffTrack()){
							raw.setOffTrack(false);
							routeInternal.setReroute(true);
						} else {
							routeInternal.setReroute(false);
							raw.setOffTrack(false);
						}
					}
					// Entries not flagged first-step are marked off-route once the announcement is
					// complete.
					if (!roadRef.isFirstStep && routeInternal.isComplete() ) {
						roadRef.setOffRoute(true);
					}
				}
			}
		}
	}

}
