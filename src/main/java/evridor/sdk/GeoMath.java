/*
 * Converts between latitude/longitude degrees, spherical-Mercator radians in [-π, π], tile indices
 * and screen pixels, and computes great-circle bearing, distance and destination points for a map
 * view. Most conversions pass through Mercator radians: toMercatorRadians goes forward,
 * mercatorToLatLon goes back, and the tile and pixel helpers scale that square by 2^(zoom-1).
 * Single values are returned through the first slot of caller-supplied arrays, so callers allocate
 * length-1 arrays, or length-4 arrays for corner sets, before each call. The view helpers turn
 * meters into Mercator radians by dividing by earthRadius times the cosine of the center latitude.
 * No mutable state is shared.
 */
package evridor.sdk;

public class GeoMath
{
	public static final double metersPerDegree = 111111.11111111111D;

	/**
	 * Meters per degree used by offsetPositionForHeading and computeRotatedPosition; longitude
	 * shifts are further divided by the cosine of latitude.
	 */
	public static final double metersPerDegreeEquator = 111319.5D;

	/**
	 * Used as meters per radian: calculateLatLonBounds, calculateDestination and the view helpers
	 * divide meters by it (times cos latitude for Mercator), whereas calculateDistance multiplies
	 * by its own literal.
	 */
	public static final double earthRadius = 6366197.7236758135D;

	public static final double twoPi = 6.283185307179586D;

	static final double epsilon = 1.0E-15D;

	/**
	 * Latitude limit in radians applied before the Mercator log, keeping tan + sec finite;
	 * clampLatitude uses the same value as a literal.
	 */
	static final double maxMercatorLatitude = 1.5533430342749537D;

	public static final int dimensions = 2;

	private GeoMath()
	{
	}

	/**
	 * Projects a latitude/longitude in degrees into the integer grid of toPixelCoordinatesAt,
	 * writing into index 0 of pixelX and pixelY.
	 */
	public static final void toPixelCoordinates(double latitude, double longitude, int zoom,
			int[] pixelX, int[] pixelY)
	{
		double[] mercatorX = new double[1];
		double[] mercatorY = new double[1];
		toMercatorRadians(latitude, longitude, mercatorX, mercatorY);
		toPixelCoordinatesAt(mercatorX[0], mercatorY[0], zoom, pixelX, pixelY, 0);
	}

	public static final void toPixelCoordinatesAt(double mercatorX, double mercatorY, int zoom,
			int[] pixelX, int[] pixelY, int index)
	{
		// scale is 2^(zoom-1) because the shift binds after the subtraction, so zoom must be at
		// least 1. Mercator x in [-π, π] maps to [0, 2^zoom]; for example, zoom 3 and x = 0 give
		// 4.
		double scale = 1 << zoom - 1;
		pixelX[index] = ((int) ((mercatorX / Math.PI + 1.0D) * scale));
		// y is flipped so the top edge (y = π) is row 0 and the bottom edge is row 2^zoom; the int
		// cast truncates toward zero.
		pixelY[index] = ((int) ((1.0D - mercatorY / Math.PI) * scale));
	}

	/**
	 * Inverse of the x mapping in toPixelCoordinatesAt: with zoom 2, tile 1 and offset 0 give (1/2
	 * - 1)π = -π/2.
	 */
	public static final double tileXToMercatorX(int tileX, double offset, int zoom)
	{
		int i = 1 << zoom - 1;
		double d = tileX;
		return ((d + offset) / i - 1.0D) * Math.PI;
	}

	public static final void tileCornersToLatLon(int tileX, int tileY, int zoom, double[] latitudes,
			double[] longitudes)
	{
		// Corners are written clockwise from the top-left: 0 uses offset (0,0), 1 the top-right, 2
		// the bottom-right and 3 the bottom-left. Rows grow southward because Mercator y falls as
		// tileY rises.
		if ((latitudes.length < 4) || (longitudes.length < 4))
		{
			throw new IllegalArgumentException("Wrong sized lat/lon array passed in");
		}

		// One-slot holders reused for all four corners; each corner is copied out before the next
		// call overwrites them.
		double[] mercatorX = new double[1];
		double[] mercatorY = new double[1];
		double[] latitude = new double[1];
		double[] longitude = new double[1];

		tileToMercator(tileX, tileY, zoom, 0.0D, 0.0D, mercatorX, mercatorY);
		mercatorToLatLon(mercatorX[0], mercatorY[0], latitude, longitude);

		latitudes[0] = latitude[0];
		longitudes[0] = longitude[0];

		tileToMercator(tileX, tileY, zoom, 1.0D, 0.0D, mercatorX, mercatorY);
		mercatorToLatLon(mercatorX[0], mercatorY[0], latitude, longitude);

		latitudes[1] = latitude[0];
		longitudes[1] = longitude[0];

		tileToMercator(tileX, tileY, zoom, 1.0D, 1.0D, mercatorX, mercatorY);
		mercatorToLatLon(mercatorX[0], mercatorY[0], latitude, longitude);

		latitudes[2] = latitude[0];
		longitudes[2] = longitude[0];

		tileToMercator(tileX, tileY, zoom, 0.0D, 1.0D, mercatorX, mercatorY);
		mercatorToLatLon(mercatorX[0], mercatorY[0], latitude, longitude);

		latitudes[3] = latitude[0];
		longitudes[3] = longitude[0];
	}

