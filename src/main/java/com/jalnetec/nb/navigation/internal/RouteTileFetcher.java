/*
 * Builds CoordinateGrid tiles around the route and passes each batch to the map info listener
 * through onTiles. Batches are tagged 1 for a circle at the current position, 2 for rectangles
 * along the route ahead and 3 for turn tiles. render is the main entry: it refreshes settings,
 * route and road filter, then runs the segment walk, the point tile check and the turn window, and
 * each of these clears pendingTiles before filling and sending it. Segment walks advance through
 * distance stages kept in coveredDistance and distanceStage, turn fetching keeps its window in
 * lastFetchIndex, and reset() restarts both.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.CoordinateGrid;

import java.util.Vector;

import evridor.sdk.CameraProjection;
import evridor.sdk.ComponentFactory;
import evridor.sdk.DataProvider;
import evridor.sdk.FeatureFlags;
import evridor.sdk.GeoMath;
import evridor.sdk.LocationFix4;
import evridor.sdk.ConfigLogger;
import evridor.sdk.Log2;
import evridor.sdk.MapTileStorage;
import evridor.sdk.PositionData;
import evridor.sdk.RouteInfo2;
import evridor.sdk.RouteOptions2;
import evridor.sdk.RoutingConfig;
import evridor.sdk.Vector3D;

/**
 * Creates coordinate grid tiles for both the route polyline
 * and maneuver content
 */
public class RouteTileFetcher extends AbstractClipper {

        /**
         * Value of coveredDistance once a walk has reached the last route segment;
         * fetchSegmentTiles then returns at once until reset() clears it.
         */
        private static final double NO_VALUE = -1;
        
        /**
         * Highest index into stageLengths and stageOverlaps. distanceStage stops there, so every
         * walk from the third on uses the stage 2 length.
         */
        private static final int MAX_STAGE = 2;
        
        /**
         * fetchTurnTiles returns without fetching while the current segment index is at most
         * lastFetchIndex minus this value. With lastFetchIndex 19, index 4 is skipped and index 5
         * starts a new window 5..24.
         */
        private static final int BACK_WINDOW = 15;
        
        /**
         * Number of step indices in one turn window, startIndex through startIndex + 19.
         */
        private static final int FORWARD_WINDOW = 20;
        
        /**
         * Value of lastFetchIndex before any turn window has been fetched; fetchTileForTurn also
         * ignores this index.
         */
        private static final int NONE_INDEX = -1;
        
        /**
         * Value of lastFetchIndex once a window has reached the last route step; fetchTurnTiles
         * then returns at once until reset().
         */
        private static final int DONE_INDEX = -100;
        
	/**
	 * Distance each walk covers beyond the current distance, indexed by distanceStage: the first
	 * walk reaches 1200 ahead, the second 3000, then 6000.
	 */
	private static final double[] stageLengths = 
            { 1200, 3000, 6000 };

	/**
	 * A new walk starts once the current distance reaches coveredDistance minus the overlap of the
	 * stage just used. After a stage 0 walk from 200 ends at 1400, the next one waits for 1100.
	 */
	private static final double[] stageOverlaps = 
            { 300, 800, 1400 };

	/**
	 * Replaced from dataProvider.getSettings() on each render; collectHovZones consults it for
	 * each segment's dataset id.
	 */
	private MapTileStorage roadFilter;
	
	private boolean enabled;

	// latitude scale constants
	private double metersPerDegreeLon;
	/**
	 * Forward extension and half width of each segment rectangle, set by updateProjection by
	 * dividing the projector extents by metersPerDegreeLon.
	 */
	private double xStep;
	private double yStep;
        private double cosLatitude;
        
	/**
	 * Current batch of tiles. Every sending method clears it first, so a batch never mixes tile
	 * kinds.
	 */
	private Vector pendingTiles = new Vector();

