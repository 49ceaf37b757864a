/*
 * Requests map tiles ahead of the current position along the active route. render() finds the
 * starting maneuver and polyline point at the state's getAccuracy() value minus the layer's
 * forward extent, then walks the following segments. For each segment it builds a rectangle that
 * runs offsetX past the segment's end and offsetY to each side, finds the tile columns it covers,
 * clips it column by column and requests every tile row covered in each column from the tile
 * cache. updateOffsets() must run before any quad is built, because the offsets depend on the
 * current projection. The walk stops at the distance threshold, at the pending-request limit or
 * when the cache has no free slots.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.Polyline;

import evridor.sdk.ConfigLogger;
import evridor.sdk.DebugLog;
import evridor.sdk.FeatureFlags;
import evridor.sdk.GeoMath;
import evridor.sdk.MapTileRequest;
import evridor.sdk.NavSettings2;
import evridor.sdk.RouteInfo2;
import evridor.sdk.TileCache2;
import evridor.sdk.TileLayer;
import evridor.sdk.Vector3D;

public class PrefetchTask extends AbstractClipper {

    private NavSettings2 segmentList;
    private TileCache2 tileSet;
    private double offsetX;
    private double offsetY;

    private TileLayer bounds;
    private NavDataProvider navContext;

    /**
     * Creates the prefetch task from a tile request and the navigation data provider.
     */
    public PrefetchTask(MapTileRequest tileRequest, NavDataProvider navigationContext) {
        // The request's query handler is cast to TileCache2, so the request has to carry that
        // type.
        segmentList = tileRequest.getRequest();
        tileSet = (TileCache2) tileRequest.getQueryHandler();
        // The layer is built from the provider's route data and its slot 0 becomes the view; the
        // provider itself is not kept here, render() stores it later.
        bounds = new TileLayer(navigationContext.getRouteData());
        setView(bounds.getSlot((byte) 0));
    }

    /**
     * Updates the viewport from the route origin and calculates the X and Y offsets
     * in projection units.
     */
    private void updateOffsets() {
        // Reads route and navContext, so render() must assign both before calling this.
        setViewport(((NavigationRoute) route.getRoute()).getRouteInfo().getLocation().getLatitude(),
                navContext.getRouteData().getRouteRatio());

        // Dividing by projection.scale converts the layer's extents into projection units; for
        // example, an extent of 300 with a scale of 2 gives an offset of 150.
        offsetX = bounds.getForwardExtent() / projection.scale;
        offsetY = bounds.getHalfWidth() / projection.scale;
    }

    /**
     * Builds a quad around the segment, clips it column by column against the tile grid
     * and requests the covered tiles while free slots remain.
     */
    private final boolean buildPrefetchQuad(double startLat, double startLon, double endLat, double endLon) {
        // remainingTiles is read again after every request below, so both loops stop as soon as
        // the cache reports no free slots.
        int remainingTiles = tileSet.freeSlots();
        double[] clipStartLat = new double[]{0};
        double[] clipStartLon = new double[]{0};
        double[] clipEndLat = new double[]{0};
        double[] clipEndLon = new double[]{0};
        int i;
        pointCount = 0;

        // After projection the lat arrays hold the x coordinates and the lon arrays the y
        // coordinates, which is how dir, start and end use them.
        GeoMath.toMercatorRadians(startLat, startLon, clipStartLat, clipStartLon);
        GeoMath.toMercatorRadians(endLat, endLon, clipEndLat, clipEndLon);

        // dx and dy serve only to detect a zero-length segment, which has no direction to build a
        // quad from; false is returned and nothing is requested.
        double dy = clipStartLon[0] - clipEndLon[0];
        double dx = clipEndLat[0] - clipStartLat[0];

        if (dy == 0 && dx == 0) {
            /* zero-length segment */
            return false;
        }

        Vector3D dir, start, end, endOrtho, dirOffset, normalOffset, temp, zAxis;

        dir = new Vector3D(clipEndLat[0] - clipStartLat[0], clipEndLon[0] - clipStartLon[0], 0);
        start = new Vector3D(clipStartLat[0], clipStartLon[0], 0);
        end = new Vector3D(clipEndLat[0], clipEndLon[0], 0);
        endOrtho = new Vector3D();
        dirOffset = new Vector3D();
        temp = new Vector3D();
        zAxis = new Vector3D(0, 0, 1);
        normalOffset = new Vector3D();

        // endOrtho is the end pushed forward along the segment by offsetX, so the quad reaches
        // past the segment's end; the start is not extended backwards.
        Vector3D.scaleToLength(dirOffset, dir, offsetX);
        Vector3D.add(endOrtho, end, dirOffset);

        // Crossing dir with the z axis gives a vector perpendicular to the segment in the plane,
        // and scaling it to offsetY makes the quad 2 * offsetY wide.
        Vector3D.cross(normalOffset, dir, zAxis);
        Vector3D.scaleToLength(normalOffset, normalOffset, offsetY);

        double allX[] = new double[4];
        double allY[] = new double[4];

        // Corners are stored as start+n, endOrtho+n, endOrtho-n, start-n, so the four points go
        // round the rectangle in order without crossing.
        Vector3D.add(temp, start, normalOffset);
        allX[0] = temp.x;
        allY[0] = temp.y;

        Vector3D.add(temp, endOrtho, normalOffset);
        allX[1] = temp.x;
        allY[1] = temp.y;

        Vector3D.subtract(temp, endOrtho, normalOffset);
        allX[2] = temp.x;
        allY[2] = temp.y;

        Vector3D.subtract(temp, start, normalOffset);
        allX[3] = temp.x;
        allY[3] = temp.y;

        int[] x = new int[1];
        int[] y = new int[1];
        int mapZoomLevel = segmentList.getOriginY();
        // -1 marks a bound not yet set; after the loop startX and endX hold the smallest and
        // largest tile column of any corner, e.g. corners in columns 5, 6, 6 and 7 give columns 5
        // to 7.
        int startX = -1;
        int endX = -1;
        for (i = 0; i < 4; i++) {
            GeoMath.toPixelCoordinatesAt(allX[i], allY[i], mapZoomLevel, x, y, 0);
            if (startX == -1) {
                startX = x[0];
            } else {
                startX = Math.min(x[0], startX);
            }
            if (endX == -1) {
                endX = x[0];
            } else {
                endX = Math.max(x[0], endX);
            }
        }

        // Each column starts from a fresh copy of the four corners, because the clipping for the
        // previous column overwrote vertexX and vertexY.
        for (i = startX; i <= endX; i++) {
            if (remainingTiles <= 0) {
                break;
            }

            for (int j = 0; j < 4; j++) {
                vertexX[j] = allX[j];
                vertexY[j] = allY[j];
            }
            pointCount = 4;

            double edgeLeft = GeoMath.tileXToMercatorX(i, 0.0, mapZoomLevel);

            // The column's left edge is at fraction 0.0 of tile i; only if this clip returns true
            // is its output copied back as input and clipped again at the right edge, fraction
            // 1.0, whose own return value is not checked, since outCount decides.
            if (clipPolygon(9, edgeLeft)) {
                int startY = -1;
                int endY = -1;
                for (int v = 0; v < outCount; v++) {
                    vertexX[v] = outX[v];
                    vertexY[v] = outY[v];
                    vertexZ[v] = outZ[v];
                }
                pointCount = outCount;

                double edgeRight = GeoMath.tileXToMercatorX(i, 1.0, mapZoomLevel);
                clipPolygon(17, edgeRight);

                // At least two clipped points are needed for a row range; startY and endY then
                // become the smallest and largest tile rows those points fall in.
                if (outCount >= 2) {
                    for (int j = 0; j < outCount; j++) {
                        GeoMath.toPixelCoordinatesAt(outX[j], outY[j], mapZoomLevel, x, y, 0);
                        if (startY == -1) {
                            startY = y[0];
                        } else {
                            startY = Math.min(y[0], startY);
                        }
                        if (endY == -1) {
                            endY = y[0];
                        } else {
                            endY = Math.max(y[0], endY);
                        }

                        // With flagFive set, the clipped points are plotted and the quad is logged
                        // at the end; neither affects which tiles are requested.
                        if (FeatureFlags.flagFive) {
                            plotPoint(outX[j], outY[j]);
                        }
                    }

                    // Rows startY to endY of column i are requested in order while slots remain;
                    // if freeSlots() reaches 0 after row 4 of rows 3 to 5, row 5 is skipped.
                    x[0] = i;
                    y[0] = startY;
                    while (y[0] <= endY && remainingTiles > 0) {
                        tileSet.createRequest(x[0], y[0], mapZoomLevel, true, 1);
                        remainingTiles = tileSet.freeSlots();
                        y[0]++;
                    }

                }
            }
        }

        if (FeatureFlags.flagFive) {
            GeoMath.normalizeCoordinates(allX, allY, scratchA, scratchB, 4);
            ConfigLogger.logSegment(startLat, startLon, endLat, endLon, scratchA[0],
                    scratchB[0], scratchA[1], scratchB[1], scratchA[2],
                    scratchB[2], scratchA[3], scratchB[3]);
        }

        // true only means the segment had a length; it is returned even when no tile was
        // requested, and render() ignores it.
        return true;
    }

    /**
     * Finds the maneuver and segment at the prefetch distance ahead of the current
     * position and, from there on, builds a quad for each segment and requests its
     * tiles until the distance threshold or a request limit is reached.
     */
    @Override
    public void render(NavigationContext handler, NavDataProvider navSession) {
        // Both references are stored before anything else because updateOffsets() reads them.
        route = handler;
        this.navContext = navSession;

        NavigationState state = (NavigationState) route.getNavigationState();

        // Nothing is requested unless the state is available with geometry and the maneuver index
        // is not negative.
        if (state == null || !state.isAvailable() || state.getGeometry() == null) {
            return;
        }

        int maneuverNum = state.getLocationState().getManeuverIndex();

        if (maneuverNum < 0) {
            return;
        }

        // This local variable hides the inherited route field, so from here on route means the
        // NavigationRoute.
        NavigationRoute route = (NavigationRoute) this.route.getRoute();

        updateOffsets();

        double[] startLat = {0};
        double[] startLon = {0};
        double[] segLen = {0};
        double[] dir = {0};
        double[] velocity = {0};

        double[] lastLat = {0};
        double[] lastLon = {0};
        double[] flags = {0};

        int count = route.getSegmentCount();
        RouteInfo2 routeInfo;
        Polyline trafficEvents;
        int maxSelectIndex;
        int tempSelectIndex;
        // When this distance is positive, the search finds where along the route it falls;
        // otherwise prefetching starts at maneuver 0, point 0.
        double distTraveled = state.getAccuracy() - bounds.getForwardExtent();

        if (distTraveled > 0) {
            tempSelectIndex = -1;
            maxSelectIndex = -1;
            // Each maneuver whose range contains the distance is examined: if it starts exactly
            // there, point 0 is chosen, otherwise its segment lengths are summed until its start
            // plus the sum reaches the distance. With a start of 1000, segments of 200 and 300 and
            // a distance of 1350, point 0 gives 1200 and point 1 gives 1500, so point 1 is chosen.
            for (int i = 0; i < count; i++) {
                double speed;
                Maneuver2 maneuver = (Maneuver2) route.getStep(i);
                speed = maneuver.getDistanceFromStart();
                if (maneuver.containsDistance(distTraveled)) {
                    if (speed == distTraveled) {
                        tempSelectIndex = 0;
                        maxSelectIndex = i;
                    } else {
                        trafficEvents = maneuver.getPolyline();
                        int routeInfoTraffic = trafficEvents.getPointCount();
                        double routeInfoSum = 0;
                        for (int routeInfoIdx = 0; routeInfoIdx < routeInfoTraffic; routeInfoIdx++) {
                            trafficEvents.getPoint(routeInfoIdx, null, null, segLen, null);
                            routeInfoSum = routeInfoSum + segLen[0];
                            if (speed + routeInfoSum >= distTraveled) {
                                tempSelectIndex = routeInfoIdx;
                                maxSelectIndex = i;
                                break;
                            }
                        }
                    }
                }
                // The scan ends at the first maneuver that yields a point.
                if (tempSelectIndex != -1) {
                    break;
                }
            }

            // If no point was found, the current maneuver and segment of the location state are
            // used instead.
            if (maxSelectIndex == -1 || tempSelectIndex == -1) {
                DebugLog.logUiDebug("Hitting the fall back code for calculating start maneuver and start segment of prefetch");
                maxSelectIndex = state.getLocationState().getManeuverIndex();
                tempSelectIndex = state.getLocationState().getSegmentIndex();
            }
        } else {
            maxSelectIndex = 0;
            tempSelectIndex = 0;
        }

        // The unit type is set to the getOrientation() value during the walk and reset to -1 at
        // the end; breaking out of the labelled loop still reaches the reset, but the early
        // returns above leave it unchanged.
        segmentList.setUnitType(segmentList.getOrientation());

        double prefetchDistance = 0;
        maneuvers:
        for (int i = maxSelectIndex; i < count; i++) {
            routeInfo = route.getStep(i);
            // Only the first maneuver starts at the chosen point; every later one starts at point
            // 0.
            int start = (i == maxSelectIndex) ? tempSelectIndex : 0;
            trafficEvents = routeInfo.getPolyline();
            int numSegs = trafficEvents.getPointCount();

            for (int segIndex = start; segIndex < numSegs; segIndex++) {
                // stop once the distance threshold or a request limit is reached
                if ((!tileSet.hasPending() && prefetchDistance >= segmentList.getThreshold())
                        || tileSet.pendingEntries.size() >= segmentList.getOrientation()
                        || tileSet.freeSlots() <= 0) {
                    // The distance threshold stops the walk only while the cache has no pending
                    // requests; the pending-entry limit and the free-slot check stop it in any
                    // case.
                    break maneuvers;
                }

                trafficEvents.getPoint(segIndex, startLat, startLon, segLen, dir);

                // A segment runs to the next polyline point; when there is none, only the
                // maneuver's last segment is closed at its getOrigin() point, and any other index
                // builds no quad.
                if (trafficEvents.getPoint(segIndex + 1, lastLat, lastLon, velocity, flags)) {
                    buildPrefetchQuad(startLat[0], startLon[0], lastLat[0], lastLon[0]);
                } else {
                    if (segIndex == numSegs - 1) {
                        // Last segment of the maneuver - end at the maneuver's point
                        lastLat[0] = routeInfo.getOrigin().latitude;
                        lastLon[0] = routeInfo.getOrigin().longitude;
                        buildPrefetchQuad(startLat[0], startLon[0], lastLat[0], lastLon[0]);
                    }
                }
                // segLen counts toward the distance even when no quad was built for the segment.
                prefetchDistance = prefetchDistance + segLen[0];
            }
        }

        segmentList.setUnitType(-1);
    }

    /**
     * Releases the references held by this task.
     */
    @Override
    public void destroy() {
        // The parent's cleanup runs first; navContext, bounds and the offsets are left as they
        // are.
        super.destroy();
        segmentList = null;
        tileSet = null;
    }
}
