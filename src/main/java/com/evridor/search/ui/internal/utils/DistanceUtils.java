package com.evridor.search.ui.internal.utils;

import android.content.Context;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Location;
import com.evridor.navigation.widget.util.NavMapUtil;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.model.Card;

import java.text.DecimalFormat;

/**
 * Distance utility provides helper functions to calculate and format distance.
 */
public class DistanceUtils {

    /**
     * Meters in one statute mile.
     */
    public static final float MILE2METER = 1609.344f;

    private static final String unitSeparator = " ";

    /**
     * Minimum and maximum digits are equal, so 2 prints as "2.0". The default locale decides the
     * decimal and grouping symbols.
     */
    private static String formatWithFractionDigits(final double value, final int digit) {
        final DecimalFormat formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(digit);
        formatter.setMinimumFractionDigits(digit);
        return formatter.format(value);
    }

    /**
     * Formats the distance string based on miles or kilometers.
     *
     * @param distanceInMeter distance in meters
     * @param withUnit        flag indicates if format with unit
     * @param maxUnitValue    max value which will be displayed
     * @param nearby          flag indicates if a short distance is rounded (to 10 meters or 50 feet)
     * @param isMetric        flag indicates metric or non-metric
     * @param isShort         flag indicates unit is short
     * @return a formatted string, with unit if requested
     */
    public static String formatDistance(final Context context, final double distanceInMeter,
                                        final boolean withUnit, final double maxUnitValue, final boolean nearby,
                                        final boolean isMetric, final boolean isShort) {

        final StringBuffer distanceString = new StringBuffer();

        // d is in kilometers for metric and in miles otherwise.
        double d = distanceInMeter / (isMetric ? 1000.0 : MILE2METER);
        final String result;
        boolean useNearBy = false;
        // && binds tighter than ||, so the short-distance branch applies only when withUnit is
        // set. 0.17992 mi is about 289.6 m. 0.995 km is the first value that one-digit rounding
        // would print as "1.0".
        if (d < 0.17992 && withUnit && !isMetric || d < 0.995 && withUnit && isMetric) {
            // 0.17992mi = 100ft
            if (isMetric) {
                if (nearby) {
                    // rounding to the nearest 10 meters
                    d = 10 * (int) ((distanceInMeter + 5.0) / 10.0);
                } else {
                    d = distanceInMeter;
                }
            } else {
                // Converts meters to feet. From here on d holds feet.
                d = distanceInMeter * 3.2808;
                if (nearby) {
                    // rounding to the nearest 50 feet
                    d = 50 * (int) ((d + 25.0) / 50.0);
                }
            }
            // The cast truncates, so 123.9 shows as "123".
            result = String.valueOf((int) d);
            useNearBy = true;
        } else {
            // With maxUnitValue 100, a d of 12.34 prints "12.3" and 150.9 prints "150".
            if (d < maxUnitValue) {
                result = formatWithFractionDigits(d, 1);
            } else {
                final String valueString = String.valueOf((int) d);
                result = valueString;
            }
        }

        distanceString.append(result);

        // In the short branch d is meters or feet. Otherwise it is kilometers or miles before
        // rounding, so 1.04 prints "1.0" in the plural form.
        final boolean usePlural = d > 1.0; // Use plural form if value larger than 1

        final StringBuffer unitStringBuffer = new StringBuffer(unitSeparator);
        // Without a unit the separator is left off as well.
        if (withUnit) {
            final String unit;
            // The short unit strings have no plural form.
            if (isShort) {
                if (isMetric) {
                    unit = context.getString(useNearBy ? R.string.ltk_suk_unit_meter_short
                            : R.string.ltk_suk_unit_kilometer_short);
                } else {
                    unit = context.getString(useNearBy ? R.string.ltk_suk_unit_foot_short
                            : R.string.ltk_suk_unit_mile_short);
                }
            } else {
                if (isMetric) {
                    if (useNearBy) {
                        unit = context.getString(usePlural ? R.string.ltk_suk_unit_meters
                                : R.string.ltk_suk_unit_meter);
                    } else {
                        unit = context.getString(usePlural ? R.string.ltk_suk_unit_kilometers
                                : R.string.ltk_suk_unit_kilometer);
                    }
                } else {
                    if (useNearBy) {
                        unit = context.getString(usePlural ? R.string.ltk_suk_unit_feet
                                : R.string.ltk_suk_unit_foot);
                    } else {
                        unit = context.getString(usePlural ? R.string.ltk_suk_unit_miles
                                : R.string.ltk_suk_unit_mile);
                    }
                }
            }
            distanceString.append(unitStringBuffer.append(unit).toString());
        }
        return distanceString.toString();
    }

