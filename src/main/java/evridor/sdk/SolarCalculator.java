package evridor.sdk;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calculator to find out the position of sun.
 */
public final class SolarCalculator {
	
	/**
	 * Julian centuries since J2000.0, e.g. JD 2451545.0 gives 0 and JD 2488070.0 gives 1.0.
	 */
	private static final double toJulianCentury(double julianDay) {
		return (julianDay - 2451545.0) / 36525.0;
	}

	/**
	 * Calculated the sunset time
	 */
	private static final double sunsetMinutes(double julianDay, double lat,
			double lon) {
		// Two passes: first evaluated at the estimated solar noon, then again at that first
		// estimate. Longitude is taken positive west, and the result is minutes from UTC midnight,
		// with 4 minutes per degree.
		double jc = toJulianCentury(julianDay);
		double jcFirst = toJulianCentury(julianDay 
				+ solarNoonMinutes(jc, lon) / 1440.0);
		double longitudeTimeOffset = equationOfTime(jcFirst);
		double hourAngle = Math.toDegrees(sunsetHourAngle(lat,
				solarDeclination(jcFirst)));
		double finalTimeOffset = 720.0
				+ (4.0 * (lon - hourAngle) - longitudeTimeOffset);
		double jcFinal = toJulianCentury(toJulianDay(jc) + finalTimeOffset
				/ 1440.0);
		longitudeTimeOffset = equationOfTime(jcFinal);
		hourAngle = Math.toDegrees(sunsetHourAngle(lat, solarDeclination(jcFinal)));
		return 720.0 + (4.0 * (lon - hourAngle) - longitudeTimeOffset);
	}

	/**
	 * Gets the julian day for a specific year, month, day
	 */
	private static final double julianDay(int year, int month, int day) {
		// January and February count as months 13 and 14 of the previous year, and k is the
		// Gregorian correction. Example: 2000-01-01 gives i=1999, l=13, j=19, k=-13, so 2452653 +
		// 428 + 1 - 13 - 1524.5 = 2451544.5.
		int i = year;
		int l = month;

		if (l <= 2) {
			i--;
			l += 12;
		}

		int j = (int) Math.floor(i / 100);
		int k = 2 - j + (int) Math.floor(j / 4);
		double dJD = Math.floor(365.25 * (i + 4716))
				+ Math.floor(30.6001 * (l + 1)) + day + k - 1524.5;
		return dJD;
	}

	/**
	 * Gets whether the coordinates are in day light
	 */
	public static final boolean isDaytimeAt(double latitude, 
			double longitude) {
		Calendar cTemp = Calendar.getInstance();
		if (cTemp != null) {
			return isDaytimeNow(cTemp, latitude, longitude);	
		}
		return false;
	}

	/**
	 * Gets whether out target location is in day light according to time
	 */
	public static final boolean isDaytimeNow(Calendar cTemp,
			double latitude, double longitude) {
		// Calendar.MONTH is zero-based, hence the +1.
		double jd = julianDay(cTemp.get(Calendar.YEAR), 
				cTemp.get(Calendar.MONTH) + 1,
				cTemp.get(Calendar.DATE));

		// tz offset in minutes
		int tzOffsetM = 0;		

		// test for which time zone manager to use
		ValidityWindow timeWindow = NavCore.getInstance().getAppConfig().getValidityWindow();
		
		// With a validity window, the offset is the raw offset plus a flat 60 minutes when the
		// validator reports daylight time. Example: raw +5:30 outside daylight time gives 330.
		if (timeWindow != null) {
			tzOffsetM = (cTemp.getTimeZone().getRawOffset() / 60000) + 
			((timeWindow.getValidator().isValidAt(cTemp.getTimeZone(), cTemp.getTime()))? 60 : 0);
		} else {
			int tMs = cTemp.get(Calendar.MILLISECOND);	
			int mins = cTemp.get(Calendar.MINUTE);
			int hours = cTemp.get(Calendar.HOUR_OF_DAY);
			// Milliseconds since local midnight, as TimeZone.getOffset expects for its last
			// argument.
			tMs = tMs + (mins * 60 * 1000) + (hours * 60 * 60 * 1000);

			tzOffsetM = cTemp.getTimeZone().getOffset(GregorianCalendar.AD, cTemp.get(Calendar.YEAR), cTemp.get(Calendar.MONTH),
				cTemp.get(Calendar.DATE),cTemp.get(Calendar.DAY_OF_WEEK), tMs) / 60000;
		}

		// Longitude is negated because the solar routines take positive west. Results are
		// truncated to whole minutes, shifted to local time and not wrapped, so they can fall
		// outside 0..1439.
		int sunset = (int) sunsetMinutes(jd, latitude, -longitude) + tzOffsetM;
		int sunrise = (int) sunriseMinutes(jd, latitude, -longitude) + tzOffsetM;					

		int minutes = cTemp.get(Calendar.MINUTE) + (cTemp.get(Calendar.HOUR_OF_DAY) * 60);

		if (sunset <= minutes && sunrise > minutes) {
			return true;
		}
		return false;
	}