	/**
	 * Position of the last point tile. -999 in both fields means none yet, so render sends one at
	 * the next usable position.
	 */
	private double lastLatitude = -999;
	private double lastLongitude = -999;
	/**
	 * Route distance reached by the last segment walk: 0 before the first walk, NO_VALUE after the
	 * route end.
	 */
	private double coveredDistance = 0;

	/**
	 * Set to -1 before the first walk, so the first increment selects stage 0.
	 */
	private int distanceStage = -1;
        
	/**
	 * Set by computeHovDistance for the hop just measured and stored by addSegmentTile in each
	 * rectangle's cache.
	 */
	private boolean hovActive = false;
	/**
	 * Segments picked by collectHovZones, rebuilt at the start of each walk.
	 */
	private Vector hovZones = new Vector();
	/**
	 * Result of computeDistanceAlong for the turn being fetched; written into tileRequest as its
	 * altitude.
	 */
	private double fetchDistance;

	private DataProvider tileFactory = ComponentFactory.create();
	/**
	 * Reused for every turn tile; only altitude, latitude and longitude are set before each
	 * loadTileData call.
	 */
	private LocationFix4 tileRequest = new LocationFix4();
	/**
	 * End index of the last turn window, or NONE_INDEX or DONE_INDEX.
	 */
	private int lastFetchIndex = NONE_INDEX;
        
	private NavDataProvider routeContext;
	private RoutingConfig routeSettings;
	private PositionData projector;
	private CameraProjection tileSet;
        
	/**
	 * Constructor
	 * 
	 * @param routeContext - navigation data provider
	 */
	public RouteTileFetcher(NavDataProvider routeContext) {
		this.routeContext = routeContext;
		this.projector = new PositionData(
		        routeContext.getRouteData());
		this.routeSettings = 
		        routeContext.getRouteData();
		this.tileSet = 
		        routeSettings.getRouteSlot((byte) 2);
		// Slot 2 of the route settings is the tile set passed to loadTileData. An existing slot is
		// reused, and one is created only when it is missing.
		if (tileSet == null) {
			tileSet = routeSettings.createRouteSlot((byte) 2);
		}
	}
        
        private void clearTiles()
        {
            pendingTiles.removeAllElements();
        }
        
        /**
         * Copies pendingTiles, in insertion order, into the array form that onTiles takes.
         */
        private CoordinateGrid[] toTileArray()
        {
            CoordinateGrid[] tileArray;
            tileArray = new CoordinateGrid[pendingTiles.size()];
            for (int i = 0; i < pendingTiles.size(); i++) {
                tileArray[i] = (CoordinateGrid) pendingTiles.elementAt(i);
            }
            return tileArray;
        }

	/**
	 * Keeps route segments with content type 1 whose dataset id is either already a key in
	 * roadFilter or reported unavailable by it; computeHovDistance treats these as zones.
	 */
	private void collectHovZones() {
		hovZones.removeAllElements();
		Vector segments = route.getRoute().getSegments();
		int segmentCount = segments==null?0:segments.size();
                
		for ( int i = 0; i < segmentCount; i++ ) {
			RouteSegment2 segment = 
			        (RouteSegment2) segments.elementAt(i);
			if (segment.getContentType() == 1) {
				if (roadFilter
			                .containsKey(segment.getDatasetId())
			                || !roadFilter
					.isAvailable(segment.getDatasetId())) {
					hovZones.addElement(segment);
				}
			}
		}
	}

	/**
	 * The next fetchSegmentTiles starts a fresh stage 0 walk, and any NO_VALUE end marker is
	 * cleared.
	 */
	private void resetDistance() {
		coveredDistance = 0;
		distanceStage = -1;
	}
	
	private void resetIndex() {
		lastFetchIndex = NONE_INDEX;
	}



	/**
	 * Makes a kind 2 grid from the four bounds GeoMath computes for a circle of the given radius;
	 * addPointTile passes the shortcut distance as the radius.
	 */
	private static CoordinateGrid createSegmentTile(double centerLatitude, double centerLongitude, double radius) {
		
		double[] xBox = new double[4];
		double[] yBox = new double[4];
		
		GeoMath.calculateRadianBounds(
			centerLatitude, centerLongitude, radius, xBox, yBox);
		
		CoordinateGrid tile = new CoordinateGrid(
				  xBox, 
				  yBox, 
				  2 );
		
		return tile;
	}
        
