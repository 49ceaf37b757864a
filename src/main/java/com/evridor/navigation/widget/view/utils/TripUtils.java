/*
 * Static helpers that turn route and place data into display text and drawable ids. Distance and
 * time are read through distanceOf and timeOf, which log the full-trip value and return either the
 * full or the remaining figure; formatting is left to Utilities. Missing place names fall back to
 * string resources. isLongTrip checks full-trip distance and time against the two thresholds. The
 * voice-call checks build a new DeviceMonitorEngine on each call.
 */
package com.evridor.navigation.widget.view.utils;

import android.content.Context;

import com.evridor.common.data.Maneuver;
import com.evridor.common.data.Place;
import com.evridor.common.route.RouteInformation;
import com.evridor.common.util.Logt;
import evridor.sdk.StringUtil2;
import com.evridor.navigation.Preferences;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.util.DeviceMonitorEngine;

public final class TripUtils {

    /*
     * Long trip threshold, 500 miles
     */
    public static final double DISTANCE_THRESHOLD = 804672.0;

    /**
     * Compared with timeOf's value, which getETAText treats as seconds by multiplying it by 1000.
     */
    public static final long DURATION_THRESHOLD = 86400;

    public static String getDestinationLineString(Context context, String destName,
            Maneuver.ManeuverCode code) {
        // Builds the name, a space, then the direction phrase; a name that StringUtil2.isEmpty
        // reports as empty is replaced by the destination string. A null code makes the enum
        // switch throw NullPointerException.
        StringBuffer bufferName = new StringBuffer();
        bufferName.append(StringUtil2.isEmpty(destName) ? context.getResources().getString(
                R.string.com_evridor_navui_destination) : destName);
        bufferName.append(" ");

        int directionStringId;
        switch (code) {
        case DESTINATION_LEFT:
            directionStringId = R.string.com_evridor_navui_is_ontheleft;
            break;
        case DESTINATION_RIGHT:
            directionStringId = R.string.com_evridor_navui_is_ontheright;
            break;
        // Every code other than the two side codes reads as ahead.
        default:
            directionStringId = R.string.com_evridor_navui_is_ahead;
            break;
        }

        bufferName.append(context.getString(directionStringId));
        return bufferName.toString();
    }

    public static String getDestinationLineString(Context context, Place destination,
            Maneuver.ManeuverCode code) {
        // getDestinationName already substitutes the fallback, so the other overload always
        // receives a name.
        String destName = getDestinationName(context, destination);
        return getDestinationLineString(context, destName, code);
    }

    public static String getDestinationName(Context context, Place destination) {
        String destName;
        if (destination == null || StringUtil2.isEmpty(destination.getName())) {
            destName = context.getString(R.string.com_evridor_navui_destination);
        } else {
            destName = destination.getName();
        }
        return destName;
    }

    /**
     * The log always reads the full distance, and trip must be non-null because it is dereferenced
     * before the choice is made.
     */
    static double distanceOf(RouteInformation trip, boolean remainingOnly) {
        Logt.i("routedis", " = " + trip.getDistance());
        return remainingOnly ? trip.getRemainingDistance() : trip.getDistance();
    }

    public static String getDistanceText(Context context, Preferences preferences, RouteInformation trip) {
        return getDistanceText(context, preferences, trip, false);
    }

    public static String getDistanceText(Context context, Preferences preferences, RouteInformation trip, boolean remainingOnly) {
        double distance = distanceOf(trip, remainingOnly);
        return Utilities.getDistanceByPreference(context, preferences, distance);
    }

    public static String getETAText(Context context, long currentTimeMillis, RouteInformation trip) {
        long totalTimeSeconds = totalTime(trip);

        // Uses the full trip time, not the remaining time. Example: 1800 s adds 1,800,000 ms to
        // the given clock value.
        long arrivalTimeMillis = currentTimeMillis + totalTimeSeconds * 1000;
        return Utilities.getTimeByMillis(context, arrivalTimeMillis);
    }

    public static String getOriginName(Context context, Place origin) {
        String originName;
        // Same fallback pattern as getDestinationName, using the start string.
        if (origin == null || StringUtil2.isEmpty(origin.getName())) {
            originName = context.getString(R.string.com_evridor_navui_start);
        } else {
            originName = origin.getName();
        }
        return originName;
    }

    static long timeOf(RouteInformation trip, boolean remainingOnly) {
        Logt.i("triptime", " = " + trip.getTime());
        // The cast truncates toward zero if the route reports a fractional time.
        return (long)(remainingOnly ? trip.getRemainingTime() : trip.getTime());
    }

    public static String getTimeText(Context context, RouteInformation trip) {
        return getTimeText(context, trip, false);
    }

    public static String getTimeText(Context context, RouteInformation trip,
            boolean remainingOnly) {
        long timeInSecond = timeOf(trip, remainingOnly);
        return Utilities.getTimeIntervalFromSecond(context, timeInSecond);
    }

    public static int getTrafficDelayResId(Context context, RouteInformation trip) {
        String trafficColor = trip.getTrafficColor();

        int trafficResIcon = R.drawable.com_evridor_navui_traffic_circle_gray;
        // The letters are matched ignoring case; empty or unrecognised values keep the gray icon.
        if (!StringUtil2.isEmpty(trafficColor)) {
            if (trafficColor.equalsIgnoreCase("r")) {
                trafficResIcon = R.drawable.com_evridor_navui_traffic_circle_red;
            } else if (trafficColor.equalsIgnoreCase("y")) {
                trafficResIcon = R.drawable.com_evridor_navui_traffic_circle_yellow;
            } else if (trafficColor.equalsIgnoreCase("g")) {
                trafficResIcon = R.drawable.com_evridor_navui_traffic_circle_green;
            }
        }
        return trafficResIcon;
    }

    public static int getTransportationIconResId(int transportationConstant) {
        switch (transportationConstant) {
        case 0:
            return R.drawable.com_evridor_navui_routeoption_car_light;
        case 1:
            return R.drawable.com_evridor_navui_routeoption_truck_light;
        case 2:
            return R.drawable.com_evridor_navui_routeoption_bicycle_light;
        case 3:
            return R.drawable.com_evridor_navui_routeoption_ped_light;

        // Values outside 0 to 3 get the same icon as 0.
        default:
            return R.drawable.com_evridor_navui_routeoption_car_light;
        }
    }

    /**
     * isCurrentOnCall here and isCallTriggered below are two different queries on the engine.
     */
    public static boolean isCurrentlyVoiceCalling(Context context) {
        return new DeviceMonitorEngine(context).isCurrentOnCall();
    }

    public static boolean isLongTrip(double tripDistance, long tripTime) {
        // Either limit alone is enough, and both comparisons are strict. Example: distance 1000
        // with time 90000 is long because 90000 > 86400, while a time of exactly 86400 is not.
        if (tripDistance > DISTANCE_THRESHOLD) {
            return true;
        } else if (tripTime > DURATION_THRESHOLD) {
            return true;
        }
        return false;
    }

    public static boolean isLongTrip(RouteInformation tripInfo) {
        // Uses full-trip figures, so a trip with little remaining still counts as long.
        long tripTime = timeOf(tripInfo, false);
        return isLongTrip(tripInfo.getDistance(), tripTime);
    }

    public static boolean isVoiceCalling(Context context) {
        return new DeviceMonitorEngine(context).isCallTriggered();
    }

    /**
     * Package-private shorthands for the full-trip values.
     */
    static double totalDistance(RouteInformation trip) {
        return distanceOf(trip, false);
    }

    static long totalTime(RouteInformation trip) {
        return timeOf(trip, false);
    }

}
