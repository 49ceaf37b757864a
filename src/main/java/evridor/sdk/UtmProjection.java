/*
 * Implements CoordinateConverter as a transverse Mercator series on the WGS84 ellipsoid. create
 * sets scale, false offsets and central meridian, and precomputes the meridian arc at the origin
 * latitude. fromLatLon picks a point's 6-degree zone, projects that point once and stores the
 * result as originEasting and originNorthing, which projectTo subtracts and projectFrom adds back,
 * so that point maps to (0, 0). isInBounds and isInExtent accept every input.
 */
package evridor.sdk;

/**
 * Converts between a WGS84 coordinate and Universal Transverse Mercator.
 *
 * <p>
 * WGS84 values are in degrees. UTM values are in meters along local X ("east") and Y ("north").
 *
 */
public class UtmProjection implements CoordinateConverter {
	private static final double SEMI_MAJOR_AXIS = 6378137; // meters: major axis for WGS84
	private static final double SEMI_MINOR_AXIS = 6356752.3142; // meters: minor axis for WGS84
	// (major - minor) / (major + minor)
	private static final double THIRD_FLATTENING = 0.0016792203899373642;
	
	// coefficients of the meridian arc series
	private static final double MERIDIAN_RADIUS = 6.367449145800845E06;
	/**
	 * Series coefficients for meridianArc, applied to sin(2c), sin(4c), sin(6c) and sin(8c) with
	 * alternating signs.
	 */
	private static final double MERIDIAN_COEF_1 = 16038.429553159074;
	private static final double MERIDIAN_COEF_2 = 16.832613334334404;
	private static final double MERIDIAN_COEF_3 = 0.02198436158319771;
	private static final double MERIDIAN_COEF_4 = 0.0003127052179504484;
	/**
	 * The constant is e squared; ECC_PRIME_SQ is the second eccentricity squared, e²/(1 − e²).
	 */
	private static final double ECCENTRICITY = Math.sqrt(0.006694380004260814);
	private static final double ECC_PRIME_SQ = ECCENTRICITY * ECCENTRICITY
		/ (1 - ECCENTRICITY * ECCENTRICITY);
	private double scaleFactor = 0.9996;
	private double falseEasting = 0;
	private double falseNorthing = 0;
	private double centralMeridian = 0;
	private double meridianArcAtOrigin = 0;
	/**
	 * Stay 0 after create; only fromLatLon sets them.
	 */
	private double originEasting = 0;
	private double originNorthing = 0;
	
	/**
	 * Example: lon 13.4 gives (int)(193.4 / 6) = 32, so −177 + 192 = 15.
	 */
	private static double centralMeridianOf(final double lon) { // UTM zone
		return -177 + (int) ((lon + 180.) / 6.) * 6;
	}
	
	public static UtmProjection create(final double scaleFactor_, final double falseEasting_,
		final double falseNorthing_, final double projectionLatitude, final double centralMeridian_) {
		final UtmProjection utm = new UtmProjection();
		utm.scaleFactor = scaleFactor_;
		utm.falseEasting = falseEasting_;
		utm.falseNorthing = falseNorthing_;
		utm.centralMeridian = centralMeridian_;
		// meridianArc needs radians; fromLatLon passes 0, whose arc is 0.
		utm.meridianArcAtOrigin = meridianArc(Math.toRadians(projectionLatitude));
		return utm;
	}
	
	/**
	 * Arc length along meridian for given angle (in radians).
	 */
	private static double meridianArc(final double c) {
		return MERIDIAN_RADIUS * c - MERIDIAN_COEF_1 * Math.sin(2 * c) + MERIDIAN_COEF_2
			* Math.sin(4 * c) - MERIDIAN_COEF_3 * Math.sin(6 * c) + MERIDIAN_COEF_4
			* Math.sin(8 * c);
	}
	
	/**
	 * Creates a projection for the UTM zone of the given point, whose coordinates are relative to that point.
	 */
	public static UtmProjection fromLatLon(final double lat, final double lon) { // lat +N, long +E
		// Southern points get a 10,000,000 m false northing; since originNorthing already includes
		// it, it cancels in later projections, as does the false easting.
		final double southernHemisphereFalseNorthing = (lat < 0) ? 1E07 : 0;
		final UtmProjection utm = UtmProjection.create(0.9996,
				500000.0,
				southernHemisphereFalseNorthing,
				0.0,
				centralMeridianOf(lon));
		final double[] northings_ = new double[1];
		final double[] eastings_ = new double[1];
		// Runs while the origins are still 0, so it gives absolute zone coordinates.
		utm.projectTo(lat, lon, northings_, eastings_); // sets eastings_ / northings_
		utm.originEasting = eastings_[0];
		utm.originNorthing = northings_[0];
		return utm;
	}
	
