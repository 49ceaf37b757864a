/*
 * Converts Android's last known locations into LocationFix2 objects. getFrom accepts only a GPS
 * fix less than 60 s old. getTo uses GPS, falls back to the network provider when the GPS fix is
 * missing or stale, and does not check the age of the network fix. fillFromLocation copies the
 * fields and builds a bit mask of the values present. The validator reports whether a date falls
 * in daylight saving time.
 */
package evridor.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Date;
import java.util.TimeZone;

public class LocationProvider6
    implements ValidityWindow
{
    /**
     * A date counts as valid only when the given time zone is in daylight saving time at that
     * moment.
     */
    private static class DaylightChecker
        implements ValidityWindow.Validator
    {

        @Override
        public boolean isValidAt(TimeZone timezone, Date date)
        {
            return timezone.inDaylightTime(date);
        }
    }


    public LocationProvider6(Context context)
    {
        this.context = null;
        this.context = context;
    }

    /**
     * If either argument is null, nothing is written.
     */
    private void fillFromLocation(Location location, LocationFix2 locationfix2)
    {
        if(location == null || locationfix2 == null)
        {
            return;
        } else
        {
            locationfix2.setLatitude(location.getLatitude());
            locationfix2.setLongitude(location.getLongitude());
            // The mask starts at 3 and gains 0x80 for accuracy, 0x4 for altitude, 0x10 for speed
            // and 0x20 for time. For example, a fix with accuracy and speed gives 3 | 0x80 | 0x10
            // = 0x93, which is stored through setSatellites.
            int flags = 3;
            if(location.hasAccuracy())
            {
                // Accuracy in meters is cut to an int and stored through setSource.
                locationfix2.setSource((int)location.getAccuracy());
                flags |= 0x80;
            }
            if(location.hasAltitude())
            {
                locationfix2.setAltitude((int)location.getAltitude());
                flags |= 0x4;
            }
            // -999 is stored when the fix has no bearing.
            locationfix2.setHeading(location.hasBearing() ? (int)location.getBearing() : -999D);
            if(location.hasSpeed())
            {
                locationfix2.setSpeed(location.getSpeed());
                flags |= 0x10;
            }
            if(location.getTime() > 0L)
            {
                // Convert Unix milliseconds to seconds since the GPS epoch
                locationfix2.setTimestamp(location.getTime() / 1000L - GPS_EPOCH_OFFSET_SECONDS);
                flags |= 0x20;
            }
            locationfix2.setMethod(1);
            locationfix2.setSatellites(flags);
            return;
        }
    }

    @Override
    public ValidityWindow.Validator getValidator()
    {
        return new DaylightChecker();
    }

    @Override
    public LocationFix2 getFrom()
    {
        if(context == null)
        {
            return null;
        }
        // "location" is the Android location service name. A null manager makes the method return
        // null.
        LocationManager lm = (LocationManager)context.getSystemService("location");
        if(lm != null)
        {
            try
            {
                Location loc = lm.getLastKnownLocation("gps");
                // At exactly 60000 ms of age this rejects the fix, while getTo still keeps a GPS
                // fix of that age, because the two comparisons differ.
                if(loc != null && System.currentTimeMillis() - loc.getTime() < 60000L)
                {
                    LocationFix2 fix = new LocationFix2();
                    fillFromLocation(loc, fix);
                    return fix;
                }
            }
            catch(Exception ex)
            {
                // no usable location; fall through
            }
        }
        return null;
    }

    @Override
    public LocationFix2 getTo()
    {
        if(context == null)
        {
            return null;
        }
        LocationManager lm = (LocationManager)context.getSystemService("location");
        if(lm != null)
        {
            try
            {
                Location loc = lm.getLastKnownLocation("gps");
                // A GPS fix counts as stale only above 60000 ms. The network fix that replaces it
                // is used whatever its age.
                if(loc == null || System.currentTimeMillis() - loc.getTime() > 60000L)
                {
                    loc = lm.getLastKnownLocation("network");
                }
                if(loc != null)
                {
                    LocationFix2 fix = new LocationFix2();
                    fillFromLocation(loc, fix);
                    return fix;
                }
            }
            catch(Exception ex)
            {
                // no usable location; fall through
            }
        }
        return null;
    }

    private static final long MAX_LOCATION_AGE_MS = 60000L;
    /**
     * The number of seconds between the Unix epoch and the GPS epoch, subtracted from the fix
     * time.
     */
    private static final long GPS_EPOCH_OFFSET_SECONDS = 315964800L;
    private Context context;
}
