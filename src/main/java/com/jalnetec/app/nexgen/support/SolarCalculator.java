/*
 * Decides whether it is daytime at a position by computing that day's sunrise and sunset.
 * isDaytime converts the calendar date to a Julian day; the time routines derive solar declination
 * and the equation of time from Julian centuries, and the hour angles turn these into minutes
 * after 0h UTC. That result is shifted by the calendar's zone offset and compared with the local
 * clock in whole minutes.
 */
package com.jalnetec.app.nexgen.support;

import java.util.Calendar;

public final class SolarCalculator {

    /**
     * Gregorian date to Julian day at 0h; January and February count as months 13 and 14 of the
     * previous year. Example 2000-01-01: y=1999, m=13, a=19, b=-13, 2452653 + 428 + 1 - 13 -
     * 1524.5 = 2451544.5.
     */
    private static final double toJulianDay(int year, int month, int day) {

        double y = year, m = month, d = day;

        if (m <= 2) {
            y -= 1;
            m += 12;
        }

        double a = Math.floor(y / 100);
        double b = 2 - a + Math.floor(a / 4);
        double julianDay = Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + d + b - 1524.5;

        return julianDay;
    }

    private static final double toJulianCentury(double julianDay) {
        // Centuries of 36525 days from Julian day 2451545.0, so 2451544.5 gives about -0.0000137;
        // toJulianDayFromCenturies is the exact inverse.
        return (julianDay - 2451545.0) / 36525.0;
    }

    private static final double toJulianDayFromCenturies(double julianCentury) {
        return julianCentury * 36525.0 + 2451545.0;
    }

    private static final double getSunMeanLongitude(double julianCentury) {
        double meanLongitude = 280.46646 + (36000.76983 + 0.0003032 * julianCentury) * julianCentury;

        // Reduces the degree value into [0, 360] by whole turns.
        while (meanLongitude > 360) {
            meanLongitude -= 360;
        }

        while (meanLongitude < 0) {
            meanLongitude += 360;
        }

        return meanLongitude;
    }

    private static final double getMeanAnomaly(double julianCentury) {
        // Left unreduced; callers only pass it to sin, where whole turns make no difference.
        return 357.52911 + julianCentury * (35999.05029 - 0.0001537 * julianCentury);
    }

    private static final double getEccentricity(double julianCentury) {
        return 0.016708634 - julianCentury * (0.000042037 + 0.0000001267 * julianCentury);
    }

    private static final double getMeanObliquity(double julianCentury) {
        // Degrees from 23°26' plus seconds of arc; at century 0 this is 23 + (26 + 21.448/60)/60 ≈
        // 23.4393.
        return 23 + (26 + (21.448 - julianCentury * (46.815 + julianCentury * (0.00059 - julianCentury * 0.001813))) / 60)
                / 60;
    }

    private static final double getEquationOfCenter(double julianCentury) {
        double m = getMeanAnomaly(julianCentury);

        double mrad = Math.toRadians(m);
        double sinm = Math.sin(mrad);
        double sin2m = Math.sin(mrad + mrad);
        double sin3m = Math.sin(mrad + mrad + mrad);

        double c = sinm * (1.914602 - julianCentury * (0.004817 + 0.000014 * julianCentury)) + sin2m
                * (0.019993 - 0.000101 * julianCentury) + sin3m * 0.000289;

        return c;
    }

    private static final double getTrueLongitude(double julianCentury) {
        return getSunMeanLongitude(julianCentury) + getEquationOfCenter(julianCentury);
    }