	@Override
	public void projectTo(final double lat, final double lon, // WGS84
		final double[] northings_, final double[] eastings_) // UTM meters
	{
		final double latRad = Math.toRadians(lat); // destination latitude in radians
		final double lonRad = Math.toRadians(lon); // destination longitude in radians
		final double sinLatRad = Math.sin(latRad);
		final double sinLatRad2 = Math.sin(2 * latRad);
		final double cosLatRad = Math.cos(latRad);
		final double tanLatRad = Math.tan(latRad);
		
		final double dLonRad = lonRad - Math.toRadians(centralMeridian);
		
		final double dArc = meridianArc(latRad) - meridianArcAtOrigin;
		
		// Prime-vertical radius of curvature, a / sqrt(1 − e² sin²φ).
		final double radiusN = SEMI_MAJOR_AXIS
			/ Math.sqrt(1 - ECCENTRICITY * ECCENTRICITY * sinLatRad * sinLatRad);
		
		// Terms in dLon² and dLon⁴; sin(2φ)/4 equals sinφ cosφ / 2.
		final double northing = scaleFactor * dArc + scaleFactor * radiusN * sinLatRad2
			/ 4. * dLonRad * dLonRad + scaleFactor * radiusN * sinLatRad * cosLatRad * cosLatRad * cosLatRad
			/ 24. * (5 - tanLatRad * tanLatRad + 9 * ECC_PRIME_SQ * cosLatRad * cosLatRad + 4 * ECC_PRIME_SQ
				* ECC_PRIME_SQ * cosLatRad * cosLatRad * cosLatRad * cosLatRad) * dLonRad * dLonRad * dLonRad
			* dLonRad
			+ falseNorthing - originNorthing;
		
		// Terms in dLon and dLon³, then the offsets.
		final double easting = scaleFactor * radiusN * cosLatRad * dLonRad
			+ scaleFactor * radiusN * cosLatRad * cosLatRad * cosLatRad / 6. * (1 - tanLatRad * tanLatRad
				+ ECC_PRIME_SQ * cosLatRad * cosLatRad) * dLonRad * dLonRad * dLonRad + falseEasting
			- originEasting;
		
		// Both arrays need at least one element; only index 0 is written.
		northings_[0] = northing;
		eastings_[0] = easting;
	}
	
	@Override
	public boolean isInBounds(final double latitude, final double longitude) {
		return true;
	}
	
	@Override
	public void projectFrom(double northing, double easting, // UTM meters
		double[] latitudes, double[] longitudes) // WGS84
	{
		// Reverses the offsets that projectTo applied.
		northing = northing - falseNorthing + originNorthing;
		easting = easting - falseEasting + originEasting;
		final double M = meridianArcAtOrigin + northing / scaleFactor;
		
		// Divides the footpoint arc by a(1 − e²/4 − 3e⁴/64 − 5e⁶/256).
		final double mu = M / (SEMI_MAJOR_AXIS * (1 - ECCENTRICITY * ECCENTRICITY / 4 - 3 * ECCENTRICITY
			* ECCENTRICITY * ECCENTRICITY * ECCENTRICITY / 64 - 5 * ECCENTRICITY * ECCENTRICITY * ECCENTRICITY
			* ECCENTRICITY * ECCENTRICITY * ECCENTRICITY / 256));
		
		final double e1 = (1 - Math.sqrt(1 - ECCENTRICITY * ECCENTRICITY))
			/ (1 + Math.sqrt(1 - ECCENTRICITY * ECCENTRICITY));
		
		// Footpoint latitude from the series in e1.
		final double phi1Rad = mu + (3 * e1 / 2 - 27 * e1 * e1 * e1 / 32) * Math.sin(2 * mu)
			+ (21 * e1 * e1 / 16 - 55 * e1 * e1 * e1 * e1 / 32) * Math.sin(4 * mu) + (151 * e1 * e1 * e1 / 96)
			* Math.sin(6 * mu) + (1097 * e1 * e1 * e1 * e1 / 512) * Math.sin(8 * mu);
		
		final double sinPhi1Rad = Math.sin(phi1Rad);
		final double cosPhi1Rad = Math.cos(phi1Rad);
		
		final double tanPhi1Rad = Math.tan(phi1Rad);
		
		final double c1 = ECC_PRIME_SQ * cosPhi1Rad * cosPhi1Rad;
		final double t1 = tanPhi1Rad * tanPhi1Rad;
		
		final double sqrtTerm = Math.sqrt(1 - ECCENTRICITY * ECCENTRICITY * sinPhi1Rad * sinPhi1Rad);
		// Meridian radius of curvature, a(1 − e²) / (1 − e² sin²φ1)^(3/2).
		final double r1 = (1 - ECCENTRICITY * ECCENTRICITY) * SEMI_MAJOR_AXIS
			/ (sqrtTerm * sqrtTerm * sqrtTerm);
		
		final double n1 = SEMI_MAJOR_AXIS / Math.sqrt(1 - ECCENTRICITY * ECCENTRICITY * sinPhi1Rad
			* sinPhi1Rad);
		
		final double d = easting / (n1 * scaleFactor);
		
		// Correction series in d², d⁴ and d⁶ on the footpoint latitude.
		final double latRad = phi1Rad
			- (n1 * tanPhi1Rad / r1)
			* (d * d / 2 - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * ECC_PRIME_SQ) * d * d * d * d / 24 + (61
				+ 90
				* t1
				+ 298
				* c1
				+ 45
				* t1
				* t1 - 3 * c1 * c1 - 252 * ECC_PRIME_SQ) * d * d * d * d * d * d / 720);
		final double dLonRad = (d - (1 + 2 * t1 + c1) * d * d * d / 6 + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1
			+ 8 * ECC_PRIME_SQ + 24
				* t1
				* t1)
				* d * d * d * d * d / 120) / cosPhi1Rad;
		
		latitudes[0] = Math.toDegrees(latRad);
		// The series gives an offset from the central meridian, so it is added back.
		longitudes[0] = centralMeridian + Math.toDegrees(dLonRad);
	}
	
	@Override
	public boolean isInExtent(final double n, final double e) {
		return true;
	}
	
}