	/**
	 * Writes Mercator radians, not degrees, into index 0 of mercatorX and
	 * mercatorY. Offsets are fractions of a tile.
	 */
	public static final void tileToMercator(int tileX, int tileY, int zoom, double offsetX,
			double offsetY, double[] mercatorX, double[] mercatorY)
	{
		// Same formulas as tileXToMercatorX and tileYToMercatorY. For example, zoom 1 and tile
		// (0,0) with zero offsets give (-π, π), the top-left of the world.
		int i = 1 << zoom - 1;
		double d = tileX;
		double[] result = mercatorX;

		result[0] = ((d + offsetX) / i - 1.0D) * Math.PI;

		d = tileY;
		result = mercatorY;
		result[0] = ((1.0D - (d + offsetY) / i) * Math.PI);
	}

  /**
   * Returns the initial great-circle bearing in radians, clockwise from north. For example, from
   * (0,0) to (0,1) tan_y is 0, so the bearing is π/2, due east.
   */
  public static double calculateBearing(double lat0, double long0, double lat1, double long1)
  {
    // Latitudes are wrapped to [-π, π] and longitudes to [0, 2π), so their difference lies in
    // (-2π, 2π) before folding.
    lat0 = wrapToPi(Math.toRadians(lat0));
    long0 = wrapToTwoPi(Math.toRadians(long0));
    lat1 = wrapToPi(Math.toRadians(lat1));
    long1 = wrapToTwoPi(Math.toRadians(long1));

    double lat = lat1 - lat0;
    double longtude = long1 - long0;
    double bearing = 0.0D;

    // Identical points keep bearing 0. Otherwise the longitude difference is folded into [-π, π]
    // to take the shorter way round: from 350° to 10°, the raw -340° becomes +20°.
    if (lat == 0.0D && longtude == 0.0D) {
      bearing = 0.0D;
    } else if (longtude >= 0.0D) {
      if (longtude > Math.PI && longtude <= twoPi)
        longtude -= twoPi;
    }
    else if (longtude > -twoPi && longtude < -Math.PI) {
      longtude += twoPi;
    }

    // On the same meridian the bearing is 0 heading north or π heading south.
    if (longtude == 0.0D) {
      if (lat > 0.0D)
        bearing = 0.0D;
      else if (lat < 0.0D)
        bearing = Math.PI;
    }
    else {
      // By the spherical bearing formula, tan_y / tan_x is the cotangent of the bearing, so 1/temp
      // is passed to BinaryUtil.arctan.
      double tan_y = Math.cos(lat0) * 
        Math.tan(lat1) - Math.sin(lat0) * Math.cos(longtude);
      double tan_x = Math.sin(longtude);
      double temp = tan_y / tan_x;

      // A near-zero cotangent means a bearing of π/2 or 3π/2, chosen by the sign of the longitude
      // difference; this avoids dividing by almost zero.
      if (temp > -0.00001D && temp < 0.00001D) {
        if (longtude > 0.0D)
          bearing = 1.5707963267948966D;
        else if (longtude < 0.0D)
          bearing = 4.71238898038469D;
      }
      else {
        bearing = BinaryUtil.arctan(1.0D / temp);

        // Moves the result into the quadrant of travel. A positive angle with a westward
        // difference, or a negative one with an eastward difference, gains π; a negative angle
        // with a westward difference gains 2π; a positive angle with an eastward difference stays.
        if ((bearing <= 0.0D) || (longtude <= 0.0D)) {
          if (((bearing > 0.0D) && (longtude < 0.0D)) ||
            ((bearing < 0.0D) && (longtude > 0.0D))) {
            bearing += Math.PI;
          }
          else if ((bearing < 0.0D) && (longtude < 0.0D)) {
            bearing += twoPi;
          }
        }
      }
    }
    return bearing;
  }