    /**
     * Formats the distance string based on meters or kilometers.
     *
     * @param context         to access resources
     * @param distanceInMeter a number representing distance in meter
     * @param maxUnitValue    max value which will be displayed
     * @param nearby          flag indicates if a short distance is replaced by a generic value
     * @return a formatted string with unit
     */
    public static String formatDistanceMetric(final Context context, final double distanceInMeter, final double maxUnitValue,
                                              final boolean nearby) {

        final StringBuffer distanceString = new StringBuffer();

        final double km = distanceInMeter / 1000;
        double shownValue = km;
        final String distance;
        boolean useMeter = false;
        // Below 995 m the value is shown in whole meters, truncated.
        if (km < 0.995) {
            // less than 0.995 km
            double fixedMeters = distanceInMeter;
            if (nearby) {
                // get a generic distance with every distance less than a
                // certain meters rounds to the same value
                if (km <= 0.150) {
                    fixedMeters = 100;
                } else if (km <= 0.25) {
                    fixedMeters = 200;
                } else if (km <= 0.375) {
                    fixedMeters = 300;
                }
            }

            shownValue = fixedMeters;
            distance = String.valueOf((int) fixedMeters);
            useMeter = true;
        } else if (km < maxUnitValue) {
            // Decimal format to round at 1 decimal point
            distance = formatWithFractionDigits(km, 1);
        } else {
            final String whole = String.valueOf((int) km);
            distance = whole;
        }

        distanceString.append(distance);

        // shownValue holds meters in the meter branch and kilometers otherwise.
        final boolean usePlural = shownValue > 1.0; // Use plural form if value larger than 1

        StringBuffer stringBuffer = new StringBuffer(unitSeparator);
        // The outer choice picks meters or kilometers, and the inner choice picks singular or
        // plural.
        distanceString.append(stringBuffer.append(context.getString(useMeter ? usePlural ? R.string.ltk_suk_unit_meters
                : R.string.ltk_suk_unit_meter : usePlural ? R.string.ltk_suk_unit_kilometers
                : R.string.ltk_suk_unit_kilometer)).toString());

        return distanceString.toString();
    }

    public static String formatDistanceNonMetric(final Context context, final double distanceInMeter,
                                                 final double maxUnitValue, final boolean roundToNearbyBlock) {

        final StringBuffer distanceString = new StringBuffer();

        final double miles = distanceInMeter / MILE2METER;
        final String distance;
        boolean useFoot = false;
        // 0.17992 mi is about 289.6 m. Below it the distance is shown in feet.
        if (miles < 0.17992) {
            // less than 0.17992 miles

            double fixedFeet = miles;
            if (roundToNearbyBlock) {
                // get a generic distance with every distance less than a
                // certain feet
                // rounds to the same value
                if (miles <= 0.03) {
                    fixedFeet = 100;
                } else if (miles <= 0.05) {
                    fixedFeet = 200;
                } else if (miles <= 0.07) {
                    fixedFeet = 300;
                } else {
                    fixedFeet = 500;
                }
            } else {
                // Converts meters to feet. The value is truncated when printed.
                fixedFeet = distanceInMeter * 3.2808;
            }

            distance = String.valueOf((int) fixedFeet);
            useFoot = true;
        } else if (miles < maxUnitValue) {
            // Decimal format to round at 1 decimal point
            distance = formatWithFractionDigits(miles, 1);
        } else {
            final String whole = String.valueOf((int) miles);
            distance = whole;
        }

        distanceString.append(distance);

        // Singular is decided on the formatted text, not on the number. Only the exact strings
        // "0.1" and "1.0" count as singular, so whole-number results always take the plural.
        final boolean usePlural = !(distance != null && (distance.equals("0.1") || distance
                .equals("1.0"))); // Use singular form if the value is 0.1 or 1.0

        StringBuffer stringBuffer = new StringBuffer(unitSeparator);
        distanceString.append(stringBuffer.append(context.getString(useFoot ? usePlural ? R.string.ltk_suk_unit_feet
                : R.string.ltk_suk_unit_foot : usePlural ? R.string.ltk_suk_unit_miles
                : R.string.ltk_suk_unit_mile)).toString());

        return distanceString.toString();
    }