	/**
	 * Returns how far from startDistance the hop must end to stop at an HOV zone boundary, or 0
	 * when it need not be split, and sets hovActive. Zones count only when some exist and the
	 * route options avoid HOV. They are checked in order, and the first one that overlaps the hop
	 * decides.
	 */
	private double computeHovDistance(double startDistance, double endDistance) {
		
		boolean hovAvoided = 
                    route
                    .getRouteRequest()
				  .getRouteOptions()
                            .hasAvoid(RouteOptions2.AVOID_HOV);
		
		// when HOV lanes are available 
		if ( !hovZones.isEmpty() && hovAvoided) {
			
			for ( int i = 0; i < hovZones.size(); i++ ) {
				RouteSegment2 segment = 
				    (RouteSegment2) hovZones.elementAt(i);
				
				double zoneFront = segment.getRangeStart();
				double zoneEnd = segment.getRangeEnd();
				
				// With a zone at 500..900: hop 450..520 crosses the front and returns 50 with
				// hovActive true. The next hop, 500..520, lies inside and returns 0 with hovActive
				// false. Hop 850..950 crosses the end and returns 50 with hovActive false.
				if (endDistance <= zoneFront) {
					// before the zone
				} else if (startDistance >= zoneEnd) {
					// after the zone
				} else if ( startDistance >= zoneFront 
				        && endDistance <= zoneEnd) {
					// inside the zone
					hovActive = false;
					return 0;
				} else if (endDistance > zoneFront 
				        && startDistance < zoneFront) {
					// crossing the front
					hovActive = true;
					return zoneFront - startDistance;
				} else if (startDistance >= zoneFront 
				        && startDistance < zoneEnd) {
					// crossing the end
					hovActive = false;
					return zoneEnd - startDistance;
				}
			}
			
			// no zone splits this hop
			hovActive = true;
			// Reached when no zone overlaps the hop; outside zones hovActive is true.
			return 0;
		}
		
		// Without zones, or without the HOV avoid option, every hop is flagged active and left
		// whole.
		hovActive = true;
		return 0;
	}

        
	/**
	 * Adds a kind 1 rectangle covering the hop from start to end, computed in Mercator radians. It
	 * returns false and adds nothing when both ends project to the same point.
	 */
	private final boolean addSegmentTile(double startLatitude, double startLongitude,
			double endLatitude, double endLongitude, boolean useFlatMap) {
		
		double[] xa = {0}, ya = {0}, xb = {0}, yb = {0};
		
		GeoMath.toMercatorRadians( startLatitude, startLongitude, 
				xa, ya );
		GeoMath.toMercatorRadians( endLatitude, endLongitude, 
				xb, yb );
		
		double dy = ya[0] - yb[0];
		double dx = xb[0] - xa[0];
		if (dy == 0 && dx == 0) return false;
		
		Vector3D segment = new Vector3D( xb[0] - xa[0], yb[0] - ya[0], 0 );
		Vector3D p0 = new Vector3D( xa[0], ya[0], 0 );
		Vector3D p1 = new Vector3D( xb[0], yb[0], 0 );
		
		Vector3D p2 = new Vector3D();
		Vector3D lla = new Vector3D();
		Vector3D llb = new Vector3D(); 
		Vector3D axis = new Vector3D( 0, 0, 1 );
		Vector3D perpendicular = new Vector3D();
		
		// p2 is the end point pushed xStep further along the hop direction, so the rectangle
		// reaches past the end point.
		Vector3D.scaleToLength( lla, segment, xStep );
		
		
		
		Vector3D.add( p2, p1, lla ); //extended forward x..
		
		// Crossing the hop with the z axis gives a perpendicular in the plane; scaled to yStep, it
		// is the half width on each side.
		Vector3D.cross( perpendicular, segment, axis );
		Vector3D.scaleToLength( perpendicular, perpendicular, yStep );
		
		double[] xPoints = new double[4];
		double[] yPoints = new double[ 4 ];
		
		// Corners go p0+perp, p2+perp, p2-perp, p0-perp, tracing the rectangle around its edge.
		Vector3D.add( llb, p0, perpendicular ); //0
		xPoints[0] = llb.x;
		yPoints[0] = llb.y;
		
		Vector3D.add( llb, p2, perpendicular ); //1
		xPoints[1] = llb.x;
		yPoints[1] = llb.y;

		Vector3D.subtract( llb, p2, perpendicular ); //2
		xPoints[2] = llb.x;
		yPoints[2] = llb.y;
		
		Vector3D.subtract( llb, p0, perpendicular ); //3	
		xPoints[3] = llb.x;
		yPoints[3] = llb.y;
		
		CoordinateGrid grid = new CoordinateGrid(xPoints, yPoints, 
						1 );
		// The hovActive value passed in is kept on the grid under this key.
		grid.getCache().put("PARA_KEY_UMAP_3D_DOWNLOAD",
				new Boolean(useFlatMap));
				
		pendingTiles.addElement(	grid  );
		
		if ( FeatureFlags.debugSegmentTiles ) {
			
			GeoMath.normalizeCoordinates(xPoints, yPoints, scratchA, scratchB, 4);
			
			ConfigLogger.logSegment(
					startLatitude, startLongitude, 
					endLatitude, endLongitude, 
					scratchA[0], scratchB[0], 
					scratchA[1], scratchB[1], 
					scratchA[2], scratchB[2], 
					scratchA[3], scratchB[3]
	);
		}
		return true;
	}	
        