	/**
	 * Repeats the bearing computation of calculateBearing, then derives the arc length. Returns
	 * meters and, when bearingArray is non-null, writes the bearing in degrees to its index 0.
	 */
	public static double calculateDistance(double lat0, double long0, double lat1, double long1, double[] bearingArray)
	{
		lat0 = wrapToPi(Math.toRadians(lat0));
		long0 = wrapToTwoPi(Math.toRadians(long0));
		lat1 = wrapToPi(Math.toRadians(lat1));
		long1 = wrapToTwoPi(Math.toRadians(long1));

		double lat = lat1 - lat0;
		double longtude = long1 - long0;
		double distance = 0.0D;

		// Identical points return 0 at once without touching bearingArray.
		if ((lat == 0.0D) && (longtude == 0.0D))
			return 0.0D;
		else if (longtude >= 0.0D)
		{
			if ((longtude > Math.PI) && (longtude <= twoPi))
				longtude -= twoPi;
		}
		else
		{
			if ((longtude > -twoPi) && (longtude < -Math.PI))
				longtude += twoPi;
		}
		double bearing = 0.0D;

		if (longtude == 0.0D)
		{
			if (lat > 0.0D)
				bearing = 0.0D;
			else if (lat < 0.0D)
				bearing = Math.PI;
		}
		else
		{
			double tan_y = Math.cos(lat0) * Math.tan(lat1) - Math.sin(lat0) * Math.cos(longtude);
			double tan_x = Math.sin(longtude);
			double temp = tan_y / tan_x;

			if ((temp > -0.00001D) && (temp < 0.00001D))
			{
				if (longtude > 0.0D)
					bearing = 1.5707963267948966D;
				else if (longtude < 0.0D)
					bearing = 4.71238898038469D;
				else
					bearing = 0.0D;
			}
			else
			{
				bearing = BinaryUtil.arctan(1.0D / temp);

				if ((bearing <= 0.0D) || (longtude <= 0.0D))
				{
					if (((bearing > 0.0D) && (longtude < 0.0D)) || ((bearing < 0.0D) && (longtude > 0.0D)))
						bearing += Math.PI;
					else if ((bearing < 0.0D) && (longtude < 0.0D))
						bearing += twoPi;
				}
			}
		}
		// On a meridian the arc is just the latitude difference: (0,0) to (1,0) gives 0.017453 rad
		// × 6378155 ≈ 111,320 m.
		if (longtude == 0.0D)
		{
			if (lat >= 0.0D)
				distance = lat;
			else
				distance = -lat;
		}
		else
		{
			// By the spherical sine rule, temp2 is the sine of the angular distance; arctan(x /
			// sqrt(1 - x²)) turns it into the angle.
			double temp2 = Math.sin(longtude) * Math.cos(lat1) / Math.sin(bearing);
			if (temp2 >= 0.0D)
			{
				distance = BinaryUtil.arctan(temp2 / Math.sqrt(1.0D - temp2 * temp2));
			}
			else
			{
				// Negating for a negative sine keeps the distance non-negative.
				distance = -BinaryUtil.arctan(temp2 / Math.sqrt(1.0D - temp2 * temp2));
			}
		}

		// Scales the angle to meters with its own radius literal, not earthRadius.
		distance *= 6378155.0D;

		if (bearingArray != null)
		{
			bearingArray[0] = Math.toDegrees(bearing);
		}

		return distance;
	}

  /**
   * Twice the larger uncertainty plus 10%, spread over the shorter view side: uncertainty 50 on a
   * 480×800 view gives 50 × 2.2 / 480 ≈ 0.229 per pixel.
   */
  public static double calculateMapScale(int width, int height, GpsLocation location)
  {
    return Math.max(location.getUncertaintyAxis(), location.getUncertaintyVertical()) * 2.2D / Math.min(width, height);
  }

	private static double modulo(double value, double divisor)
	{
		// Floor-based remainder that takes the divisor's sign, unlike %: modulo(-1, 2π) gives 2π -
		// 1.
		return value - divisor * Math.floor(value / divisor);
	}

	/**
	 * Output layout: latitudes[0] and longs[0] receive the north and south latitudes, and
	 * latitudes[1] and longs[1] the west and east longitudes, all in degrees.
	 */
	public static void calculateLatLonBounds(double lat, double lon, double meters, double[] latitudes, double[] longs)
	{
		double _lat = Math.toRadians(lat);
		double _lon = Math.toRadians(lon);
		// Half the box size as an arc angle; for example, 2000 m gives 1000 / earthRadius radians
		// on each side.
		double _delta = meters / 2.0D / earthRadius;

		double _biggestLat = Math.toDegrees(_lat + _delta);

		if (_biggestLat > 90.0D)
			_biggestLat = 90.0D;

		double _smallestLat = Math.toDegrees(_lat - _delta);

		if (_smallestLat < -90.0D)
			_smallestLat = -90.0D;

		latitudes[0] = _biggestLat;
		longs[0] = _smallestLat;

		// Longitude is moved into [0, 2π) first; wrapAngleDifference then maps values strictly
		// between π and 2π to their negative equivalents.
		_lon = wrapToTwoPi(_lon);

		_smallestLat = Math.toDegrees(wrapAngleDifference(_lon - _delta));

		_biggestLat = Math.toDegrees(wrapAngleDifference(_lon + _delta));

		latitudes[1] = _smallestLat;
		longs[1] = _biggestLat;
	}

	private static double wrapAngleDifference(double degrees)
	{
		if ((twoPi <= degrees) && (degrees < Math.PI))
			return degrees + twoPi;
		if ((Math.PI < degrees) && (degrees < twoPi))
			return degrees - twoPi;

		return degrees;
	}