    public static String formatDistanceNonMetricYards(final Context context, final double distanceInMeter,
                                                      final double maxUnitValue, final boolean roundToNearbyBlock) {
        final StringBuffer distanceString = new StringBuffer();

        final double miles = distanceInMeter / MILE2METER;
        final String distance;
        boolean useYard = false;
        if (miles < 0.17992) {
            // less than 0.17992 miles
            double fixedYard = miles;
            if (roundToNearbyBlock) {
                // get a generic distance with every distance less than a
                // certain yards
                // rounds to the same value
                if (miles <= 0.04) {
                    fixedYard = 50;
                } else if (miles <= 0.07) {
                    fixedYard = 100;
                } else {
                    fixedYard = 200;
                }
            } else {
                // Converts meters to yards. The value is truncated when printed.
                fixedYard = distanceInMeter * 1.0936;
            }

            distance = String.valueOf((int) fixedYard);
            useYard = true;
        } else if (miles < maxUnitValue) {
            // Decimal format to round at 1 decimal point
            distance = formatWithFractionDigits(miles, 1);
        } else {
            final String whole = String.valueOf((int) miles);
            distance = whole;
        }

        distanceString.append(distance);

        final boolean usePlural = !(distance != null && (distance.equals("0.1") || distance
                .equals("1.0"))); // Use singular form if the value is 0.1 or 1.0

        StringBuffer stringBuffer = new StringBuffer(unitSeparator);
        distanceString.append(stringBuffer.append(context.getString(useYard ? usePlural ? R.string.ltk_suk_unit_yards
                : R.string.ltk_suk_unit_yard : usePlural ? R.string.ltk_suk_unit_miles
                : R.string.ltk_suk_unit_mile)).toString());

        return distanceString.toString();
    }

    /**
     * The function to get the distance between the place provided and the Last Acquired Location which can also be
     * known as the current location.
     *
     * @param card A Card that might need to calculate the distance between the last acquired location
     * @return Calculated distance
     */
    public static double getDistance(final Card card, LTKContext ltkContext, final LocationProvider locationProvider) {
        // Stays 0 when the card's place, its location, or the last known location is missing.
        // getFormatDistance turns 0 into an empty string.
        double result = 0;

        final Location currentLocation = locationProvider
                .requestLastLocation();
        if (card.getPlace() != null && card.getPlace().getLocation() != null && currentLocation != null) {
            final double lpToLatitude = card.getPlace().getLocation().getLatitude();
            final double lpToLongitude = card.getPlace().getLocation().getLongitude();
            result = NavMapUtil.losDistance(currentLocation.getLatitude(),
                    currentLocation.getLongitude(), lpToLatitude, lpToLongitude, null);
        }
        return result;
    }

    /**
     * Get formated Distance
     *
     * @param context  to access resources
     * @param distance the distance
     * @param m        Distance measurement value
     * @return formated distance
     */
    public static String getFormatDistance(final Context context, final double distance, final LTKContext.Measurement m) {
        String format = "";
        final String base = context.getString(R.string.ltk_suk_away);
        // A distance of 0, a null measurement or an unmatched measurement all give "".
        if (distance != 0 && m != null) {
            if (m.equals(LTKContext.Measurement.METRIC)) {
                // Uses a max of 100, so values under 100 units show one decimal and larger ones
                // show whole numbers. Nearby rounding is on.
                final String distanceVal = DistanceUtils.formatDistanceMetric(context, distance, 100, true);
                // The "away" string is appended with no separator added here.
                format += distanceVal + base;
            } else if (m.equals(LTKContext.Measurement.NON_METRIC)) {
                final String distanceVal = DistanceUtils.formatDistanceNonMetric(context, distance, 100, true);
                format += distanceVal + base;
            } else if (m.equals(LTKContext.Measurement.NON_METRIC_YARDS)) {
                final String distanceVal = DistanceUtils.formatDistanceNonMetricYards(context, distance, 100, true);
                format += distanceVal + base;
            }
        }
        return format;
    }

}