    private static final double getApparentLongitude(double julianCentury) {
        double o = getTrueLongitude(julianCentury);
        return o - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * julianCentury));
    }

    private static final double getApparentObliquity(double julianCentury) {
        return getMeanObliquity(julianCentury) + 0.00256 * Math.cos(Math.toRadians(125.04 - 1934.136 * julianCentury));
    }

    private static final double getSolarDeclination(double julianCentury) {
        double e = getApparentObliquity(julianCentury);
        double l = getApparentLongitude(julianCentury);

        return Math.toDegrees(Math.asin(Math.sin(Math.toRadians(e)) * Math.sin(Math.toRadians(l))));
    }

    private static final double getEquationOfTime(double julianCentury) {
        double epsilon = getApparentObliquity(julianCentury);
        double l0 = getSunMeanLongitude(julianCentury);

        double e = getEccentricity(julianCentury);
        double m = getMeanAnomaly(julianCentury);

        double y = Math.tan(Math.toRadians(epsilon) / 2.0);
        y *= y;

        double sin2l0 = Math.sin(Math.toRadians(l0) * 2.0);
        double sinm = Math.sin(Math.toRadians(m));
        double cos2l0 = Math.cos(Math.toRadians(l0) * 2.0);
        double sin4l0 = Math.sin(Math.toRadians(l0) * 4.0);
        double sin2m = Math.sin(Math.toRadians(m) * 2.0);

        double timeEquation = (y * sin2l0 - 2.0 * e * sinm + 4.0 * e * y * sinm * cos2l0 - 0.5 * y * y * sin4l0 - 1.25
                * e * e * sin2m);

        // Converts the radian result to degrees, then to minutes at 4 minutes per degree (1440
        // minutes over 360 degrees).
        return Math.toDegrees(timeEquation) * 4;
    }

    private static final double getSunriseHourAngle(double latitude, double solarDeclination) {
        double latRad = Math.toRadians(latitude);
        double sdRad = Math.toRadians(solarDeclination);

        // Hour angle in radians for a zenith angle of 90.833 degrees; where the sun never reaches
        // that angle on the day, the acos argument leaves [-1, 1] and the result is NaN.
        return Math.acos(Math.cos(Math.toRadians(90.833)) / (Math.cos(latRad) * Math.cos(sdRad)) - Math.tan(latRad)
                * Math.tan(sdRad));
    }

    private static final double getSunsetHourAngle(double latitude, double solarDeclination) {
        double latRad = Math.toRadians(latitude);
        double sdRad = Math.toRadians(solarDeclination);

        // Negated, so the shared time formula places sunset after noon.
        return -Math.acos(Math.cos(Math.toRadians(90.833)) / (Math.cos(latRad) * Math.cos(sdRad)) - Math.tan(latRad)
                * Math.tan(sdRad));
    }

    /**
     * Minutes after the Julian day's 0h for solar noon: 720 plus 4 per degree of longitude gives
     * mean noon, corrected by the equation of time near that instant; positive longitude makes
     * noon later.
     */
    private static final double getApproxSolarNoon(double julianCentury, double longitude) {
        double jd = toJulianDayFromCenturies(julianCentury);
        double an = getEquationOfTime(toJulianCentury(jd + longitude / 360.0));
        double ac = 720.0 + longitude * 4;
        double ao = getEquationOfTime(toJulianCentury(jd - 0.5 + (ac - an) / 1440.0));

        return ac - ao;
    }

    private static final double getSunriseTime(double julianDay, double latitude, double longitude) {
        double jc = toJulianCentury(julianDay);

        // The first pass estimates sunrise from declination and equation of time at solar noon;
        // the second recomputes both at that estimate to refine it. At latitude 0, longitude 0
        // near an equinox this is about 720 - 4 × 90.833 ≈ 357 minutes, minus the equation of
        // time.
        double baseTime = julianDay + getApproxSolarNoon(jc, longitude) / 1440.0;
        double noonJc = toJulianCentury(baseTime);
        double et = getEquationOfTime(noonJc);
        double hourAngle = getSunriseHourAngle(latitude, getSolarDeclination(noonJc));
        double sunrise = 720.0 + 4 * (longitude - Math.toDegrees(hourAngle)) - et;

        baseTime = toJulianDayFromCenturies(jc) + sunrise / 1440.0;
        jc = toJulianCentury(baseTime);
        et = getEquationOfTime(jc);
        hourAngle = getSunriseHourAngle(latitude, getSolarDeclination(jc));
        sunrise = 720.0 + (4 * (longitude - Math.toDegrees(hourAngle))) - et;

        return sunrise;
    }

    private static final double getSunsetTime(double julianDay, double latitude, double longitude) {
        double jc = toJulianCentury(julianDay);

        // Mirrors getSunriseTime with the negated hour angle, using the same two-pass refinement.
        double baseTime = julianDay + getApproxSolarNoon(jc, longitude) / 1440.0;
        double noonJc = toJulianCentury(baseTime);
        double et = getEquationOfTime(noonJc);
        double hourAngle = getSunsetHourAngle(latitude, getSolarDeclination(noonJc));
        double sunset = 720.0 + 4 * (longitude - Math.toDegrees(hourAngle)) - et;

        baseTime = toJulianDayFromCenturies(jc) + sunset / 1440.0;
        jc = toJulianCentury(baseTime);
        et = getEquationOfTime(jc);
        hourAngle = getSunsetHourAngle(latitude, getSolarDeclination(jc));
        sunset = 720.0 + (4 * (longitude - Math.toDegrees(hourAngle))) - et;

        return sunset;
    }

    public static final boolean isDaytime(double latitude, double longitude) {
        // Uses the default time zone and the current time.
        Calendar localCalendar = Calendar.getInstance();

        if (localCalendar != null) {
            return isDaytime(localCalendar, latitude, longitude);
        }

        return false;
    }

    public static final boolean isDaytime(Calendar localCalendar, double latitude, double longitude) {
        // Calendar.MONTH is zero-based, hence the +1.
        double julianDay = toJulianDay(localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH) + 1,
                localCalendar.get(Calendar.DAY_OF_MONTH));
        // Raw zone offset in minutes; while daylight time is in effect, a fixed 60 minutes is
        // added.
        int tzMin = localCalendar.getTimeZone().getRawOffset() / 60000;

        if (localCalendar.getTimeZone().inDaylightTime(localCalendar.getTime())) {
            tzMin += 60;
        }

        // Longitude is negated because the solar routines move noon later for positive values. The
        // int cast truncates to whole minutes and turns NaN into 0, so on a day without a horizon
        // crossing sunrise equals sunset and the result is false.
        int sunrise = tzMin + (int) getSunriseTime(julianDay, latitude, -longitude);
        int sunset = tzMin + (int) getSunsetTime(julianDay, latitude, -longitude);
        int localTime = localCalendar.get(Calendar.MINUTE) + 60 * localCalendar.get(Calendar.HOUR_OF_DAY);

        // Daytime is the half-open range from sunrise up to sunset in local minutes since
        // midnight, e.g. sunrise 417 means 06:57 already counts as day.
        return sunrise <= localTime && sunset > localTime;
    }
}
