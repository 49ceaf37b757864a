/*
 * Abstract record of a location: coordinates, fix type and name, plus byte data and a description
 * that subclasses provide. A new record starts with both coordinates at UNKNOWN_VALUE and fixType
 * at -1 until the setters fill them in.
 */
package evridor.sdk;

public abstract class LocationRecord2
{
    /**
     * Marks a coordinate that has not been set; callers compare against it to tell an unset
     * position from a real one.
     */
    public static final double UNKNOWN_VALUE = -999D;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_READY = 1;
    protected double latitude;
    protected double longitude;
    protected int fixType;
    protected String name;

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public abstract void setData(byte data[]);

    public void setFixType(int fixType)
    {
        this.fixType = fixType;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public LocationRecord2()
    {
        latitude = UNKNOWN_VALUE;
        longitude = UNKNOWN_VALUE;
        fixType = -1;
    }

    public abstract String getDescription();

    public abstract byte[] getData();

    public String getName()
    {
        return name;
    }

    public int getFixType()
    {
        return fixType;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }
}