	/**
	 * True when guidance is off or the position is off route. Segment walks need it false, while
	 * point tiles and the first turn window need it true.
	 */
	private boolean isUsable(NavigationState info)
	{
            return !info.isGuidanceEnabled()
                    || info.isOffRouteFlag();
	}
        
        /**
         * Adds one tile for a maneuver step, centred on the route info location for command type 3
         * and on the step origin otherwise. Steps that are missing, are not isAvoidTolls, or whose
         * computed distance is -999 add nothing.
         */
        private void fetchTileForTurn(int index)
        {
            // skip invalid turn index
            if (index == NONE_INDEX) {
                return;
            }
            
            RouteInfo2 info = 
            route.getRoute().getStep(index);
            
            if (info == null) {
                return;
            }
            
            // don't fetch turn tile for non-toll turns
            if (!info.isAvoidTolls()) {
                return;
            }
            
            // The second argument is the update interval times the average deviation, both taken
            // from the route settings.
            fetchDistance = computeDistanceAlong(info,
                          routeSettings.getUpdateInterval()
            * routeSettings.getAverageDeviation());
            if (fetchDistance == -999) {
                return;
            }
            
            double[] coordinates;
            // arrival maneuvers use the destination location
            if (NavigationUtils.getCommandType(
                                        info.getCommand()) 
                            == 3) {
                coordinates = new double[] {
                    ((NavigationRoute) route
                                          .getRoute())
                            .getRouteInfo().getLocation().getLatitude(),
                    ((NavigationRoute) route
                                        .getRoute()).getRouteInfo().getLocation()
                        .getLongitude()};
            } else {
                coordinates = new double[] {
                        info.getOrigin().latitude, 
                        info.getOrigin().longitude};
            }
                        
            if (FeatureFlags.logEnabled) {
                Log2.log("Fetching tiles for turn: " + index, 
                                  4096L, 
                                  (byte) 8);
            }
                        
            // fetchDistance travels as the altitude of the request, and the turn point as its
            // position.
            tileRequest.setAltitude(fetchDistance);
            tileRequest.setLatitude(coordinates[0]);
            tileRequest.setLongitude(coordinates[1]);
			
            CoordinateGrid tile = 
            tileFactory.loadTileData(
            tileSet, 
            tileRequest );
			
            pendingTiles.addElement(tile);
                        
            if (FeatureFlags.debugTiles) {
                // debug info
                double[] xCoords = new double[4];
                double[] yCoords = new double[4];

                double[] tmpu = new double[4];
                double[] tmpv = new double[4];

                double[] xpoint = new double[1];
                double[] ypoint = new double[1];

                for (int k = 0; k < 4; k++) {
                    tile.getCoordinates(k, xpoint, ypoint);

                    xCoords[k] = xpoint[0];
                    yCoords[k] = ypoint[0];
                }

                GeoMath.normalizeCoordinates(
                    xCoords, yCoords, tmpu, tmpv, 4);

                ConfigLogger.logSegment(
                    0, 0, 0, 0, 
                    tmpu[0], tmpv[0], 
                    tmpu[1], tmpv[1], 
                    tmpu[2], tmpv[2], 
                    tmpu[3], tmpv[3]);
            }
        }
        
