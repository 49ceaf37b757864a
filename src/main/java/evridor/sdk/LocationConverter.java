/*
 * Copies a Location's heading, speed, time, position, altitude and accuracy into a new GpsFix and
 * returns it as a GpsLocation, or null when the location is null.
 */
package evridor.sdk;

import com.evridor.common.data.Location;
import com.jalnetec.nb.data.GpsFix;

public class LocationConverter
{
  public static GpsLocation convertLocation(Location location)
  {
    GpsFix gpsFix = new GpsFix();
    if ((location != null) && (gpsFix != null))
    {
      gpsFix.setHeading(location.getHeading());
      gpsFix.setSpeed(location.getHorizontalVelocity());
      gpsFix.setTime(location.getGpsTime());
      gpsFix.setLatitude(location.getLatitude());
      gpsFix.setLongitude(location.getLongitude());
      // The cast drops any fraction, so 12.9 becomes 12.
      gpsFix.setAltitude((int)location.getAltitude());
      gpsFix.setUncertaintyMagnitude(location.getAccuracy());
      return gpsFix;
    }
    return null;
  }
}