	/**
	 * Fills four corners clockwise from the top-left, as (xBounds[i], yBounds[i]) in Mercator
	 * radians, each clamped to [-π, π]; both arrays need length 4.
	 */
	public static void calculateRadianBounds(double latitude, double longitude, double meters, double[] xBounds, double[] yBounds)
	{
		double[] mercatorX = new double[1];
		double[] mercatorY = new double[1];

		// Half the size in Mercator radians; dividing by cos(latitude) widens it toward the poles,
		// where Mercator stretches distances.
		double delta = meters / 2.0D / (earthRadius * Math.cos(Math.toRadians(latitude)));

		toMercatorRadians(latitude, longitude, mercatorX, mercatorY);

		double minX = mercatorX[0] - delta;

		double maxX = mercatorX[0] + delta;

		double minY = mercatorY[0] - delta;

		double maxY = mercatorY[0] + delta;

		xBounds[0] = (minX < -Math.PI ? -Math.PI : minX);

		yBounds[0] = (maxY > Math.PI ? Math.PI : maxY);

		xBounds[1] = (maxX > Math.PI ? Math.PI : maxX);

		yBounds[1] = (maxY > Math.PI ? Math.PI : maxY);

		xBounds[2] = (maxX > Math.PI ? Math.PI : maxX);

		yBounds[2] = (minY < -Math.PI ? -Math.PI : minY);

		xBounds[3] = (minX < -Math.PI ? -Math.PI : minX);

		yBounds[3] = (minY < -Math.PI ? -Math.PI : minY);
	}

	public static void calculateDestination(double latitude, double longitude, long distance, int bearing, double[] result)
	{
		// A null result is ignored; otherwise result needs two slots, latitude then longitude in
		// degrees.
		if (result == null) {
			return;
		}

		latitude = Math.toRadians(latitude);
		longitude = Math.toRadians(longitude);
		// distance is meters along the surface, and bearing is whole degrees clockwise from north.
		double angularDistance = distance / earthRadius;
		double bearingRadians = Math.toRadians(bearing);

		// Destination latitude from the spherical law of cosines.
		latitude = BinaryUtil.asin(Math.sin(latitude) * Math.cos(angularDistance) + Math.cos(latitude) * Math.sin(angularDistance) * Math.cos(bearingRadians));

		// Skipped where cos(latitude) is 0, at a pole, since it would divide by zero; the
		// longitude then keeps its start value. modulo shifts the result into [-π, π).
		if (Math.cos(latitude) != 0.0D) {
			longitude = modulo(longitude 
				+ BinaryUtil.asin(Math.sin(bearingRadians) * Math.sin(angularDistance) / Math.cos(latitude)) + Math.PI, twoPi) - Math.PI;
		}

		result[0] = Math.toDegrees(latitude);
		result[1] = Math.toDegrees(longitude);
	}

	/**
	 * Same as toMercatorRadians, but reads index 0 of the input arrays and skips any output array
	 * that is null.
	 */
	public static void convertLatLonToMercator(double[] latitude, double[] longitude, double[] mercatorX, double[] mercatorY)
	{
		if (mercatorX != null) {
			mercatorX[0] = normalizeRadians(Math.toRadians(longitude[0]));
		}
		if (mercatorY != null) {
			double lat = Math.toRadians(latitude[0]);
			lat = clampLatitude(lat);
			// ln(tan φ + sec φ) is the Mercator y; clamping first keeps it finite.
			mercatorY[0] = BinaryUtil.log(Math.tan(lat) + 1.0D / Math.cos(lat));
		}
	}

	public static double clampLatitude(double latitude)
	{
		// Each loop runs at most once, acting as a clamp to ±maxMercatorLatitude.
		while (latitude < -1.5533430342749537D)
		{
			latitude = -1.5533430342749537D;
		}

		while (latitude > 1.5533430342749537D)
		{
			latitude = 1.5533430342749537D;
		}

		return latitude;
	}

	public static double normalizeRadians(double radians)
	{
		// Brings radians into [-π, π): 4 becomes 4 - 2π ≈ -2.283, and -4 becomes ≈ 2.283.
		while (radians < -Math.PI)
		{
			radians += twoPi;
		}
		while (radians >= Math.PI)
		{
			// -(twoPi - radians) equals radians - twoPi.
			radians = -(twoPi - radians);
		}
		return radians;
	}

	public static void mercatorToLatLon(double mercatorX, double mercatorY, double[] latitude, double[] longitude)
	{
		// Inputs outside the Mercator square are clamped, so far-off points land on the world
		// edge.
		mercatorX = clampToPi(mercatorX);
		mercatorY = clampToPi(mercatorY);

		if (longitude != null) {
			longitude[0] = Math.toDegrees(mercatorX);
		}

		if (latitude != null) {
			// arctan(sinh y) inverts the forward log formula used in toMercatorRadians.
			latitude[0] = Math.toDegrees(BinaryUtil.arctan(BinaryUtil.sinh(mercatorY)));
		}
	}

