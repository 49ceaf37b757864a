/*
 * Holds a latitude and longitude pair and converts it to and from a point node. The lat and lon
 * attributes carry the raw 64-bit patterns of the doubles, so parseGeoPoint and toNode round-trip
 * values exactly.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LongAttributes;

public class GeoPoint
{
  public double lat;
  public double lon;

  public GeoPoint(double n, double e)
  {
    this.lat = n;
    this.lon = e;
  }

  // Coordinates are stored as the raw bits of a double.
  public static GeoPoint parseGeoPoint (Node x)
  {
    double n = Double.longBitsToDouble(LongAttributes.getLong(x, "lat"));
    double e = Double.longBitsToDouble(LongAttributes.getLong(x, "lon"));
    return new GeoPoint(n, e);
  }

  public boolean isSameAs (GeoPoint otherPoint)
  {
    // Plain == comparison means a NaN coordinate never matches, while 0.0 and -0.0 do match.
    return (this.lat == otherPoint.lat) && (this.lon == otherPoint.lon);
  }

  @Override
  public int hashCode () {
    // The sum is truncated toward zero, so lat 47.6 and lon -122.3 give 25 + (int)(-74.7) = 25 -
    // 74 = -49.
    return 25 + (int)(this.lat + this.lon);
  }

  public ElementWrapper toNode()
  {
    ElementWrapper e = new ElementWrapper("point");
    LongAttributes.setLong(e, "lat", Double.doubleToLongBits(this.lat));
    LongAttributes.setLong(e, "lon", Double.doubleToLongBits(this.lon));
    return e;
  }
}