	/**
	 * cosLatitude comes from the latitude of the route info location. At 60 degrees it is 0.5,
	 * which halves metersPerDegreeLon and doubles xStep and yStep compared with the equator.
	 */
	private void updateProjection(NavigationContext context) {		
		cosLatitude = Math.cos(Math.toRadians(
                        ((NavigationRoute) context.getRoute())
                        .getRouteInfo().getLocation().getLatitude()));
		metersPerDegreeLon = 
                    cosLatitude * 6.3661977236758135E06;
                
		xStep = projector.getForwardExtent() / metersPerDegreeLon;
		yStep = projector.getHalfWidth() / metersPerDegreeLon;
	}	

        public boolean getEnabled() {
            return enabled;
        }

		/**
		 * Render route tile
		 * 
		 * @param context - Navigation context
		 * @param dataProvider - Data provider
		 */
        @Override
        public void render(NavigationContext context, 
                           NavDataProvider dataProvider) {
			
            // Settings, route and road filter are taken fresh from the arguments on each call,
            // replacing those from earlier calls.
            routeSettings = dataProvider.getRouteData();
            route = context;
            roadFilter = dataProvider.getSettings();
			
            this.clearTiles();

            // With milestones on, the segment walk and point tiles run, and turn tiles follow only
            // when auto reroute is on. With milestones off, only turn tiles run.
            boolean needSegment =
                    routeSettings.isShowMilestones();
            
            NavigationState state = (NavigationState) context.getNavigationState();
            
            if (needSegment) {
                
                fetchSegmentTiles(context, dataProvider);
                
                // The first usable call anchors at the current position and sends a tile, leaving
                // dist at 0 so no second tile follows. Later calls send a new tile and move the
                // anchor only after moving more than 100 from it: 80 away sends nothing, 120 away
                // sends one.
                if (isUsable(state)) {

                    double dist = 0;
                    if (lastLatitude == -999
                    && lastLongitude == -999) {
                        lastLatitude = 
                            state.getLatitude();
                        lastLongitude = 
                            state.getLongitude();

                        if (FeatureFlags.debugTiles) {
                            ConfigLogger.logPosition(
                                state.getLatitude(), state.getLongitude(), 
                                -999, -999, 
                                -1, -1);
                        }
                        addPointTile(
                            state.getLatitude(), state.getLongitude());
                    } else {
                        dist 
                            = GeoMath.calculateDistance(
                            lastLatitude, 
                            lastLongitude, 
                            state.getLatitude(), 
                            state.getLongitude(), null);
                    }

                    // distance beyond 100 meters
                    if (dist > 100) {
                        if (FeatureFlags.debugTiles) {
                            ConfigLogger.logPosition(
                                state.getLatitude(), state.getLongitude(), 
                                -999, -999, 
                                -1, -1);
                        }

                        lastLatitude = 
                            state.getLatitude();
                        lastLongitude = 
                            state.getLongitude();
                        addPointTile(
                            state.getLatitude(), state.getLongitude());
                    }
                } else {
                    // Leaving usable state forgets the anchor, so the next usable call sends a
                    // tile straight away.
                    lastLatitude = -999;
                    lastLongitude = -999;
                }
            }

            if ((needSegment && routeSettings.isAutoReroute()) || !needSegment) {
                fetchTurnTiles(context, dataProvider);
            }
	}
        