	private static double clampToPi(double value) {
		if (value < -Math.PI) {
			value = -Math.PI;
		}
		if (value > Math.PI) {
			value = Math.PI;
		}
		return value;
	}

	/**
	 * Wraps into [0, 2π); used on longitudes.
	 */
	private static double wrapToTwoPi(double angle) {
		while (angle < 0.0D) {
			angle += twoPi;
		}
		while (angle >= twoPi) {
			angle -= twoPi;
		}

		return angle;
	}

	/**
	 * Wraps into [-π, π]; used on latitudes. Both ends are kept because the loops test strictly.
	 */
	private static double wrapToPi(double angle)
	{
		while (angle < -Math.PI) {
			angle += twoPi;
		}
		while (angle > Math.PI) {
			angle -= twoPi;
		}

		return angle;
	}

	/**
	 * Inverse of the y mapping in toPixelCoordinatesAt, with y falling as tile rises: zoom 2, tile
	 * 3 and offset 1 give (1 - 2)π = -π, the bottom edge.
	 */
	public static final double tileYToMercatorY(int tile, double offset, int zoom)
	{
		int i = 1 << zoom - 1;
		double d = tile;
		return (1.0D - (d + offset) / i) * Math.PI;
	}

	public static void toMercatorRadians(double latitude, double longitude, double[] mercatorX, double[] mercatorY)
	{
		// Writes only index 0; longitude is normalized to [-π, π) and latitude clamped before the
		// projection.
		mercatorX[0] = normalizeRadians(Math.toRadians(longitude));
		double lat = Math.toRadians(latitude);
		lat = clampLatitude(lat);
		mercatorY[0] = BinaryUtil.log(Math.tan(lat) + 1.0D / Math.cos(lat));
	}

	private static void rotatePoint(double[] pointX, double[] pointY, double[] centerX, double[] centerY, float angle, double[] resultX, double[] resultY)
	{
		// Negating the angle and applying this matrix rotates counterclockwise by angle degrees
		// about the center: (1, 0) about (0, 0) by 90 gives (0, 1).
		angle = -angle;
		double sin_t = Math.sin(Math.toRadians(angle));
		double cos_t = Math.cos(Math.toRadians(angle));

		double x_prime = pointX[0] - centerX[0];
		double y_prime = pointY[0] - centerY[0];
		double x = x_prime * cos_t + y_prime * sin_t;
		double y = -(x_prime * sin_t) + y_prime * cos_t;
		resultX[0] = (x + centerX[0]);
		resultY[0] = (y + centerY[0]);
	}

	/**
	 * Works like mercatorToLatLon over the first count entries, but also writes the clamped values
	 * back into mercatorX and mercatorY. Both need at least count slots, and a null output array
	 * is skipped.
	 */
	public static void normalizeCoordinates(double[] mercatorX, double[] mercatorY, double[] latitudes, double[] longitudes, int count)
	{
		for (int i = 0; i < count; i++) {
			mercatorX[i] = clampToPi(mercatorX[i]);
			mercatorY[i] = clampToPi(mercatorY[i]);

			if (longitudes != null) {
				longitudes[i] = Math.toDegrees(mercatorX[i]);
			}
			if (latitudes != null)
				latitudes[i] = Math.toDegrees(BinaryUtil.arctan(BinaryUtil.sinh(mercatorY[i])));
		}
	}

	public static boolean isNear(double lat1, double long1, double lat2, double long2, double tol)
	{
		// A box test per axis, inclusive, in the inputs' own units; no wrap is applied across
		// ±180.
		return (Math.abs(lat1 - lat2) <= tol) && (Math.abs(long1 - long2) <= tol);
	}

	/**
	 * Solves P1 + ua(P2 - P1) = P3 + ub(P4 - P3) and returns true only when both parameters lie in
	 * [0, 1].
	 */
	public static final boolean intersectSegments(double p1x, double p1y, double p2x, double p2y, double p3x, double p3y, double p4x, double p4y, double[] intersectPointX, double[] intersectPointY)
	{
		double dy34 = p4y - p3y;
		double dx12 = p2x - p1x;

		double dx34 = p4x - p3x;
		double dy12 = p2y - p1y;

		double denominator = dy34 * dx12 - dx34 * dy12;
		double dy13 = p1y - p3y;
		double dx13 = p1x - p3x;

		double numeratorA = dx34 * dy13 - dy34 * dx13;
		double numeratorB = dy13 * dx12 - dx13 * dy12;

		// A zero denominator means parallel or collinear lines: returns false with no point
		// written.
		if (denominator == 0.0D) {
			return false;
		}
		double ua = numeratorA / denominator;
		double ub = numeratorB / denominator;

		// The crossing of the infinite lines is written even when it falls outside the segments;
		// (0,0)-(2,2) and (0,2)-(2,0) give ua = ub = 0.5 and the point (1, 1).
		if (intersectPointX != null) {
			intersectPointX[0] = (p1x + ua * dx12);
		}
		if (intersectPointY != null) {
			intersectPointY[0] = (p1y + ua * dy12);
		}

		return (ua >= 0.0D) && (ua <= 1.0D) && (ub >= 0.0D) && (ub <= 1.0D);
	}

