package evridor.sdk;

import com.jalnetec.nb.data.GpsFix;

import java.util.Vector;

/**
 * Delta-encodes a GPS track into 12-byte records. Each record holds time, latitude and longitude
 * as offsets from the last accepted point, plus scaled heading and speed and one byte each for
 * accuracy, satellites and DOP. setBase anchors the first delta and keeps the base fix packed in
 * data. addPoint rejects a point whose deltas don't fit, and moves the base forward only when it
 * succeeds. decodePoint rebuilds the time, position, heading and speed from a base fix.
 */
public class TrackEncoder {
    private long base;
    private double latitude;
    private double longitude;
    private byte[] data;
    private long sequence;
    private Vector points = new Vector();
    private String version = "1.1";

    public TrackEncoder(GpsLocation location) {
        setBase(location);
    }

    /**
     * With this constructor the base time and coordinates start at zero, so setBase or the setters
     * need to run before the first addPoint gives useful deltas.
     */
    public TrackEncoder() {
    }

    public boolean addPoint(GpsLocation location)
    {
        // each point is stored as offsets from the previously added one
        long timeDiff = location.getTime() - this.base;
        int value;

        // The time delta has to fit one unsigned byte, 0 to 255. For example, 200 is stored as
        // byte -56 and decodes back to 200 through & 0xFF.
        if ((timeDiff > 255) || (timeDiff < 0))
        {
            return false;
        }

        // Coordinates become millionths of a degree, truncated toward zero. A latitude change of
        // 0.0001 gives 100; anything beyond ±32767 (about 0.033 degrees) makes the point rejected.
        int latDiff = (int) ((location.getLatitude() - this.latitude) * 1000000.0D);
        int lonDiff = (int) ((location.getLongitude() - this.longitude) * 1000000.0D);

        if ((latDiff > 32767) || (latDiff < -32767) || (lonDiff > 32767) || (lonDiff < -32767))
        {
            return false;
        }
        double heading = location.getHeading();

        // A heading of -999 marks it unknown and is stored as 65535, which becomes -1 as a short.
        // Otherwise the heading is stored in steps of 0.3515625 degrees, so 90 becomes 256.
        if (heading == -999.0D)
        {
            value = 65535;
        }
        else
        {
            value = (int) (location.getHeading() / 0.3515625D);
        }
        short encodedHeading = (short) value;

        // A negative speed is stored as 65535. Otherwise it is stored in quarter units, so 10
        // becomes 40.
        if (location.getSpeed() < 0.0D)
        {
            value = 65535;
        }
        else
        {
            value = (int) (location.getSpeed() / 0.25D);
        }
        short encodedSpeed = (short) value;

        // Uncertainty is stored in steps of 5.625, and a value of zero or less becomes 65535. The
        // byte cast keeps only the low 8 bits, so 1000 / 5.625 = 177 is stored as 0xB1.
        if (location.getUncertaintyMagnitude() <= 0.0D)
        {
            value = 65535;
        }
        else
        {
            value = (int) (location.getUncertaintyMagnitude() / 5.625D);
        }
        int accuracy = value;

        double satelliteCount = location.getSatelliteCount();

        // Counts below 1 or at 30 and above are stored as 30; others are truncated, so 7.9 gives
        // 7. DOP follows the same rule.
        int satellites = (satelliteCount < 1.0D) || (satelliteCount >= 30.0D) ? 30 : (int) satelliteCount;

        double dopValue = location.getDopValue();

        int dop = (dopValue < 1.0D) || (dopValue >= 30.0D) ? 30 : (int) dopValue;

        this.points.addElement(encodePoint((byte) timeDiff, (short) latDiff, (short) lonDiff, encodedHeading, encodedSpeed,
                (byte) accuracy, (byte) satellites, (byte) dop));
        // The base moves to this point only after the record is stored, so a rejected point leaves
        // the chain where it was.
        this.base = location.getTime();
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        return true;
    }

    /**
     * Reads only time, position, heading and speed; bytes 9 to 11 are ignored. To decode a chain
     * of records, each decoded point has to be passed in as the base for the next one.
     */
    public static GpsFix decodePoint(GpsFix base, byte[] encoded) {
        GpsFix point = new GpsFix();
        point.setTime(base.getTime() + (encoded[0] & 0xFF));
        double latOffset = BinaryUtil.readShort(encoded, 1);
        point.setLatitude(latOffset / 1000000.0D + base.getLatitude());
        double lonOffset = BinaryUtil.readShort(encoded, 3);
        point.setLongitude(lonOffset / 1000000.0D + base.getLongitude());
        double heading = BinaryUtil.readShort(encoded, 5);
        point.setHeading(heading * 0.3515625D);
        double speed = BinaryUtil.readShort(encoded, 7);
        point.setSpeed(speed * 0.25D);
        return point;
    }

    /**
     * Record layout: byte 0 time, bytes 1–2 latitude, 3–4 longitude, 5–6 heading, 7–8 speed, then
     * one byte each for accuracy, satellites and DOP.
     */
    private byte[] encodePoint(byte timeDiff,
                               short latOffset,
                               short lonOffset,
                               short heading,
                               short speed,
                               byte accuracy,
                               byte satelliteCount,
                               byte dop)
    {
        if (FeatureFlags.flagOne)
        {
            DebugLog.logDefaultDebug("time=" + timeDiff + ",lat offset=" + latOffset + ",lon offset=" + lonOffset + ",heading=" + heading + ", speed=" + speed);
        }

        byte[] encoded = new byte[12];
        encoded[0] = timeDiff;
        BinaryUtil.writeShort(latOffset, encoded, 1);
        BinaryUtil.writeShort(lonOffset, encoded, 3);
        BinaryUtil.writeShort(heading, encoded, 5);
        BinaryUtil.writeShort(speed, encoded, 7);
        encoded[9] = accuracy;
        encoded[10] = satelliteCount;
        encoded[11] = dop;
        return encoded;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setSequence(long sequence)
    {
        this.sequence = sequence;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public void setPoints(Vector points)
    {
        this.points = points;
    }

    /**
     * Unlike setBase(long) and the coordinate setters, this also repacks data from the location
     * through ScaleUtils.packLocation.
     */
    public void setBase(GpsLocation location)
    {
        this.base = location.getTime();
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.data = ScaleUtils.packLocation(location);
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    public byte[] getData()
    {
        return this.data;
    }

    public Vector getPoints()
    {
        return this.points;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    /**
     * Changes only the base time; the coordinates and data stay as they were.
     */
    public void setBase(long base)
    {
        this.base = base;
    }

    public long getSequence()
    {
        return this.sequence;
    }

    public String getVersion()
    {
        return this.version;
    }

    public double getLatitude()
    {
        return this.latitude;
    }

    public double getLongitude()
    {
        return this.longitude;
    }

    public long getBase()
    {
        return this.base;
    }
}
