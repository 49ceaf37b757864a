/*
 * Geographic helpers for the navigation map. ExtrapolateTrafficPolyline turns congestion events
 * into color boundaries keyed by distance along the trip, then walks the deduplicated route,
 * measuring each leg with losDistance and splitting legs with interpolateCoordinates where a color
 * changes. losDistance and losHeading share one spherical bearing computation and normalize angles
 * through wrapToPi and wrapToTwoPi. mercatorForward and mercatorReverse convert between degrees
 * and Mercator values through optional one-element arrays. All members are static and hold no
 * state beyond the constant.
 */
package com.evridor.navigation.widget.util;

import com.evridor.common.data.ColorSegment;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.TrafficEvent;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class NavMapUtil {

  public static final double TWO_PI = 2.0 * Math.PI;
  /**
   * Private, so the class is used only through its static members.
   */
  private NavMapUtil() {
  }

  /**
   * Removes all duplicate Coordinate objects in the array
   * @param coords Coordinates to filter
   * @return An array of unique coordinates
   */
  public static Coordinates[] Array_unique(Coordinates[] coords) {
    // Duplicates are judged by Coordinates' equals and hashCode, and the LinkedHashSet keeps each
    // first occurrence in input order, so non-adjacent repeats go too: A,B,A,C becomes A,B,C.
    Set<Coordinates> set = new LinkedHashSet<Coordinates>();
    for (int i = 0; i < coords.length; i++) {
      set.add(coords[i]);
    }
    return set.toArray(new Coordinates[set.size()]);
  }

  /**
   * Creates two polylines, one which extrapolates various congestion levels onto the
   * trip polyline, and another which defines the color segments on the first polyline
   * @param trafficEvents List of events where each object contains data describing a traffic
   *  condition
   * @param routeCoords Coordinates that define the roads of the current trip
   * @param outPolyline Output buffer, unique trip nodes
   * @param outColors Output buffer, unique color segments
   */
  public static void ExtrapolateTrafficPolyline(
      List<TrafficEvent> trafficEvents,
      Coordinates[] routeCoords,
      List<Coordinates> outPolyline,
      List<ColorSegment> outColors) {
    int prevColor;
    int nextColor;
    int nodeCount;
    int vertexIndex;
    double length;
    double prevLength;
    double nextLength;
    double segmentTotalLength;
    double segmentSubLength;
    double segmentOffsetFromFrom;
    Coordinates nextVertex;
    Coordinates nodePoint;
    Iterator<Map.Entry<Double, Integer>> nextItr;
    Map.Entry<Double, Integer> entry;
    SortedMap<Double, Integer> nodeColors;

    // Returning early leaves both output lists untouched; they are cleared only once at least two
    // distinct coordinates remain.
    if (outPolyline == null || outColors == null || routeCoords == null)
      return;
    if (routeCoords.length < 2)
      return;

    routeCoords = Array_unique(routeCoords);
    if (routeCoords.length < 2)
      return;
    outPolyline.clear();
    outColors.clear();

    // nodeColors maps a trip distance to the color starting there; the TreeMap keeps boundaries
    // ascending for the walk below, and a later put at an equal distance replaces the earlier
    // color.
    nodeColors = new TreeMap<Double, Integer>();
    prevLength = 0d;
    // gaps between congestion events longer than this get the default color
    float delta = 0.1f;

    for (TrafficEvent event : trafficEvents) {
      if (event.getType() != TrafficEvent.TYPE_CONGESTION) {
        continue;
      }
      // prevLength holds where the previous congestion ended, so a gap wider than delta gets a
      // default-colored boundary at that end point.
      length = event.getStartFromTrip();
      if (length - prevLength > delta)
        nodeColors.put(prevLength, 0x00FF00FF);
      // Severities 1 and 2 have their own colors; any other severity gets the default 0x00FF00FF.
      switch (event.getSeverity()) {
        case 1:
          nextColor = -65281;
          break;
        case 2:
          nextColor = 0xFF0000FF;
          break;
        default:
          nextColor = 0x00FF00FF;
      }
      nodeColors.put(length, nextColor);
      prevLength = event.getLength() + length;
    }
    nodeColors.put(prevLength, 0x00FF00FF);
    // The Double.MAX_VALUE sentinel keeps a boundary beyond any reachable trip distance.
    nodeColors.put(Double.MAX_VALUE, 0x00FF00FF);
    nodeCount = routeCoords.length;
    outPolyline.add(routeCoords[0]);
    // Example: one severity-2 event starting at 500 with length 200 gives {0: default, 500:
    // 0xFF0000FF, 700: default, MAX: default}; with vertices at cumulative 300 and 800, the first
    // leg is added whole, the second splits at 500 (segment ending at point 3, default) and 700
    // (ending at point 4, 0xFF0000FF), and the last segment ends at point 5, default.
    nextItr = nodeColors.entrySet().iterator();
    entry = nextItr.next();
    // The first boundary's color colors the first run; from here prevLength is the cumulative trip
    // distance at the last emitted point.
    prevColor = entry.getValue().intValue();
    nextLength = entry.getKey().doubleValue();
    vertexIndex = 1;
    prevLength = 0;

    while (vertexIndex < nodeCount) {
      // Legs are measured from the last emitted point, which is either the previous vertex or a
      // split point on the current leg.
      nodePoint = outPolyline.get(outPolyline.size() - 1);
      nextVertex = routeCoords[vertexIndex];

      segmentTotalLength = losDistance(nextVertex.getLatitude(), nextVertex.getLongitude(),
                                     nodePoint.getLatitude(), nodePoint.getLongitude(), null);
      // Skipping zero-length legs keeps interpolateCoordinates from dividing by a zero length.
      if (segmentTotalLength == 0D) {
        vertexIndex++;
        continue;
      }
      segmentSubLength = segmentTotalLength + prevLength;
      // The boundary lies inside this segment. vertexIndex is not advanced, so the same vertex is
      // checked again from the split point, and several boundaries can fall on one segment.
      if (segmentSubLength > nextLength && nextLength != 0D && nextItr.hasNext()) {
        // split the segment where the next color boundary falls on it
        segmentOffsetFromFrom = nextLength - prevLength;
        // The new point lies nextLength - prevLength along the leg; the color segment ends at it,
        // counted as the list size, and carries the color of the run just finished.
        outPolyline.add(interpolateCoordinates(nodePoint, nextVertex, segmentOffsetFromFrom, segmentTotalLength));
        outColors.add(new ColorSegment(outPolyline.size(), prevColor));
        prevColor = entry.getValue().intValue();
        entry = nextItr.next();
        prevLength = nextLength;
        nextLength = entry.getKey().doubleValue();
        continue;
      }
      outPolyline.add(nextVertex);
      vertexIndex++;
      // A boundary at 0, or one landing exactly on a vertex, is consumed without a split, and
      // prevColor is not changed on this path.
      if ((nextLength == 0D || segmentSubLength == nextLength) && nextItr.hasNext()) {
        entry = nextItr.next();
        nextLength = entry.getKey().doubleValue();
      }
      prevLength = segmentSubLength;
    }
    // The last run, up to the final vertex, is recorded with the color in effect there.
    outColors.add(new ColorSegment(outPolyline.size(), prevColor));
  }

  private static double wrapToPi(double arg) {
    // Shifts by whole turns into [-π, π]; 4 rad becomes about -2.283 rad.
    for (; arg < -Math.PI; arg += TWO_PI)
      ;
    for (; arg > Math.PI; arg -= TWO_PI)
      ;
    return arg;
  }

  private static double pathLength(Coordinates[] coords, int fromIdx, int toIdx) {
    // Returns 0 when either index is past the array end or toIdx is not greater than fromIdx.
    double totalLen = 0.0;
    if (toIdx >= coords.length || fromIdx >= coords.length) {
      return totalLen;
    }
    int start = fromIdx;
    for (int i = start + 1; i <= toIdx; ++i) {
      totalLen +=
        losDistance(coords[start].getLatitude(), coords[start].getLongitude(), coords[i].getLatitude(), coords[i]
            .getLongitude(), null);
      start = i;
    }
    return totalLen;
  }

  private static Coordinates interpolateCoordinates(Coordinates nearCoord, Coordinates farCoord, double distance,
      double trueLen) {
    double lat;
    double lon;
    double r;
    double t;
    // Interpolates latitude and longitude linearly, so 200 of 500 gives t 0.4 and a point 0.6 of
    // nearCoord plus 0.4 of farCoord, on a straight line in degrees.
    t = distance / trueLen;
    r = 1.0 - t;
    lat = nearCoord.getLatitude() * r + farCoord.getLatitude() * t;
    lon = nearCoord.getLongitude() * r + farCoord.getLongitude() * t;
    return new Coordinates(lat, lon);
  }

  private static double wrapToTwoPi(double arg) {
    // Brings the angle into [0, 2π); -1 rad becomes about 5.283 rad.
    for (; arg < 0.0; arg += TWO_PI)
      ;
    for (; arg >= TWO_PI; arg -= TWO_PI)
      ;
    return arg;
  }

  private static double clampToPi(double arg) {
    if (arg < -Math.PI)
      arg = -Math.PI;
    if (arg > Math.PI)
      arg = Math.PI;
    return arg;
  }

  public static double losDistance(double latitude0,
                                   double longitude0,
                                   double latitude1,
                                   double longitude1,
                                   double[] bearing) {
    double L0;
    double L1;
    double B21;
    double aC1;
    double distance;
    double dL;
    double cas;
    double r0;
    double r1;
    r0 = wrapToPi(Math.toRadians(latitude0));
    L0 = wrapToTwoPi(Math.toRadians(longitude0));
    r1 = wrapToPi(Math.toRadians(latitude1));
    L1 = wrapToTwoPi(Math.toRadians(longitude1));

    distance = r1 - r0;
    dL = L1 - L0;
    // Identical points return 0 without writing bearing.
    if (distance == 0.0 && dL == 0.0)
      return 0.0;
    // dL is brought into [-π, π] so the shorter way around is used; a 350 degree difference
    // becomes -10 degrees.
    if (dL >= 0.0) {
      if (dL > Math.PI && dL <= TWO_PI)
        dL -= TWO_PI;
    }
    else {
      if (dL > -TWO_PI && dL < -Math.PI)
        dL += TWO_PI;
    }
    // Along a meridian the bearing is 0 going north and π going south.
    if (dL == 0.0) {
      if (distance < 0.0)
        B21 = Math.PI;
      else
        B21 = 0.0;
    }
    else {
      // aC1 is the cotangent of the initial bearing; near-zero values mean due east (π/2) or due
      // west (3π/2).
      aC1 = (Math.cos(r0) * Math.tan(r1) - Math.sin(r0) * Math.cos(dL)) / Math.sin(dL);
      if (aC1 > -1.0E-5 && aC1 < 1.0E-5) {
        if (dL > 0.0)
          B21 = 1.5707963267948966;
        else if (dL < 0.0)
          B21 = 4.71238898038469;
        else
          B21 = 0.0;
      }
      else {
        // atan yields (-π/2, π/2); the signs pick the quadrant so the bearing lands in [0, 2π),
        // clockwise from north.
        B21 = Math.atan(1.0 / aC1);
        if (B21 > 0.0 && dL > 0.0)
          ;
        else if (B21 > 0.0 && dL < 0.0 || B21 < 0.0 && dL > 0.0)
          B21 += Math.PI;
        else if (B21 < 0.0 && dL < 0.0)
          B21 += TWO_PI;
      }
    }
    if (dL == 0.0) {
      if (!(distance >= 0.0))
        distance = -distance;
    }
    else {
      // By the spherical sine rule cas is the sine of the central angle; atan(cas/√(1-cas²))
      // equals asin(cas), and the sign flip keeps the angle in [0, π/2].
      cas = Math.sin(dL) * Math.cos(r1) / Math.sin(B21);
      if (cas >= 0.0)
        distance = Math.atan(cas / Math.sqrt(1.0 - cas * cas));
      else
        distance = -Math.atan(cas / Math.sqrt(1.0 - cas * cas));
    }
    // The angle in radians is scaled by 6378155.0; bearing, if given, receives B21 in degrees.
    distance = distance * 6378155.0;
    if (bearing != null) {
      bearing[0] = Math.toDegrees(B21);
    }
    return distance;
  }

  /**
   * Repeats losDistance's bearing computation but returns it in radians, in [0, 2π), and 0 for
   * identical points.
   */
  public static double losHeading(double latitude0, double longitude0, double latitude1, double longitude1) {
    double dL = 0.0;
    double L0 = 0.0;
    double L1 = 0.0;
    double B32 = 0.0;
    double aC1 = 0;
    double r0 = 0.0;
    double r1 = 0.0;
    r0 = wrapToPi(Math.toRadians(latitude0));
    L0 = wrapToTwoPi(Math.toRadians(longitude0));
    r1 = wrapToPi(Math.toRadians(latitude1));
    L1 = wrapToTwoPi(Math.toRadians(longitude1));

    dL = r1 - r0;
    double dLo = L1 - L0;
    if ((dL == 0.0) && (dLo == 0.0)) {
      return 0.0;
    }
    if (dLo >= 0.0) {
      if ((dLo > Math.PI) && (dLo <= TWO_PI)) {
        dLo -= TWO_PI;
      }
    }
    else if ((dLo > -TWO_PI) && (dLo < -Math.PI)) {
      dLo += TWO_PI;
    }

    // A north-south pair returns 0 or π; B32 itself is returned only when both it and dLo are
    // positive.
    if (dLo == 0.0) {
      if (dL > 0.0) {
        return 0.0;
      }
      else if (dL < 0.0) {
        return Math.PI;
      }
    }
    else {
      aC1 = (Math.cos(r0) * Math.tan(r1) - Math.sin(r0) * Math.cos(dLo)) / Math.sin(dLo);
      if ((aC1 > -1.0E-5) && (aC1 < 1.0E-5)) {
        if (dLo > 0.0) {
          return 1.5707963267948966;
        }
        else if (dLo < 0.0) {
          return 4.71238898038469;
        }
      }
      else {
        B32 = Math.atan(1.0 / aC1);
        if ((B32 > 0.0) && (dLo > 0.0)) {
          ;

        }
        else if (((B32 > 0) && (dLo < 0.0)) || ((B32 < 0.0) && (dLo > 0))) {
          return B32 + Math.PI;
        }
        else if ((B32 < 0.0) && (dLo < 0.0)) {
          return B32 + TWO_PI;
        }
      }
    }
    return B32;
  }

  public static void mercatorForward(double latitude, double longitude, double[] x, double[] y) {
    // Each output array is optional; a null one is skipped, and only element 0 is written.
    if (x != null) {
      x[0] = clampToPi(Math.toRadians(longitude));
    }
    if (y != null) {
      y[0] = wrapToPi(Math.toRadians(latitude));
      // y = ln(tan φ + sec φ), so latitude 0 maps to 0.
      y[0] = Math.log(Math.tan(y[0]) + 1.0 / Math.cos(y[0]));
    }
  }

  public static void mercatorReverse(double x, double y, double[] latitude, double[] longitude) {
    if (latitude != null) {
      y = clampToPi(y);
      // Clamping y to [-π, π] limits latitude to about ±85.05 degrees, since atan(sinh(π)) ≈
      // 85.05°.
      y = Math.atan(Math.sinh(y));
      latitude[0] = Math.toDegrees(y);
    }
    if (longitude != null) {
      x = clampToPi(x);
      longitude[0] = Math.toDegrees(x);
    }
  }

}