	public static final boolean interpolatePoint(double x1, double y1, double x2, double y2, double totalPoints, int point, double step, double[] resultX, double[] resultY)
	{
		// Fraction along the line, not clamped: point 2 with step 1 of 4 total gives 0.5, the
		// midpoint, and values above 1 extrapolate. Always returns true.
		double percent = point * step / totalPoints;

		resultX[0] = (x1 + (x2 - x1) * percent);
		resultY[0] = (y1 + (y2 - y1) * percent);

		return true;
	}

	/**
	 * Returns {latitude, longitude} in degrees for a screen pixel, given the view's center
	 * coordinate, scale and rotation in degrees.
	 */
	public static double[] pixelToLatLon(double center_lat, double center_lon, float metersPerPixel, float rotation, int x, int y, int viewWidth, int viewHeight, int pixelX, int pixelY)
	{
		double sin_theta = Math.sin(Math.toRadians(rotation));
		double cos_theta = Math.cos(Math.toRadians(rotation));

		double[] mercatorX = new double[1];
		double[] mercatorY = new double[1];

		// Uses integer halves: a 481-wide view at x 0 centers at column 240.
		int centerX = x + viewWidth / 2;
		int centerY = y + viewHeight / 2;

		int x_prime = pixelX - centerX;

		int y_prime = pixelY - centerY;

		double cosCenterLat = Math.cos(Math.toRadians(center_lat));

		toMercatorRadians(center_lat, center_lon, mercatorX, mercatorY);

		// Rotates the pixel offset by the view rotation and negates y, since screen rows grow
		// downward while Mercator y grows north.
		double x_coord = x_prime * cos_theta + y_prime * -sin_theta;
		double y_coord = -(x_prime * sin_theta + y_prime * cos_theta);

		// Meters per Mercator radian at the center latitude is earthRadius × cos(lat), so this
		// turns pixels into radians.
		x_coord = mercatorX[0] + x_coord * metersPerPixel / (earthRadius * cosCenterLat);
		y_coord = mercatorY[0] + y_coord * metersPerPixel / (earthRadius * cosCenterLat);

		double[] latitude = new double[1];
		double[] longitude = new double[1];

		mercatorToLatLon(x_coord, y_coord, latitude, longitude);

		return new double[] { latitude[0], longitude[0] };
	}

	/**
	 * Approximate inverse of pixelToLatLon: it rotates by the negated angle and truncates to whole
	 * pixels.
	 */
	public static int[] latLonToPixel(double center_lat, double center_lon, float metersPerPixel, float rotation, int x, int y, int viewWidth, int viewHeight, double lat, double lon)
	{
		rotation = -rotation;
		double sin_theta = Math.sin(Math.toRadians(rotation));
		double cos_theta = Math.cos(Math.toRadians(rotation));

		double[] centerLatitude = new double[1];
		double[] centerLongitude = new double[1];

		double[] latitude = new double[1];
		double[] longitude = new double[1];

		double cosCenterLat = Math.cos(Math.toRadians(center_lat));

		// The first output slot gets Mercator x and the second Mercator y, so centerLatitude and
		// latitude hold x values here. Below, lat is the x difference and lon the negated y
		// difference.
		toMercatorRadians(center_lat, center_lon, centerLatitude, centerLongitude);
		toMercatorRadians(lat, lon, latitude, longitude);

		lat = latitude[0] - centerLatitude[0];
		lon = longitude[0] - centerLongitude[0];

		// Converts radians back to pixels with the same center-latitude scale used by
		// pixelToLatLon.
		lat = lat * earthRadius * cosCenterLat / metersPerPixel;
		lon = -lon * earthRadius * cosCenterLat / metersPerPixel;

		return new int[] {
			x + viewWidth / 2 + (int)(lat * cos_theta + lon * -sin_theta),
			y + viewHeight / 2 + (int)(lat * sin_theta + lon * cos_theta) };
	}