	/**
	 * Gets obliquity
	 */
	private static final double obliquity(double jc) {
		// Mean obliquity in degrees from an arc-second polynomial; at jc = 0 it is 23°26'21.448".
		return 23.0 + (26.0 + 
				(21.448 - jc * (46.815 + 
						(0.00059 - 0.001813 * jc) * jc)) / 60) / 60;
	}

	/**
	 * Calculated the time of solar noon
	 */
	private static final double solarNoonMinutes(double jc, double lon) {
		// The equation of time is first taken at the longitude-shifted day, then re-evaluated at
		// that noon estimate. The -0.5 is there because Julian days start at noon.
		double jcLongitude = (toJulianCentury(toJulianDay(jc) + lon / 360.0));
		double solarNoon = 720.0 + lon * 4.0 - equationOfTime(jcLongitude);
		return 720.0 + (lon * 4.0) - equationOfTime(toJulianCentury
				(toJulianDay(jc) + (-0.5 + solarNoon / 1440.0)));
	}

	/**
	 * Calculated the sunrise time
	 */
	private static final double sunriseMinutes(double julianDay, double lat,
			double lon) {
		double jc = toJulianCentury(julianDay);
		double jcFirst = toJulianCentury(julianDay 
				+ solarNoonMinutes(jc, lon) / 1440.0);
		double longitudeTimeOffset = equationOfTime(jcFirst);
		double hourAngle = Math.toDegrees(sunriseHourAngle(lat, 
				solarDeclination(jcFirst)));
		double finalTimeOffset = 720.0
				+ (4.0 * (lon - hourAngle) - longitudeTimeOffset);
		double jcFinal = toJulianCentury(toJulianDay(jc) + finalTimeOffset 
				/ 1440.0);
		longitudeTimeOffset = equationOfTime(jcFinal); 
		hourAngle = Math.toDegrees(sunriseHourAngle(lat,
				solarDeclination(jcFinal)));
		return 720.0 + (4.0 * (lon - hourAngle) - longitudeTimeOffset);
	}

	/**
	 * Gets corrected obliquity
	 */
	private static final double correctedObliquity(double jc) {
		// Nutation correction; omega is in degrees, the same term used in sunApparentLongitude.
		double omega = 125.04 - 1934.136 * jc;
		return obliquity(jc)
				+ (0.00256 * Math.cos(Math.toRadians(omega)));
	}

	/**
	 * Gets sunset hour angle
	 */
	private static final double sunsetHourAngle(double lat, double solarDec) {
		double a = Math.toRadians(lat);
		double sd = Math.toRadians(solarDec);
		// The 90.833° zenith is the standard sunrise/sunset definition, allowing for refraction
		// and the solar disc radius.
		return BinaryUtil.acos((Math.cos(Math.toRadians(90.833)) 
				/ (Math.cos(a) * Math.cos(sd))) - Math.tan(a) * Math.tan(sd));
	}

	/**
	 * Gets the mean longitude
	 */
	private static final double meanLongitude(double jc) {
		double l = 280.46646 + jc * (36000.76983 + 0.0003032 * jc);
		// Brings the value into [0, 360]. The loops also handle values several turns out of range.
		while (l > 360.0) {
			l -= 360.0;
		}
		while (l < 0.0) {
			l += 360.0;
		}
		return l;
	}

