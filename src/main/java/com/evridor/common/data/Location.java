/*
 * Holds one position fix as plain fields plus a bitmask, valid, whose VALID_ bits mark which
 * fields carry real data. A fix is built empty, copied field by field from another Location, or
 * filled from an Android location. That Android path sets the latitude and longitude bits whenever
 * the source is non-null, and the accuracy, altitude, speed and time bits only when the source has
 * them. Setters change single fields and never touch valid, so code that fills a field by hand
 * must also add the matching bit through setValid.
 */
package com.evridor.common.data;

public class Location
{
	public static final int FIX_TYPE_GPS = 1;
	public static final int FIX_TYPE_NETWORK = 2;
	public static final int FIX_TYPE_UNDEFINED = 0;
	/**
	 * Bits are combined with OR: a fix with latitude, longitude and accuracy has valid 0x01 | 0x02
	 * | 0x40 = 0x43.
	 */
	public static final int VALID_ACCURACY = 0x00000040;
	public static final int VALID_ALTITUDE = 0x00000004;
	public static final int VALID_HEADING = 0x00000008;
	public static final int VALID_HORIZONTAL_VELOCITY = 0x00000010;
	public static final int VALID_LATITUDE = 0x00000001;
	public static final int VALID_LONGITUDE = 0x00000002;
	public static final int VALID_NONE = 0x00000000;
	public static final int VALID_SATELLITE_COUNT = 0x00010000;
	public static final int VALID_UTC_OFFSET = 0x00000400;
	/**
	 * Seconds from the Unix epoch to the GPS epoch; subtracting it turns Unix seconds into GPS
	 * seconds.
	 */
	private static final long GPS_EPOCH_OFFSET = 315964800L;
	private double altitude;
	private long gpsTime;
	private double heading;
	private double horizontalVelocity;
	private double latitude;
	private double longitude;
	private int numberOfSatellites;
	private int status;
	private int valid;
	private int accuracy;
	private int locationType;

	public Location()
	{
		this.altitude = 0.0;
		this.gpsTime = 0L;
		this.heading = 0.0;
		this.horizontalVelocity = 0.0;
		this.latitude = 0.0;
		this.longitude = 0.0;
		this.numberOfSatellites = 0;
		this.status = 0;
		this.valid = 0;
		this.accuracy = 0;
		this.locationType = 0;
	}

	/**
	 * Satellites are never read from the source, so numberOfSatellites stays 0 and
	 * VALID_SATELLITE_COUNT stays clear.
	 */
	public Location(android.location.Location androidLocation)
	{
		// A null source leaves every field at zero, so valid is VALID_NONE.
		if (androidLocation == null)
			return;
		this.latitude = androidLocation.getLatitude();
		this.valid = (VALID_LATITUDE | this.valid);
		this.longitude = androidLocation.getLongitude();
		this.valid = (VALID_LONGITUDE | this.valid);
		if (androidLocation.hasAccuracy())
		{
			// The cast truncates toward zero, so an accuracy of 12.7 becomes 12.
			this.accuracy = (int)androidLocation.getAccuracy();
			this.valid = (VALID_ACCURACY | this.valid);
		}
		else
		{
			this.accuracy = 0;
		}
		if (androidLocation.hasAltitude())
		{
			this.altitude = androidLocation.getAltitude();
			this.valid = (VALID_ALTITUDE | this.valid);
		}
		// -999.0 marks a missing bearing; VALID_HEADING is not set here in either case, so the
		// heading's presence shows only in this value.
		double heading;
		if (androidLocation.hasBearing())
			heading = androidLocation.getBearing();
		else
			heading = -999.0;
		this.heading = heading;
		if (androidLocation.hasSpeed())
		{
			this.horizontalVelocity = androidLocation.getSpeed();
			this.valid = (VALID_HORIZONTAL_VELOCITY | this.valid);
		}
		// A time of zero or less leaves gpsTime at 0 and its bit clear. Milliseconds are cut to
		// whole seconds before the subtraction, so 315964800999 ms gives 315964800 - 315964800 =
		// 0.
		if (androidLocation.getTime() > 0L)
		{
			// Android time is milliseconds since the Unix epoch; convert to seconds since the GPS epoch
			this.gpsTime = (androidLocation.getTime() / 1000L - GPS_EPOCH_OFFSET);
			this.valid = (VALID_UTC_OFFSET | this.valid);
		}
		this.status = 0;
		// FIX_TYPE_GPS is set whatever provider produced the fix.
		this.locationType = FIX_TYPE_GPS;
	}

	/**
	 * A null source leaves all fields at zero, as the no-argument constructor does.
	 */
	public Location(Location location)
	{
		if (location != null)
		{
			this.altitude = location.getAltitude();
			this.gpsTime = location.getGpsTime();
			this.heading = location.getHeading();
			this.horizontalVelocity = location
					.getHorizontalVelocity();
			this.latitude = location.getLatitude();
			this.longitude = location.getLongitude();
			this.numberOfSatellites = location
					.getNumberOfSatellites();
			this.status = location.getStatus();
			this.valid = location.getValid();
			this.accuracy = location.getAccuracy();
			this.locationType = location.getLocationType();
			return;
		}
	}

	public int getAccuracy()
	{
		return this.accuracy;
	}

	public double getAltitude()
	{
		return this.altitude;
	}

	public long getGpsTime()
	{
		return this.gpsTime;
	}

	public double getHeading()
	{
		return this.heading;
	}

	public double getHorizontalVelocity()
	{
		return this.horizontalVelocity;
	}

	public double getLatitude()
	{
		return this.latitude;
	}

	public int getLocationType()
	{
		return this.locationType;
	}

	public double getLongitude()
	{
		return this.longitude;
	}

	public int getNumberOfSatellites()
	{
		return this.numberOfSatellites;
	}

	public int getStatus()
	{
		return this.status;
	}

	public int getValid()
	{
		return this.valid;
	}

	public void setAccuracy(int accuracy)
	{
		this.accuracy = accuracy;
	}

	public void setAltitude(double altitude)
	{
		this.altitude = altitude;
	}

	public void setGpsTime(long gpsTime)
	{
		this.gpsTime = gpsTime;
	}

	public void setHeading(double heading)
	{
		this.heading = heading;
	}

	public void setHorizontalVelocity(double horizontalVelocity)
	{
		this.horizontalVelocity = horizontalVelocity;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public void setLocationType(int locationType)
	{
		this.locationType = locationType;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public void setNumberOfSatellites(int numberOfSatellites)
	{
		this.numberOfSatellites = numberOfSatellites;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	/**
	 * Replaces the whole mask; to add one bit, pass getValid() | VALID_ALTITUDE.
	 */
	public void setValid(int valid)
	{
		this.valid = valid;
	}
}
