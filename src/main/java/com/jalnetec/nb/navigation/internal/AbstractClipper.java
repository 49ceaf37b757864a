/*
 * Projects map points into a camera-relative space and clips polygons against view limits, keeping
 * all vertex buffers, counters, limits and the projection in static fields that every instance
 * shares. The setup order is setViewport, then setupPerspective or setupCamera, then
 * updateTransform, which derives sines, cosines and clip limits from what those wrote. After that,
 * addVertex projects points into vertexX/Y/Z, and clipPolygon writes the clipped result into
 * outX/Y/Z. isBoundsVisible drives addVertex with tile corners, computeDistanceAlong walks a route
 * polyline, and subclasses supply render.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.Polyline;

import evridor.sdk.BinaryUtil;
import evridor.sdk.CameraProjection;
import evridor.sdk.ConfigLogger;
import evridor.sdk.GeoMath;
import evridor.sdk.RouteInfo2;
import evridor.sdk.Vector3D;

public abstract class AbstractClipper {
	
	/**
	 * Capacity of every vertex and output buffer; writes index the arrays directly, so pointCount
	 * and outCount must stay below 500.
	 */
	private static final int MAX_POINTS = 500;

	/**
	 * Number of projected vertices in vertexX/Y/Z; isBoundsVisible resets it to 0 and addVertex
	 * advances it.
	 */
	protected static int pointCount;
	/**
	 * Number of points written to outX/Y/Z by the last clipPolygon pass.
	 */
	protected static int outCount;
	
	/* Bit flags for clipping */
	protected static final int CLIP_X = 0x01;
	/**
	 * isVertexInside and addIntersection test X, then Y, then Z, so when several axis bits are set
	 * only the first one counts.
	 */
	protected static final int CLIP_Y = 0x02;
	protected static final int CLIP_Z = 0x04;
	/**
	 * Combined with one axis bit, it makes isVertexInside treat values at or above the limit as
	 * inside, instead of at or below.
	 */
	protected static final int CLIP_GREATER = 0x08;
	protected static final int CLIP_FLAG_16 = 0x10;

	/* limits of the view used for clipping */
	private static double farLimit;

	/**
	 * updateTransform sets all four together: farLimit is the view's half-FOV tangent, sideLimit
	 * is the tangent of half of projection.m20 in degrees, and each has its negation.
	 */
	private static double negFarLimit;
	
	private static double sideLimit;
	
	private static double negSideLimit;

	/**
	 * Projected vertices, read by clipPolygon and by the tests in isBoundsVisible.
	 */
	protected static double[] vertexX = new double[MAX_POINTS];
	protected static double[] vertexY = new double[MAX_POINTS];
	protected static double[] vertexZ = new double[MAX_POINTS];
	/**
	 * Output of clipPolygon: vertices kept on the inside plus crossing points from
	 * addIntersection.
	 */
	protected static double[] outX = new double[MAX_POINTS];
	protected static double[] outY = new double[MAX_POINTS];
	protected static double[] outZ = new double[MAX_POINTS];

	/**
	 * One-element out-parameters for Polyline and GeoMath calls; being static, they are shared by
	 * all instances.
	 */
	private static final double[] segLength = new double[1];
	private static final double[] result = new double[1];
	private static final double[] pointLat = new double[1];
	private static final double[] pointLon = new double[1];
	private static double[] mx = new double[1];
	private static double[] my = new double[1];

	protected static ViewTransform projection = new ViewTransform();

	protected NavigationContext route;
	
	protected CameraProjection view;

	/**
	 * Subtracted from each input coordinate in addVertex before projecting, in the same units as
	 * the Mercator values isBoundsVisible passes.
	 */
	protected double originX;
	protected double originY;
	protected double[] scratchA = {0, 0, 0, 0};
	protected double[] scratchB = {0, 0, 0, 0};

	/**
	 * Clears the vertex and output buffers.
	 */
	public static void clearBuffers() {
	  	// Only the first pointCount and outCount entries are zeroed, and the counts themselves
	  	// keep their values.
	  	for (int i=0; i < pointCount; i++) {
			vertexX[i] = 0;			
			vertexY[i] = 0;
			vertexZ[i] = 0;
		}
		
	  	for (int i=0; i < outCount; i++) {
			outX[i] = 0;			
			outY[i] = 0;
			outZ[i] = 0;
		}
	}
	
	/**
	 * Returns 1 as soon as a vertex in [start, end) has z >= clipPlane (b true) or z <= clipPlane
	 * (b false), otherwise 0.
	 */
	private final int hasVertexZBeyond(int start, int end, boolean b, double clipPlane) {
		for (int i=start; i < end; i++) {
			if (b) {
				if (vertexZ[i] >= clipPlane) {
					return 1;
				}
			} else { 
				if (vertexZ[i] <= clipPlane) {
					return 1;
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Compares x with z * limit, a bound that grows with depth; b picks the direction (above when
	 * true, below when false). Returns 1 on the first match.
	 */
	private final int hasPointsOutsideX(int count, boolean b, double limit) {
		for (int i =0; i < count; i++) {
			if (b) {
				if (vertexX[i] > vertexZ[i] * limit) {
					return 1;
				}
			} else { 
				if (vertexX[i] < vertexZ[i] * limit) {
					return 1;
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Same as hasPointsOutsideX, but on the y coordinate.
	 */
	private final int hasPointsOutsideY(int count, boolean b, double limit) {
		for (int i =0; i < count; i++) {
			if (b) {
				if (vertexY[i] > vertexZ[i] * limit) {
					return 1;
				}
			} else { 
				if (vertexY[i] < vertexZ[i] * limit) {
					return 1;
				}
			}
		}
		
		return 0;
	}
	

	/**
	 * Adds a vertex for clipping
	 * @param lon Longitude of the vertex
	 * @param lat Latitude of the vertex
	 */
	private final void addVertex(double lon, double lat) {
		// Worked case: a point at the origin gives dx = m21 = x1*m12 and dy = m22 = y1*m12, so y =
		// m12*(x1²+y1²) = m12 and z = 0, meaning the origin lands at vertexX 0.
		double lx = lon - originX;
		double ly = lat - originY;
		double dx = lx * projection.y2 + projection.m21;
		double ty = -projection.m02;
		double dy = ly * projection.y2 + projection.m22;
		double y = dy * projection.y1 + dx * projection.x1;
		double z = dx * projection.y1 - dy * projection.x1;

		// convert to viewport coords
		vertexX[pointCount] = z;
		// With m00 = -90 from setupPerspective, m10 = 1 and m11 = 0, so vertexY = y and vertexZ =
		// -ty = m02, the camera height.
		vertexY[pointCount] = y * projection.m10 + ty * projection.m11;
		vertexZ[pointCount] = y * projection.m11 - ty * projection.m10;
		++pointCount;
	}
	
	/**
	 * Plots a lat/lon point to debug
	 * @param x The x value
	 * @param y The y value
	 */
	protected static void plotPoint(double x, double y) {
		// Converts Mercator x/y back to lat/lon through GeoMath and logs the point.
		double[] lat = {0};
		double[] lon = {0};
		GeoMath.mercatorToLatLon(x, y, lat, lon);
		ConfigLogger.logPoint(lat[0], lon[0]);
	}

	/**
	 * Updates the transform for the view and viewport
	 */
	public void updateTransform() {	
		// Reads m00, m01, m12, m20 and view, so it must run after setViewport and setupPerspective
		// or setupCamera, and before any addVertex. Angles are negated and converted from degrees.
		projection.m10 = Math.sin(Math.toRadians(-projection.m00));
		projection.m11 = Math.cos(Math.toRadians(-projection.m00));
		projection.x1 = Math.sin(Math.toRadians(-projection.m01));
		projection.y1 = Math.cos(Math.toRadians(-projection.m01));
		projection.m21 = projection.x1 * projection.m12;
		projection.m22 = projection.y1 * projection.m12;

		// set up variable for clipping
		farLimit = view.getHalfFovTan();
		negFarLimit = -farLimit;
		sideLimit = Math.tan(Math.toRadians(projection.m20 / 2.0));
		negSideLimit = -sideLimit;
	}
	
	protected final double computeDistanceAlong(RouteInfo2 segment, double distance) {
		
		// A non-positive distance returns 0 without reading the polyline.
		if (distance <= 0) {
			return 0;
		}
		
		double px = 0;
		double py = 0;
		double[] startLat = new double[1];
		double[] startLon = new double[1];
		Polyline line = segment.getPolyline();
		// With fewer than three points, the loop below is skipped and the start coordinates come
		// from point 0.
		int segments = line.getPointCount() - 2; // points-1 segments			
	  	if (segments <= 0) {
	  		line.getPoint(0, startLat, startLon, segLength, result);
	  	}
	  	
		while (segments > 0 && distance > 0) {
			line.getPoint(segments, pointLat, pointLon, segLength, result);
			startLat[0] = pointLat[0];
			startLon[0] = pointLon[0];
			--segments;				
			GeoMath.toMercatorRadians(pointLat[0], pointLon[0], mx, my);
			
			// Example: distance 150 with segment lengths 100 and then 80. The first pass leaves 50
			// and keeps that point as px/py; the second pass finds 50 <= 80 and interpolates.
			if (distance > segLength[0]) {
				// subtract remaining distance if before zone
				distance -= segLength[0];
				px = mx[0];
				py = my[0];
				continue;								
			} else if (segLength[0] == 0) {
				// A zero-length segment is skipped, which also keeps the division by segLength at
				// 220 from seeing zero; segments was already decremented.
				continue;
			}
			
			// Offsets the current point e along the line through p and e by distance/segLength of
			// their separation, working in Mercator units.
			Vector3D e = new Vector3D();
			Vector3D p = new Vector3D();
			Vector3D d = new Vector3D();
				
			p.set(px, py, 0);
			e.set(mx[0], my[0], 0);
						
			Vector3D.subtract(d, e, p);												
			Vector3D.scaleToLength(d, d, Vector3D.length(d) * distance / segLength[0]);					
			Vector3D.add(e, e, d);
			
			GeoMath.mercatorToLatLon(e.x, e.y, pointLat, pointLon);
			break;
		}
		
		// distance from the start point to the destination when arriving, else to the maneuver origin
		Place2 destination = route.getRouteRequest().getDestination();
		if(NavigationUtils.getCommandType(segment.getCommand()) == 3){
			GeoMath.calculateDistance(startLat[0], startLon[0], destination.getLocation().getLatitude(), destination.getLocation().getLongitude(), result);
		} else {
			GeoMath.calculateDistance(startLat[0], startLon[0], segment.getOrigin().latitude, segment.getOrigin().longitude, result);
		}
		// When calculateDistance leaves -999 in result, the value is reread from the polyline's
		// point at the current index.
		if(result[0] == -999)
			line.getPoint(segments, null, null, null, result);
		return result[0];
	}
	
	/**
	 * q is the fraction along start→end where the chosen axis reaches limit. Example: x goes from
	 * 0 to 10 with limit 4, so q = 0.4. If the delta is zero, q stays 0 and the start vertex is
	 * copied.
	 */
	protected void addIntersection(int start, int end, int axes, double limit) {
		double deltaX = vertexX[end] - vertexX[start];
		double deltaY = vertexY[end] - vertexY[start];
		double deltaZ = vertexZ[end] - vertexZ[start];
		double q = 0f;
		
		if ((axes & CLIP_X) != 0) {
			if (deltaX != 0)
			{
				q = (limit - vertexX[start]) / deltaX;
			}
		} else if ((axes & CLIP_Y) != 0) {
			if (deltaY != 0)
			{
				q = (limit - vertexY[start]) / deltaY;
			}
		} else if ((axes & CLIP_Z) != 0) {
			if (deltaZ != 0)
			{
				q = (limit - vertexZ[start]) / deltaZ;
			}
		}
		
		outX[outCount] = vertexX[start] + deltaX * q;
		outY[outCount] = vertexY[start] + deltaY * q;
		outZ[outCount++] = vertexZ[start] + deltaZ * q;
	}

	
	/**
	 * Renders using the given navigation context and data provider.
	 * @param mapService the navigation context
	 * @param coords the navigation data provider
	 */
	public abstract void render(NavigationContext mapService, NavDataProvider coords);

	/**
	 * Sets the view for the clipper
	 * @param view
	 */
	public void setView(CameraProjection view) {
		this.view = view;
	}

	/**
	 * With no axis bit set, every vertex counts as outside.
	 */
	protected final boolean isVertexInside(int vertex, int axes, double limit) {
		if ((axes & CLIP_X) != 0) {
			if ((axes & CLIP_GREATER) != 0) {
				return vertexX[vertex] >= limit;
			} 
			
			return vertexX[vertex] <= limit;
		} else if ((axes & CLIP_Y) != 0) {
			if ((axes & CLIP_GREATER) != 0) {
				return vertexY[vertex] >= limit;
			}
			
			return vertexY[vertex] <= limit;
		} else if ((axes & CLIP_Z) != 0) {
			if ((axes & CLIP_GREATER) != 0) {
				return vertexZ[vertex] >= limit;
			}
			
			return vertexZ[vertex] <= limit;
		}
		
		return false;
	}

	/**
	 * m20 must already be set by setViewport. Example: height 300 and m20 90 give tan 45° = 1, so
	 * the first assignment is -300 and the second makes it 100.
	 */
	protected final void setupPerspective(double azimuth) {
		projection.m02 = view.getCameraHeight();
		projection.m00 = -90;
		projection.m01 = -azimuth;
		projection.m12 = -projection.m02 * Math.tan(Math.toRadians(projection.m20 / 2.0));
		projection.m12 = -projection.m12 / 3.0;
	}

	/**
	 * Afterwards, any method that uses view or route will fail until setView is called again; the
	 * shared mx/my are reset too.
	 */
	public void destroy() {
		this.view = null;
		this.route = null;
		this.scratchA = null;
		this.scratchB = null;		
	    mx[0] = 0;
	    my[0] = 0;
	}
	
	public void reset() {}
	
	/**
	 * Clips the polygon against a single plane, reading vertexX/Y/Z and rewriting outX/Y/Z from 0.
	 * Each edge runs from the previous vertex to the current one. An inside vertex is kept, and a
	 * crossing edge adds its intersection. Returns true when at least two points remain.
	 */
	protected boolean clipPolygon(int axes, double limit) {
		// Starting from the last vertex makes the first edge the closing one; with zero vertices
		// the loop never runs and the result is false.
		int last = pointCount - 1;
		
		outCount = 0;
		
		for (int i = 0; i < pointCount; i++) {
			if (isVertexInside(i, axes, limit)) {
				if (isVertexInside(last, axes, limit)) {
					outX[outCount] = vertexX[i];
					outY[outCount] = vertexY[i];
					outZ[outCount++] = vertexZ[i];				
				} else {
					addIntersection(last, i, axes, limit);
					outX[outCount] = vertexX[i];
					outY[outCount] = vertexY[i];
					outZ[outCount++] = vertexZ[i];
				}
			} else if (isVertexInside(last, axes, limit)) {
				addIntersection(last, i, axes, limit);
			}

			last = i;
		}

		return (outCount >= 2);
	}
	
	/**
	 * Must run before setupPerspective or setupCamera, which read m20. Example: scale 1 and
	 * halfFovTan 1 give m20 = 2*atan(1) = 90 degrees.
	 */
	protected final void setViewport(double lat, double fov) {
		projection.scale = fov;
		projection.x2 = Math.cos(Math.toRadians(lat));
		projection.y2 = projection.x2 * 6.3661977236758135E06;
		projection.m20 = Math.toDegrees(2.0 * BinaryUtil.arctan(projection.scale * view.getHalfFovTan()));
	}
	
    /**
     * Projects the four tile corners (fractions 0 and 1 on each axis), overwriting the vertex
     * buffer. Returns true only when all six tests report a hit.
     */
    protected final boolean isBoundsVisible(int x, int y, int zoom) {
    	// test tile bounds against visible rect
		pointCount = 0;
		addVertex(GeoMath.tileXToMercatorX(x, 0, zoom),
				GeoMath.tileYToMercatorY(y, 0, zoom));
		addVertex(GeoMath.tileXToMercatorX(x, 1, zoom),
				GeoMath.tileYToMercatorY(y, 0, zoom));
		addVertex(GeoMath.tileXToMercatorX(x, 1, zoom),
				GeoMath.tileYToMercatorY(y, 1, zoom));
		addVertex(GeoMath.tileXToMercatorX(x, 0, zoom),
				GeoMath.tileYToMercatorY(y, 1, zoom));
		
		boolean nearPlaneClip = hasVertexZBeyond(0, 4, true, view.getNearPlane()) > 0;
		boolean farPlaneClip = hasVertexZBeyond(0, 4, false, view.getViewDistance()) > 0;		
		boolean xNegClip = hasPointsOutsideX(4, true, negFarLimit) > 0;
		boolean xPosClip = hasPointsOutsideX(4, false, farLimit) > 0;
		boolean yNegClip = hasPointsOutsideY(4, true, negSideLimit) > 0;
		boolean yPosClip = hasPointsOutsideY(4, false, sideLimit) > 0;
		
		return	nearPlaneClip &&
				farPlaneClip &&
				xNegClip &&
				xPosClip &&
				yNegClip &&
				yPosClip;
    }
    
	/**
	 * Needs eyeAltitude >= camera height, or the square root is NaN. Example: eye 500 and height
	 * 300 give x = 400 and tilt = atan(0.75) ≈ 36.87°; with m20 60, m00 becomes about -66.87.
	 */
	protected final void setupCamera(double azimuth, double eyeAltitude) {
		projection.m02 = view.getCameraHeight();
		double x = Math.sqrt(eyeAltitude * eyeAltitude - projection.m02 * projection.m02);
		double tiltAngle = BinaryUtil.arctan(projection.m02 / x);
		double distance = 0.5 * Math.PI - tiltAngle - Math.toRadians(projection.m20);
		// computes the plane to center the lookat position of the camera		
		projection.m12 = projection.m02 * Math.tan(distance + Math.toRadians(projection.m20 * 2.0 / 3.0));
		projection.m00 = -(Math.toDegrees(tiltAngle) + projection.m20 / 2.0);
		projection.m01 = -azimuth;
	}

}