	public static void offsetPositionForHeading(int mapWidth, int mapHeight, float metersPerPixel, GpsLocation location, double[] latitude, double[] longitude, float rotation, double minSpeed, int margin, boolean mapRotated) {
		// Below minSpeed the location is returned unchanged.
		if (location.getSpeed() < minSpeed)
		{
			latitude[0] = location.getLatitude();
			longitude[0] = location.getLongitude();
			return;
		}

		int deltaX;
		int deltaY;

		double heading = location.getHeading();

		if (mapRotated)
		{
			// The heading is made relative to the rotated map; the offset is computed in that
			// frame and then rotated back by 360 - rotation.
			double adjustedHeading = 360.0F - rotation + heading;
			double sin_t = Math.sin(Math.toRadians(adjustedHeading));
			double cos_t = Math.cos(Math.toRadians(adjustedHeading));
			// Reach is half the view less margin + 2 pixels, with integer halving: a 400-pixel
			// width and margin 8 give 190.
			double width = mapWidth / 2 - (margin + 2);
			double height = mapHeight / 2 - (margin + 2);

			// offsets are truncated to whole pixels before rotating back into map space
			double x_prime = (int)(sin_t * width);
			double y_prime = (int)(cos_t * height);

			deltaX = (int)(x_prime * Math.cos(Math.toRadians(360.0F - rotation)) - y_prime * Math.sin(Math.toRadians(360.0F - rotation)));

			deltaY = (int)(x_prime * Math.sin(Math.toRadians(360.0F - rotation)) + y_prime * Math.cos(Math.toRadians(360.0F - rotation)));
		}
		else {
			double sin_t = Math.sin(Math.toRadians(heading));
			double cos_t = Math.cos(Math.toRadians(heading));
			double width = mapWidth / 2 - (margin + 2);
			double height = mapHeight / 2 - (margin + 2);

			// Heading 90 gives deltaX = width and deltaY = 0, shifting east.
			deltaY = (int)(cos_t * height);
			deltaX = (int)(sin_t * width);
		}

		// Converts pixels to meters, then to degrees. Longitude also divides by the cosine of the
		// new latitude; for example, 190 px at 2 m/px on the equator adds 380 / 111319.5 ≈
		// 0.00341°.
		latitude[0] = (location.getLatitude() + deltaY * metersPerPixel / metersPerDegreeEquator);
		longitude[0] = (location.getLongitude() + deltaX * metersPerPixel / (Math.cos(Math.toRadians(latitude[0])) * metersPerDegreeEquator));
	}

   // Moves the map center away from the current location towards the direction of travel.
   public static void computeRotatedPosition(int mapWidth, int mapHeight, float metersPerPixel, GpsLocation location, double[] latitude, double[] longitude, float[] mapRotation, double minSpeed, boolean mapRotated, float rotationThreshold)
   {
     double myLocationOffsetX = 0.0D;
     double myLocationOffsetY = 0.0D;
     // -999 is the no-heading marker. sin_t and cos_t use the negated heading, then heading is
     // reloaded unnegated.
     double heading = -(location.getSpeed() < minSpeed ? -999.0D : location.getHeading());
     double sin_t = Math.sin(Math.toRadians(heading));
     double cos_t = Math.cos(Math.toRadians(heading));
     heading = location.getHeading();
     // The offsets are in meters. For example, 800 px at 2 m/px gives
     // a gap of 480 m.
     double y_gap = mapHeight * metersPerPixel / 2.0F * 0.6D;
     double x_gap = mapWidth * metersPerPixel / 2.0F * 0.6D;
     // Sector boundaries in degrees come from the view's aspect: for 400×800, crossover_angle_y =
     // arctan(0.25) ≈ 14.04 and crossover_angle_x = arctan(1) = 45.
     double crossover_angle_y = Math.toDegrees(BinaryUtil.arctan(mapWidth / 2.0D / mapHeight));
     double crossover_angle_x = Math.toDegrees(BinaryUtil.arctan(mapHeight / 2.0D / mapWidth));
     if (mapRotated) {
        double y_offset;
        // When moving, the offset points the gap straight up the rotated view; otherwise heading
        // becomes -999.
        if (!(location.getSpeed() < minSpeed) && (heading != -999.0D)) {
          y_offset = -y_gap;
        } else {
          y_offset = 0.0D;
          heading = -999.0D;
        }
        // Rotates (0, y_offset) by the negated heading into map axes.
        myLocationOffsetX = 0.0D * cos_t - y_offset * sin_t;
        myLocationOffsetY = 0.0D * sin_t + y_offset * cos_t;
      } else if (!(location.getSpeed() < minSpeed) && (heading != -999.0D)){
    	// Eight sectors pick the offsets. With the 400×800 example, heading 30 falls between 14.04
    	// and 45 and gets both offsets, which moves the center north and east after the
    	// subtractions below.
    	if ((heading >= 0.0D) && (heading <= crossover_angle_y)) {
    		myLocationOffsetY = -y_gap;
    	}
    	else if (heading <= 90.0D - crossover_angle_x) {
    		myLocationOffsetX = -x_gap;
    		myLocationOffsetY = -y_gap;
    	}
    	else if (heading <= 90.0D + crossover_angle_x) {
    		myLocationOffsetX = -x_gap;
    	}
        else if (heading <= 180.0D - crossover_angle_y) {
        	myLocationOffsetX = -x_gap;
        	myLocationOffsetY = y_gap;
        }
        else if (heading <= 180.0D + crossover_angle_y) {
        	myLocationOffsetY = y_gap;
        }
        else if (heading <= 270.0D - crossover_angle_x) {
        	myLocationOffsetY = y_gap;
        	myLocationOffsetX = x_gap;
        }
        else if (heading <= 270.0D + crossover_angle_x) {
        	myLocationOffsetX = x_gap;
        }
        else if (heading <= 360.0D - crossover_angle_y) {
        	myLocationOffsetX = x_gap;
        	myLocationOffsetY = -y_gap;
        }
    	else{
           	myLocationOffsetY = -y_gap;  
    	}
      }
         else{
            heading = -999.0D;
         }

       // Offsets are subtracted, so a negative offset moves the center north or east.
       latitude[0] = (location.getLatitude() - myLocationOffsetY / metersPerDegreeEquator);
       longitude[0] = (location.getLongitude() - myLocationOffsetX / (metersPerDegreeEquator * Math.cos(Math.toRadians(latitude[0]))));

       // The map turns to the heading only when rotated, moving, and at no more than
       // rotationThreshold meters per pixel; otherwise rotation resets to 0.
       if ((heading != -999.0D) && (mapRotated) && (metersPerPixel <= rotationThreshold)){
         mapRotation[0] = ((float)heading);
       }
       else
         mapRotation[0] = 0.0F;
     }

