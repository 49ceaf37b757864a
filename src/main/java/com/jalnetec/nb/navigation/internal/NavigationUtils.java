/*
 * Static helpers for route guidance: naming announcement and status codes, measuring the distance,
 * time and delay left on a route, summing audio play times, and joining clip names through
 * AudioConcatenator. They also compare headings and turn traffic regions into TrafficItem lists.
 * The heading checks treat -999 as an unknown heading, and isHeadingBetween is built on
 * isHeadingWithin. getRemainingTrip adds getCommandTime for each maneuver. getErrorInDirection
 * writes its bearing into one static array shared by all calls.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.TrafficItem;
import com.jalnetec.nb.internal.data.TrafficRegion;

import java.util.Hashtable;
import java.util.Vector;

import evridor.sdk.AudioProperty;
import evridor.sdk.DebugLog;
import evridor.sdk.GeoMath;
import evridor.sdk.GpsLocation;
import evridor.sdk.RouteTransform;
import com.jalnetec.nb.navigation.internal.NavigationContext;
import evridor.sdk.RouteInfo4;
import evridor.sdk.RouteInfo2;
import evridor.sdk.RoutingConfig;

public class NavigationUtils {

	/**
	 * Receives the bearing from GeoMath.calculateDistance; the same array is reused by every call.
	 */
	private static final double[] tmpBearing = new double[1];
	public static String getAnnouncementName(byte type) {

		// Any code not listed gets a text that includes the number instead of a name.
		if (type == 30)
			return "TRAFFIC_TRIP_DELAY";
		else if (type == 31)
			return "TRAFFIC_CONGESTION";
		else if (type == 32)
			return "TRAFFIC_IN_CONGESTION";
		else if (type == 33)
			return "TRAFFIC_INCIDENT";
		else if (type == 34)
			return "TRAFFIC_UPDATE";
		else if (type == 4)
			return "NAV_CONTINUE";
		else if (type == 3)
			return "NAV_SHOW_TURN";
		else if (type == 2)
			return "NAV_PREPARE";
		else if (type == 1)
			return "NAV_TURN";
		else if (type == 0)
			return "NAV_PAST";
		else if (type == 5)
			return "NAV_RECALC";
		else if (type == 6)
			return "NAV_SOFT_RECALC";
		else if (type == 7)
			return "NAV_RECALC_CONFIRM";
		else if (type == 8)
			return "NAV_RECALC_TRAFFIC";
		else if (type == 20)
			return "CAMERA";
		else if (type == 21)
			return "CAMERA_SPEEDING";
		else if (type == 11)
			return "SPEED_LIMIT_ZONE_ALERT";
		else if (type == 10)
			return "SPEED_LIMIT_SPEEDING";
		// add other alert types here
		else
			return "Unknown annoncement type: " +type ;
	}

	/**
	 * Calculate remaining distance of the maneuver <i>stepIdx</i>, skipping the
	 * sections up to and including <i>secIdx</i> and adding
	 * <i>remainingDistance</i>. The result is never negative.
	 * 
	 * @param stepIdx
	 *            - current index of step
	 * @param secIdx
	 *            - current section index of current step
	 * @param remainingDistance 
	 * 			  - distance in current section
	 * @param path
	 *            - NavigationRoute
	 * @return distance remaining in meters
	 */
	public static double remainingDistance(int stepIdx, int secIdx,
			double remainingDistance, NavigationRoute path) {
		RouteInfo2 maneuver = path.getStep(stepIdx);
		double d = maneuver.getDistance();
		double[] sectionLength = new double[1];
		int count = maneuver.getPolyline().getPointCount();
		// Subtracts the length that getPoint reports for each section up to and including secIdx.
		// Example: a 500 m step with sections of 100 and 150, secIdx 1 and 40 m left gives 500 -
		// 250 + 40 = 290.
		for (int i = 0; i < count && i <= secIdx && maneuver != null; i++) {
			maneuver.getPolyline().getPoint(i, null, null, sectionLength, null);
			d -= sectionLength[0];
		}
		// Negative totals are clamped to zero.
		double result = d + remainingDistance;
		if (result >= 0.0) {
			return result;
		}
		return 0.0;
	}

	/**
	 * Sums the play time of the given audio items, using the basic audio table
	 * first and the route's dynamic audio otherwise.
	 */
	public static double getTotalPlayTime(Vector audios, Hashtable basicAudios, RouteInfo4 routeInfo) {
		if (basicAudios == null) {
			throw new IllegalArgumentException("basicAudios or routeInfo is null");
		}
		double total = 0.0;
		// A null list counts as zero play time.
		if (audios == null) {
			return 0.0;
		}
		// Throws ClassCastException if a non-null routeInfo is not a NavigationRoute.
		NavigationRoute route = (NavigationRoute) routeInfo;
		for (int i = 0; i < audios.size(); i++) {
			String name = (String) audios.elementAt(i);
			// The basic table wins over the route's cached text. Play times are stored as strings,
			// and an unparsable one throws NumberFormatException.
			if (basicAudios.containsKey(name)) {
				double playTime = Double.parseDouble(((AudioProperty) basicAudios.get(name)).getPlayTime());
				DebugLog.logGuideDebug("Basic Audio " + name + " Playtime:" + playTime);
				total += playTime;
			} else if (route != null) {
				// A dynamic clip's play time is the one the server sent with it (pronun
				// play-time), cached on the route; the platform layer has no audio player to
				// measure a clip that came without one.
				if (route.getVoiceText(name) != null) {
					double playTime = Double.parseDouble(route.getVoiceText(name));
					total += playTime;
					DebugLog.logGuideDebug("Dynamic Audio " + name + " Playtime:" + playTime);
				}
			} else {
				DebugLog.logGuideWarn("Audio " + name + " can't be found.");
			}
		}
		DebugLog.logGuideDebug("Total playtime: " + total);
		return total;
	}

	/**
	 * Returns the radius of the location's error ellipse in the direction of
	 * the given point.
	 */
	public static double getErrorInDirection(GpsLocation location, double latitude, double longitude) {
		GeoMath.calculateDistance(location.getLatitude(), location.getLongitude(), latitude, longitude, tmpBearing);
		// Angle of the target direction measured from the orientation of the uncertainty ellipse.
		double angle = tmpBearing[0] - location.getUncertaintyAngle();
		double cos = Math.cos(Math.toRadians(angle));
		double sin = Math.sin(Math.toRadians(angle));
		// At angle 0 the result is the magnitude, and at 90 it is the axis. Example: magnitude 30,
		// axis 10 and angle 90 give 10.
		return Math.sqrt(location.getUncertaintyMagnitude() * location.getUncertaintyMagnitude() * cos * cos
				+ location.getUncertaintyAxis() * location.getUncertaintyAxis() * sin * sin);
	}

	public static double scaleValue(RoutingConfig config, double value, short scaleIndex, short factorIndex) {
		RouteTransform scale = config.getProfiles()[scaleIndex];
		// Linear transform, then a factor. Example: x 2, y 5, factor 1.5 and value 10 give (20 +
		// 5) * 1.5 = 37.5.
		return (value * scale.getX() + scale.getY()) * scale.getValue(factorIndex);
	}

	/**
	 * Returns the time configured for the command; entries without a name
	 * act as the default.
	 */
	public static int getCommandTime(RoutingConfig config, String command) {
		String[] names = config.getLaneLabels();
		int[] times = config.getLaneOffsets();
		int defaultTime = 0;
		// Names and times are parallel arrays walked over times.length. An exact name match
		// returns at once, and each unnamed entry becomes the default, a later one replacing an
		// earlier one.
		for (int i = 0; i < times.length; i++) {
			if (names[i] != null && names[i].length() != 0) {
				if (names[i].equals(command)) {
					return times[i];
				}
			} else {
				defaultTime = times[i];
				// A null or empty command takes the first unnamed entry. With no match and no
				// unnamed entry, the result is 0.
				if (command == null) {
					return defaultTime;
				}
				if (command.length() == 0) {
					return defaultTime;
				}
			}
		}
		return defaultTime;
	}

	/**
	 * The item names the road of the region's maneuver and is measured from the distance
	 * travelled so far.
	 */
	private static TrafficItem createTrafficItem(NavigationContext context, TrafficRegion region) {
		TrafficItem item = new TrafficItem(region,
				context.getRoute().getStep(region.getManeuverNumber()).getStartNode().getPrimary());
		item.setDelay(region.getDelay());
		item.setStartFromTrip(context.getNavigationState().getTravelledDistance());
		return item;
	}

	public static Vector mergeTrafficItems(NavigationContext session, Vector regions) {
		return mergeTrafficItems(session, regions, false);
	}

	/**
	 * Builds traffic items, joining adjacent regions of the same kind and
	 * summing their delays.
	 */
	public static Vector mergeTrafficItems(NavigationContext session, Vector regions, boolean sameManeuverOnly) {
		Vector items = new Vector<>();
		int size = regions.size();
		if (size == 0) {
			return items;
		}
		int i = 0;
		TrafficRegion previous = null;
		TrafficItem item = null;
		while (i < size) {
			TrafficRegion region = (TrafficRegion) regions.elementAt(i);
			// Joins a region to the current item when the previous region's truncated end reaches
			// its start, the maneuvers match if required, and the colours are equal and non-null.
			// Example: start 100 with length 50, followed by a start of 150, both "R", merges.
			// Because each region is compared with the one just before it, a chain of touching
			// regions collapses into one item.
			if (previous != null && (int) (previous.getStartFromTrip() + previous.getLength()) >= (int) region.getStartFromTrip()
					&& (!sameManeuverOnly || previous.getManeuverNumber() == region.getManeuverNumber())
					&& previous.getColor() != null && previous.getColor().equals(region.getColor())) {
				// item is set here, since previous is non-null only after the first pass created
				// an item. Only the delay grows; the other fields keep the first region's values.
				item.setDelay(region.getDelay() + item.getDelay());
			} else {
				item = createTrafficItem(session, region);
				items.addElement(item);
			}
			i++;
			previous = region;
		}
		return items;
	}

	public static short getCommandType(Hashtable commandTypes, String command) {
		// Unknown commands and unmapped names give 0, the same as "normal"; "keep" gives 1.
		int type = 0;
		if (commandTypes != null && command != null && commandTypes.get(command) != null) {
			String name = (String) commandTypes.get(command);
			if (name.equals("destination")) {
				return 3;
			}
			if (name.equals("highway")) {
				return 2;
			}
			if (name.equals("normal")) {
				return 0;
			}
			if (name.equals("origin")) {
				return 4;
			}
			if (name.equals("merge")) {
				return 5;
			}
			if (name.equals("keep")) {
				type = 1;
			}
		}
		return (short) type;
	}

	/**
	 * Computes distance, time and delay of the maneuvers after the current one
	 * (all maneuvers when the index is -3).
	 */
	public static void getRemainingTrip(RoutingConfig config, NavigationContext context, int maneuverIndex,
			double[] distance, long[] times) {
		RouteInfo4 route = context.getRoute();
		int count = route.getSegmentCount();
		int i;
		// -3 starts from the first maneuver; any other index starts from the one after it.
		if (maneuverIndex == -3) {
			i = 0;
		} else {
			i = maneuverIndex + 1;
		}
		double totalDistance = 0.0;
		int totalTime = 0;
		int totalDelay = 0;
		for (; i < count; i++) {
			RouteInfo2 maneuver = route.getStep(i);
			totalDistance += maneuver.getDistance();
			// Each maneuver adds its configured command time plus its duration truncated to int.
			totalTime += getCommandTime(config, maneuver.getCommand()) + (int) maneuver.getDuration();
			totalDelay += (int) maneuver.getTotalDelay();
		}
		if (distance != null) {
			distance[0] = totalDistance;
		}
		if (times != null) {
			times[0] = totalTime;
			// The delay is written only when the array has a second slot; null outputs are
			// skipped.
			if (times.length >= 2) {
				times[1] = totalDelay;
			}
		}
	}

	/**
	 * Checks whether two headings differ by at most the tolerance; -999 marks
	 * an unknown heading.
	 */
	public static boolean isHeadingWithin(double heading1, double heading2, double tolerance, double[] difference) {
		boolean result = false;
		if (heading1 != -999.0 && heading2 != -999.0) {
			double diff;
			if (heading1 > heading2) {
				diff = heading1 - heading2;
			} else {
				diff = heading2 - heading1;
			}
			// Uses the shorter way round the circle for headings in 0 to 360. Example: 350 and 10
			// differ by 340, which becomes 20.
			if (diff > 180.0) {
				diff = 360.0 - diff;
			}
			if (difference != null) {
				difference[0] = diff;
			}
			return diff <= tolerance ? true : result;
		}
		// An unknown heading reports the largest possible difference, 360.
		if (difference != null) {
			difference[0] = 360.0;
		}
		return false;
	}

	/**
	 * Gets the 1-based position of the maneuver and the number of counted
	 * maneuvers, skipping "NC." commands.
	 */
	public static boolean getManeuverPosition(NavigationContext context, int maneuverIndex, int[] position) {
		int count = context.getRoute().getSegmentCount();
		RouteInfo2 maneuver = context.getRoute().getStep(maneuverIndex);
		// "NC." steps are neither numbered nor counted. position needs at least two slots.
		if (maneuver != null && !isNonManeuverCommand(maneuver.getCommand())) {
			position[0] = 0;
			position[1] = 0;
			for (int i = 0; i < count; i++) {
				if (!isNonManeuverCommand(context.getRoute().getStep(i).getCommand())) {
					if (i < maneuverIndex) {
						position[0]++;
					}
					position[1]++;
				}
			}
			// Makes the position 1-based. Example: steps A, NC.x, B with index 2 give {2, 2}.
			position[0]++;
			return true;
		}
		// A null or non-maneuver step gives {-1, 0} and false.
		position[0] = -1;
		position[1] = 0;
		return false;
	}

	public static String getCongestionColor(double congestion) {
		// Thresholds are inclusive: 25 gives "G" and 75 gives "Y".
		if (congestion <= 25.0) {
			return "G";
		}
		if (congestion <= 75.0) {
			return "Y";
		}
		return "R";
	}

	public static Vector createTrafficItems(NavigationContext session, Vector regions) {
		Vector items = new Vector<>();
		int size = regions.size();
		if (size == 0) {
			return items;
		}
		// One item per region, with no merging.
		for (int i = 0; i < size; i++) {
			items.addElement(createTrafficItem(session, (TrafficRegion) regions.elementAt(i)));
		}
		return items;
	}

	public static boolean isAccurateEnough(RoutingConfig config, GpsLocation location) {
		return location.meetsAccuracy(config.getGpsAccuracy());
	}

	public static Vector concatenateAudio(Vector audios, Hashtable concatenatedAudios) {
		if (audios != null) {
			// An empty list is returned as the same instance, and null is returned as null.
			if (audios.isEmpty()) {
				return audios;
			}
			if (DebugLog.enabled) {
				DebugLog.logGuideDebug("Before concatenation:");
				for (int i = 0; i < audios.size(); i++) {
					DebugLog.logGuideDebug("AudioFile:" + audios.elementAt(i));
				}
			}
			audios = new AudioConcatenator().concatenate(audios, concatenatedAudios);
		}
		return audios;
	}

	/**
	 * Checks whether the target heading lies between the two headings (or
	 * within the tolerance of either); -999 marks an unknown heading.
	 */
	public static boolean isHeadingBetween(double heading1, double heading2, double target, double tolerance) {
		boolean result = false;
		if (target != -999.0 && heading1 != -999.0) {
			if (heading2 == -999.0) {
				return false;
			}
			// A target within the tolerance of either end counts as between.
			if (!isHeadingWithin(heading1, target, tolerance, null)) {
				if (isHeadingWithin(heading2, target, tolerance, null)) {
					return true;
				}
				double low;
				if (heading1 < heading2) {
					low = heading1;
				} else {
					low = heading2;
				}
				// Reuses heading2 as the larger of the two headings.
				if (!(heading1 < heading2)) {
					heading2 = heading1;
				}
				// A span under 180 is the arc from low to high. Otherwise the arc wraps through 0,
				// so the targets outside low to high are the ones between. Example: 350 and 10
				// with tolerance 5 put target 0 inside, because 0 < 10.
				if (heading2 - low < 180.0) {
					return target >= low && target <= heading2 ? true : result;
				}
				return target < low || target > heading2 ? true : result;
			}
			return true;
		}
		return false;
	}

	public static boolean isNonManeuverCommand(String command) {
		// Null is treated as a normal maneuver command.
		if (command == null) {
			return false;
		}
		return command.startsWith("NC.");
	}

	public static short getCommandType(String command) {
		// Reads the road type table from the RoutingConfig singleton.
		return getCommandType(RoutingConfig.getInstance().getRoadTypes(), command);
	}

	public static String getAnnouncementTypeName(int type) {
		// Unlisted codes return null, unlike the other name lookups, which return a message.
		switch (type) {
			case 2:
				return "continue";
			case 3:
				return "show-turn";
			case 4:
				return "prepare";
			case 5:
				return "turn";
			case 6:
				return "past-turn";
			case 7:
				return "recalc";
			case 8:
				return "soft-recalc";
			case 9:
				return "recalc-confirm";
			case 10:
				return "recalc-traffic";
			case 11:
				return "traffic-congestion";
			case 12:
				return "traffic-incident";
			case 13:
				return "traffic-alert";
			case 14:
				return "traffic-delay";
			case 15:
				return "calc";
			case 17:
				return "Speed-Limit-Zone";
			case 18:
				return "School-Zone";
			case 19:
				return "look-ahead";
			case 20:
				return "enhanced-navigation-startup";
			default:
				return null;
		}
	}

	public static String getNavStatusName(int status) {
		// Code 6 is not listed and gets the fallback message.
		switch (status) {
			case 0:
				return "STATUS_INVALID";
			case 1:
				return "STATUS_CREATED";
			case 2:
				return "STATUS_INITIAL_ROUTE";
			case 3:
				return "STATUS_UPDATING_ROUTE";
			case 4:
				return "STATUS_NAVIGATING_STARTUP";
			case 5:
				return "STATUS_NAVIGATING";
			case 7:
				return "STATUS_ARRIVING";
			case 8:
				return "STATUS_ARRIVED";
			case 9:
				return "STATUS_ERROR";
			case 10:
				return "STATUS_CONFIRM_RECALC";
			case 11:
				return "STATUS_GETTING_DETOUR";
			case 12:
				return "STATUS_CONFIRM_DETOUR";
			default:
				return "getNavStatus: Status String not found: " + status;
		}
	}

	public static byte toAnnouncementType(short type) {
		// Returns the codes that getAnnouncementName names. For example, 3 gives 3 (NAV_SHOW_TURN)
		// and 2 gives 4 (NAV_CONTINUE). Codes 7 and 8 both keep the initial 5, and unlisted codes
		// give -1.
		int result = 5;
		switch (type) {
			case 2:
				result = 4;
				break;
			case 3:
				return 3;
			case 4:
				return 2;
			case 5:
				return 1;
			case 6:
				return 0;
			case 7:
			case 8:
				break;
			case 9:
				return 7;
			case 10:
				return 8;
			default:
				return -1;
		}
		return (byte) result;
	}

}
