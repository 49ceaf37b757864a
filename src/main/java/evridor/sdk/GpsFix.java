/*
 * Mutable holder for one GPS fix, with speed, heading, altitude, two accuracies, timestamp, fix
 * type, satellite count, quality and mode, plus a copy constructor that duplicates another fix.
 */
package evridor.sdk;

public class GpsFix
{
    /**
     * Each FLAG_BITn equals 1 << n, so flags combine with | and are tested with &. For example,
     * FLAG_BIT0 | FLAG_BIT3 is 9.
     */
    public static final int FLAG_NONE = 0;
    public static final int FLAG_BIT0 = 1;
    public static final int FLAG_BIT1 = 2;
    public static final int FLAG_BIT2 = 4;
    public static final int FLAG_BIT3 = 8;
    public static final int FLAG_BIT4 = 16;
    public static final int FLAG_BIT5 = 32;
    public static final int FLAG_BIT6 = 64;
    public static final int FLAG_BIT7 = 128;
    private double speed;
    private long timestamp;
    private double heading;
    private double altitude;
    private double horizontalAccuracy;
    private double verticalAccuracy;
    private int fixType;
    private int satelliteCount;
    private int quality;
    private int mode;
    
    /**
     * The explicit zeroes match Java's field defaults, so this constructor and the copy
     * constructor given null produce equal fixes.
     */
    public GpsFix()
    {
        this.speed = 0;
        this.timestamp = 0;
        this.heading = 0;
        this.altitude = 0;
        this.horizontalAccuracy = 0;
        this.verticalAccuracy = 0;
        this.fixType = 0;
        this.satelliteCount = 0;
        this.quality = 0;
        this.mode = 0;
    }
    
    /**
     * A null origin leaves every field at zero instead of throwing.
     */
    public GpsFix(GpsFix origin)
    {
        if (origin != null)
        {
            this.speed = origin.getSpeed();
            this.timestamp = origin.getTimestamp();
            this.heading = origin.getHeading();
            this.altitude = origin.getAltitude();
            this.horizontalAccuracy = origin.getHorizontalAccuracy();
            this.verticalAccuracy = origin.getVerticalAccuracy();
            this.fixType = origin.getFixType();
            this.satelliteCount = origin.getSatelliteCount();
            this.quality = origin.getQuality();
            this.mode = origin.getMode();
        }
    }
    
    public void setIgnoredFlags(int ignoredFlags)
    {
    }
    
    /**
     * Setters store values without range checks. A negative count or an out-of-range mode is kept
     * as given.
     */
    public void setFixType(int nFixType)
    {
        this.fixType = nFixType;
    }
    
    public int getFixType()
    {
        return this.fixType;
    }
    
    public double getSpeed()
    {
        return this.speed;
    }
    
    public void setSpeed(double speed)
    {
        this.speed = speed;
    }
    
    public void setTimestamp(long nTimestamp)
    {
        this.timestamp = nTimestamp;
    }
    
    public long getTimestamp()
    {
        return this.timestamp;
    }
    
    public double getHeading()
    {
        return this.heading;
    }
    
    public void setHeading(double heading)
    {
        this.heading = heading;
    }
    
    public double getAltitude()
    {
        return this.altitude;
    }
    
    public void setAltitude(double altitude)
    {
        this.altitude = altitude;
    }
    
    public double getHorizontalAccuracy()
    {
        return this.horizontalAccuracy;
    }
    
    public void setHorizontalAccuracy(double horizontalAccuracy)
    {
        this.horizontalAccuracy = horizontalAccuracy;
    }
    
    public double getVerticalAccuracy()
    {
        return this.verticalAccuracy;
    }
    
    public void setVerticalAccuracy(double verticalAccuracy)
    {
        this.verticalAccuracy = verticalAccuracy;
    }
    
    public int getSatelliteCount()
    {
        return this.satelliteCount;
    }
    
    public void setSatelliteCount(int satelliteCount)
    {
        this.satelliteCount = satelliteCount;
    }
    
    public int getQuality()
    {
        return this.quality;
    }
    
    public void setQuality(int quality)
    {
        this.quality = quality;
    }
    
    public int getMode()
    {
        return this.mode;
    }
    
    public void setMode(int nMode)
    {
        this.mode = nMode;
    }
}