		/**
		 * Constructs tiles for segments from the current position along the route geometry
		 * 
		 * @param context - Context context
		 * @param dataProvider - Data provider
		 */
	protected void fetchSegmentTiles(NavigationContext context, 
                                         NavDataProvider dataProvider) {
            
            // The walk runs only with guidance on and the position on route, and never after
            // NO_VALUE marks the route end as reached.
            this.clearTiles();
            NavigationState state = (NavigationState) context.getNavigationState();
            
            if ( isUsable(state) ) {
                return;
            }
            
            // if job is completed
            if ( coveredDistance == NO_VALUE ) {
                return;
            }
                
            // The current distance along the route is read from getAccuracy(); negative values
            // count as 0.
            double curDistance = state.getAccuracy();
            if ( curDistance < 0 ) {
                curDistance = 0;
            }
            
            // After the first walk, nothing happens until the current distance enters the overlap
            // of the range already covered.
            if ( coveredDistance > 0 ) {
                // wait until the position is within the overlap of the covered distance
                if ( curDistance < coveredDistance - stageOverlaps[distanceStage] ) {
                    return;
                }
            }
                

			// refresh hov zones
			collectHovZones();
                
			// move on to the next stage
			if ( distanceStage < MAX_STAGE ) {
				// Stages go 0, 1, 2 and then stay at 2.
				++distanceStage;
			}
                        
			NavigationRoute navRoute = 
                            (NavigationRoute) context.getRoute();
			
			// compute tile extents in mercator units
                        updateProjection(context);

			double[] previousLatitude = {0};
			double[] previousLongitude = {0};
			double[] currentLatitude = {0};
			double[] currentLongitude = {0};

			// initialize starting point as the current location
			int curSegmentIndex = state.getLocationState()
                                .getSegmentIndex();
			int curPointIndex = state.getLocationState()
                                .getPointIndex();

			int lastSegmentIndex = navRoute.getSegmentCount();
			// The walk measures from the current distance: starting at 200 on stage 0, it stops at
			// 1400.
			coveredDistance = curDistance;
			double bingoDistance =
                            stageLengths[distanceStage] + curDistance;
                        
			// Stays true only if the segments run out before bingoDistance is reached; the route
			// end then sets NO_VALUE below.
			boolean finished = true;
                        
			// generate local map tile(s)
			for ( int segmentIndex = curSegmentIndex; 
			        segmentIndex < lastSegmentIndex; ++segmentIndex ) {
                            if ( coveredDistance >= bingoDistance ) {
                                finished = false;
                                break;
                            }
                        
                            RouteInfo2 segment = 
                                navRoute.getStep(segmentIndex);
			    int pointIndex = 0;
                            
			    // The current segment starts from the vehicle position and its point index; later
			    // segments start from their first polyline point.
			    if ( segmentIndex == curSegmentIndex ) {
                                // starting point
                                previousLatitude[0] = 
                                    state.getLatitude();
                                previousLongitude[0] = 
                                    state.getLongitude();
                                pointIndex = curPointIndex;
			    } else {
                                segment.getPolyline()
                                        .getPoint(0, previousLatitude, 
                                                previousLongitude, null, null);
			    }

			    int pointCount = 
                                segment.getPolyline().getPointCount();
			    int nextPointIndex;
			    // Each pass measures one hop to the next polyline point, may cut it short, adds a
			    // rectangle and moves the start to the hop end.
			    for ( ; pointIndex < (pointCount - 1); pointIndex = nextPointIndex) {
                            
				if ( coveredDistance >= bingoDistance ) {
                                    finished = false;
                                    break;
				}

                                nextPointIndex = pointIndex + 1;
                                segment.getPolyline()
                                        .getPoint(nextPointIndex, currentLatitude, currentLongitude, null, null);

                                double hopDistance = 
                                    GeoMath.calculateDistance(previousLatitude[0], 
					previousLongitude[0], 
					currentLatitude[0], currentLongitude[0], null);
                                
                                double required = 
                                    bingoDistance - coveredDistance;
                                boolean reachedPoint;
			
                                // The end is found by linear interpolation in latitude and
                                // longitude. With 100 left and a 250 hop, the end lands 0.4 of the
                                // way along, coverage reaches bingoDistance and the next pass
                                // breaks out.
                                if ( hopDistance > required ) {
                                    // the bingo event is in the middle of
                                    // this hop; linear interpolate
                                    double remainingPercent = 
                                      required / hopDistance;
										
                                    currentLatitude[0] = 
                                      previousLatitude[0] + ( currentLatitude[0] 
                                      - previousLatitude[0] ) * remainingPercent;
                                    currentLongitude[0] = 
                                      previousLongitude[0] + remainingPercent 
                                      * ( currentLongitude[0] - previousLongitude[0] );

                                    hopDistance = 
                                      required;
                                    reachedPoint = false;
				} else {
                                    reachedPoint = true;
				}
				
                                // compute the distance by which the highway 
                                // lane makes the move
                                double extraHovDistance = computeHovDistance(
                                        coveredDistance, 
                                        coveredDistance + hopDistance);
                                                	
				
                                // HOV zone boundary within this hop; shorten the hop
                                if ( extraHovDistance != 0 ) {
                                    // Applies the same interpolation against the HOV boundary, to
                                    // the hop as already shortened.
                                    double remainingPercent = 
                                        extraHovDistance 
                                        / hopDistance;
						
                                    currentLatitude[0] = 
                                        previousLatitude[0] 
                                        + ( currentLatitude[0] 
                                            - previousLatitude[0] ) 
                                        * remainingPercent;

                                    currentLongitude[0] = 
                                        previousLongitude[0] 
                                        + remainingPercent 
                                        * ( currentLongitude[0] 
                                        - previousLongitude[0] );
						
                                    hopDistance = 
                                        extraHovDistance;

                                    reachedPoint = false;
                                }
				
                                // the hop ended before the next point;
                                // continue from the split point on the same hop
                                if ( !reachedPoint ) {
                                    // Repeating pointIndex makes the next pass measure from the
                                    // split point to the same polyline point again.
                                    nextPointIndex = pointIndex;
				}
				
                                // update coverage
                                coveredDistance += 
                                    hopDistance;
				
                                addSegmentTile(
                                  previousLatitude[0], 
                                  previousLongitude[0], 
                                  currentLatitude[0], currentLongitude[0], hovActive);
				
                                // slide to the next hop
                                previousLatitude[0] = 
                                    currentLatitude[0];
                                previousLongitude[0] = 
                                    currentLongitude[0];
                            }
			}
			// The segments ran out before bingoDistance, so no further walks happen until reset().
			if ( finished ) {
				coveredDistance = NO_VALUE;
			}
			// debug
			if ( FeatureFlags.debugTiles ) {
                            ConfigLogger.logPosition(
                                state.getLatitude(), state.getLongitude(), 
                                previousLatitude[0], previousLongitude[0], 
                                curDistance, coveredDistance );
			}
			// Kind 2 batch, sent only when a listener exists and at least one rectangle was made.
			if ( dataProvider.getMapInfo() != null && 
				!pendingTiles.isEmpty() ) {
                            dataProvider.getMapInfo()
                                    .onTiles(this.toTileArray(), 
                                       (byte) 2);
			}
	}
        