	// Builds a quadkey with one digit per zoom level, most significant level first.
	public static String toQuadKey(int tileX, int tileY, int zoom)
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = zoom; i > 0; i--) {
			// digit is a byte, so append widens it to int and writes a decimal digit from 0 to 3.
			byte digit = 0;
			// Each digit is the x bit + 2 × the y bit at this level: tileX 3, tileY 1 and zoom 2
			// yield "13", and zoom 0 yields an empty string.
			int j = 1 << i - 1;
			if ((tileX & j) != 0) {
				digit = 1;
			}
			if ((j & tileY) != 0) {
				digit = (byte)(digit + 2);
			}
			buffer.append(digit);
		}
		return buffer.toString();
	}

	/**
	 * Derives a view center and meters per pixel that fit the given corners after rotating by
	 * angle.
	 */
	public static void computeMapCenterAndResolution(int viewWidth, int viewHeight, double topLeftLat, double topLeftLng, double bottomRightLat, double bottomRightLng, float angle, double[] lat, double[] lon, float[] metersPerPixel)
	{
		double[] mercatorTopLeftX = new double[1];
		double[] mercatorTopLeftY = new double[1];
		double[] mercatorBottomRightX = new double[1];
		double[] mercatorBottomRightY = new double[1];
		double[] mapCenterLat = new double[1];
		double[] mapCenterLng = new double[1];
		double[] mercatorMapCenterX = new double[1];
		double[] mercatorMapCenterY = new double[1];
		double[] rotatedTopLeftX = new double[1];
		double[] rotatedTopLeftY = new double[1];
		double[] rotatedBottomRightX = new double[1];
		double[] rotatedBottomRightY = new double[1];

		toMercatorRadians(topLeftLat, topLeftLng, mercatorTopLeftX, mercatorTopLeftY);
		toMercatorRadians(bottomRightLat, bottomRightLng, mercatorBottomRightX, mercatorBottomRightY);

		// The center is the Mercator midpoint, converted to degrees and back so the clamps apply
		// to it.
		mercatorToLatLon((mercatorTopLeftX[0] + mercatorBottomRightX[0]) / 2.0D, (mercatorTopLeftY[0] + mercatorBottomRightY[0]) / 2.0D, mapCenterLat, mapCenterLng);

		convertLatLonToMercator(mapCenterLat, mapCenterLng, mercatorMapCenterX, mercatorMapCenterY);

		rotatePoint(mercatorTopLeftX, mercatorTopLeftY, mercatorMapCenterX, mercatorMapCenterY, angle, rotatedTopLeftX, rotatedTopLeftY);
		rotatePoint(mercatorBottomRightX, mercatorBottomRightY, mercatorMapCenterX, mercatorMapCenterY, angle, rotatedBottomRightX, rotatedBottomRightY);

		// Rotated spans get a 1.4 factor as margin.
		double dx = Math.abs(rotatedTopLeftX[0] - rotatedBottomRightX[0]) * 1.4D;
		double dy = Math.abs(rotatedTopLeftY[0] - rotatedBottomRightY[0]) * 1.4D;

		double cosCenterLat = Math.cos(Math.toRadians(mapCenterLat[0]));

		// Spans in radians become meters via earthRadius × cos(center latitude), then meters per
		// pixel. The larger absolute value is kept so both directions fit.
		double distWidth = dx * earthRadius * cosCenterLat / viewWidth;

		double distHeight = -dy * earthRadius * cosCenterLat / viewHeight;

		// Each output is written only when non-null.
		if (metersPerPixel != null) {
			metersPerPixel[0] = ((float)Math.max(Math.abs(distWidth), Math.abs(distHeight)));
		}

		if (lat != null) {
			lat[0] = mapCenterLat[0];
		}

		if (lon != null) {
			lon[0] = mapCenterLng[0];
		}
	}
}