	/**
	 * Gets sunrise hour angle for a specific latitude and solar declination
	 */
	private static final double sunriseHourAngle(double lat, double solarDec) {
		double a = Math.toRadians(lat);
		double sd = Math.toRadians(solarDec);
		// The negation of sunsetHourAngle, so the two event times are symmetric about corrected
		// noon.
		return -BinaryUtil.acos((Math.cos(Math.toRadians(90.833)) /
				(Math.cos(a) * Math.cos(sd)))
				- Math.tan(a) * Math.tan(sd));
	}

	/**
	 * Gets the mean anomaly using the julian century. It has to be corrected for
	 * the center of the sun
	 */
	private static final double meanAnomaly(double jc) {
		// Not normalized; it is only ever used inside sin and through toRadians.
		return 357.52911 + jc * (35999.05029 - 0.0001537 * jc);
	}

	/**
	 * Gets the equation of center of the sun
	 */
	private static final double equationOfCenter(double jc) {
		double ma = Math.toRadians(meanAnomaly(jc));
		return Math.sin(ma)
				* (1.914602 - jc * (0.004817 + 0.000014 * jc))
				+ Math.sin(ma + ma) * (0.019993 - 0.000101 * jc)
				+ Math.sin(ma + ma + ma) * 0.000289;
	}

	/**
	 * Gets the true longitude of the sun
	 */
	private static final double sunTrueLongitude(double jc) {
		return meanLongitude(jc) + equationOfCenter(jc);
	}

	/**
	 * Gets the apparent longitude of the sun, as seen from earth by taking into 
	 * account abberation and nutation
	 */
	private static final double sunApparentLongitude(double jc) {		
		return sunTrueLongitude(jc) - 0.00569 
		- 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * jc));
	}

	/**
	 * Converts the julian century to a julian day
	 */
	private static final double toJulianDay(double jc) {
		return jc * 36525.0 + 2451545.0;
	}

	/**
	 * Gets eccentricity
	 */
	private static final double eccentricity(double jc) {
		return 0.016708634 - jc * (0.000042037 + 0.0000001267 * jc);
	}

	/**
	 * Gets the equation of time for a specific julian century.
	 */
	private static final double equationOfTime(double jc) {
		// use julian century to derive various values for use with calculation
		double jcObliquity = correctedObliquity(jc);
		double jcMeanLongitude = meanLongitude(jc);
		double jcEccentricity = eccentricity(jc);
		double jcMeanAnomaly = meanAnomaly(jc);

		// calculate the variables used for the calculation
		double y = Math.tan(Math.toRadians(jcObliquity) / 2.0);
		y = y * y;
		double sinTwoLongitude = Math.sin(2 * Math.toRadians(jcMeanLongitude));
		double sinMeanAnomaly = Math.sin(Math.toRadians(jcMeanAnomaly));
		double cosMeanLongitude = Math.cos(2 * Math.toRadians(jcMeanLongitude));
		double sinFourLongitude = Math.sin(4 * Math.toRadians(jcMeanLongitude));
		double sinTwoAnomaly = Math.sin(2 * Math.toRadians(jcMeanAnomaly));

		// use the variables to return the conversion
		double etime = (y * sinTwoLongitude)
		- (2 * jcEccentricity * sinMeanAnomaly)
		+ (4 * jcEccentricity * y * sinMeanAnomaly * cosMeanLongitude)
		- (0.5 * y * y * sinFourLongitude)
		- (1.25 * jcEccentricity * jcEccentricity * sinTwoAnomaly);

		// etime is in radians. At 4 minutes of time per degree, the result is in minutes.
		return Math.toDegrees(etime) * 4.0;
	}

	/**
	 * Gets the solar declination for a specific julian century
	 */
	private static final double solarDeclination(double jc) {
		// calculate the variables used for the calculation
		double jcObliquity = correctedObliquity(jc);
		double jcSunLongitude = sunApparentLongitude(jc);
		double sinObliquity = Math.sin(Math.toRadians(jcObliquity));
		double sinSunLongitude = Math.sin(Math.toRadians(jcSunLongitude));

		double sdTan = BinaryUtil.asin (sinObliquity 
				* sinSunLongitude);
		// Converted from radians, so callers get degrees.
		return Math.toDegrees(sdTan);
	}
}