        public void setEnabled(boolean value) {
            enabled = value;
        }

        public void fetchTurnTiles(NavigationContext context, 
                                      NavDataProvider dataProvider) {
		
            this.clearTiles();
            NavigationState state = (NavigationState) context.getNavigationState();
            // if job is completed
            if ( lastFetchIndex == DONE_INDEX ) {
                // DONE_INDEX means a window has already reached the last step.
                return;
            }
		
            route = context;

            // When usable, only the first window 0..19 is fetched; later usable calls return here.
            if (lastFetchIndex != NONE_INDEX 
            && isUsable(state)) {
                return;
            }

            NavigationRoute navRoute = 
                (NavigationRoute) context.getRoute();
            int numIndices = navRoute.getSegmentCount();
            int startIndex = -1;
            int endIndex = -1;
			
            if ( isUsable(state) ) {
                startIndex = 0;
                endIndex = FORWARD_WINDOW - 1;
            } else {
                startIndex = context.getNavigationState()
                        .getLocationState().getSegmentIndex();
                // The position is still close enough to the last window's end, so no new window is
                // fetched.
                if ( startIndex <= lastFetchIndex - BACK_WINDOW ) {
                    return;
                }
                endIndex = startIndex 
                        + FORWARD_WINDOW - 1;
            }
			
            // A window that reaches the last step sets DONE_INDEX, as with 12 steps and window
            // 0..19. Otherwise its end is remembered for the BACK_WINDOW check.
            if ( numIndices - 1 <= endIndex ) {
                lastFetchIndex = DONE_INDEX;
                endIndex = numIndices;
            } else {
                lastFetchIndex = endIndex;
            }
                
            // Non-maneuver steps are skipped. A missing step ends the loop, and so does the first
            // step that is not isAvoidTolls, so only the leading run of such maneuvers gets tiles.
            for ( int index = startIndex; index <= endIndex; ++index ) {
                    // fetch map tile for turnword
                    RouteInfo2 plan = 
                            navRoute.getStep(index);
                    if (plan == null) {
                        break;
                    }
                    
                    if (NavigationUtils.isNonManeuverCommand(
                                    plan.getCommand())) {
                        continue;
                    }
                    if ( !plan.isAvoidTolls() ) {
                        break;
                    }

                    fetchTileForTurn(index);
                }

		// debug
		if ( FeatureFlags.debugTiles ) {
                    ConfigLogger.logPosition(
                        state.getLatitude(), state.getLongitude(), 
                        -999, -999,
                        context.getNavigationState()
                            .getLocationState().getSegmentIndex(), 
                        lastFetchIndex);
		}
		// Kind 3 batch, sent only when a listener exists and at least one turn tile was added.
		if ( dataProvider.getMapInfo() != null && 
			!pendingTiles.isEmpty() ) {
                    dataProvider.getMapInfo()
                            .onTiles(this.toTileArray(), 
                        (byte) 3);
		}
            }

        @Override
        public void destroy() {
            // The base cleanup runs first, then every collaborator and the tile buffer are
            // dropped; reset() does not restore them.
            super.destroy();
            
            routeContext = null;
            routeSettings = null;
            
            tileFactory = null;
            tileRequest = null;
            
            pendingTiles = null;
            
            projector = null;
            tileSet = null;
        }

        /**
         * Replaces the batch with one circle of radius getShortcutDistance() at the given
         * position. It is sent as kind 1 through the constructor's routeContext, not the provider
         * passed to render.
         */
        public void addPointTile(double latitude, double longitude)
        {
            this.clearTiles();
            pendingTiles.addElement(
                createSegmentTile(latitude, longitude, 
                                 routeSettings.getShortcutDistance()));

            if (routeContext.getMapInfo() != null) {
                routeContext.getMapInfo().
                        onTiles(this.toTileArray(), 
                        (byte) 1);
            }
        }
        
	/**
	 * Completely reset non-rolling route status
	 */
	@Override
	public void reset() {
		// The point tile anchor and hovZones are left as they are.
		resetDistance();
		resetIndex();
	}
}
