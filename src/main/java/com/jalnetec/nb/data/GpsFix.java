/*
 * Holds one GPS position fix for the GpsLocation interface, built empty, copied from another fix,
 * or decoded from a 19-byte record. Latitude, longitude and heading use -999.0 to mean no value,
 * and hasPosition, isValid, getValid and isFasterThan test for it. Setters that change a decoded
 * quantity drop the stored bytes, while status, last update, validity bits and location method
 * change without doing so. getValid adds bits derived from the heading, altitude and speed state
 * to the bits stored by setValid, while isValid reads only the stored bits.
 */
package com.jalnetec.nb.data;

import com.jalnetec.nb.NBException;

import evridor.sdk.BinaryUtil;
import evridor.sdk.GpsLocation;
import evridor.sdk.ScaleUtils;

public class GpsFix implements GpsLocation
{
    /**
     * Bit masks for the validity word; getValid and isValid work with FLAG_1, FLAG_2, FLAG_4,
     * FLAG_8 and FLAG_16.
     */
    private static final int FLAG_1    = 0x0001;
    private static final int FLAG_2    = 0x0002;
    private static final int FLAG_4    = 0x0004;
    private static final int FLAG_8    = 0x0008;
    private static final int FLAG_16   = 0x0010;
    private static final int FLAG_32   = 0x0020;
    private static final int FLAG_64   = 0x0040;
    private static final int FLAG_128  = 0x0080;
    private static final int FLAG_256  = 0x0100;
    private static final int FLAG_512  = 0x0200;


    private String        locationMethod;
    private double        heading;
    private boolean       hasAltitude;
    private boolean       hasSpeed;

    private int           altitude;
    private double        latitude;
    private double        longitude;
    private double        speed;
    private long          time;
    private long          lastUpdateTime;
    private long          status;
    private int           valid;
    private double        uncertaintyMagnitude;
    private double        uncertaintyAngle;
    private double        uncertaintyAxis;
    private double        uncertaintyVertical;
    /**
     * The record this fix was decoded from; null when the fix was built another way or after a
     * setter changed a decoded value. Copies refer to the same array.
     */
    private byte[]        rawBytes;      


    /**
     * clear sets the coordinates and heading to -999.0 and everything else to zero or false.
     */
    public GpsFix()
    {
        heading = -999.0;
        clear();
    }
    
    /**
     * Copies every field one by one, so later setters on either fix leave the other unchanged.
     */
    public GpsFix(GpsFix that)
    {
    	super();
    	
        heading = -999.0;
        locationMethod = that.locationMethod;
        hasAltitude = that.hasAltitude;
        hasSpeed = that.hasSpeed;

        altitude = that.altitude;
        heading = that.heading;
        latitude = that.latitude;
        longitude = that.longitude;
        speed = that.speed;
        time = that.time;
        lastUpdateTime = that.lastUpdateTime;
        status = that.status;
        valid = that.valid;
        uncertaintyMagnitude = that.uncertaintyMagnitude;
        uncertaintyAngle = that.uncertaintyAngle;
        uncertaintyAxis = that.uncertaintyAxis;
        uncertaintyVertical = that.uncertaintyVertical;
        // the raw bytes are shared, since they are never modified
        rawBytes = that.rawBytes;
    }
    
    public GpsFix( byte[] value  )
        throws NBException
    {
        heading = -999.0;
        
        // Any length other than 19 is rejected before the other fields are read, since they come
        // from fixed offsets up to byte 18.
        if ( value.length != 19 )
        {
            throw new NBException( 5 );
        }

        this.rawBytes = value;
            
        // Time, latitude and longitude are the 32-bit values at offsets 0, 4 and 8; each
        // coordinate is scaled, so a raw 1,000,000 gives about 5.364.
        time = BinaryUtil.readInt( this.rawBytes, 0 );
        latitude = (double) BinaryUtil.readInt( this.rawBytes, 4 ) * 5.36441803e-06;
        longitude = (double) BinaryUtil.readInt( this.rawBytes, 8 ) * 5.36441803e-06;

        // all bits set marks a missing value
        short oriented = BinaryUtil.readShort( this.rawBytes, 12 );
        // Masking with 0xFFFF compares the unsigned 16-bit value, so the short -1 matches 65535
        // and leaves the heading at -999.0; otherwise a raw 256 gives 256 × 0.3515625 = 90.0.
        if( ( oriented & 0xFFFF ) == 65535 )
        {
            heading = -999.0;
        }
        else
        {
            heading = (double) oriented * 0.3515625;
        }

        short velocity = BinaryUtil.readShort( this.rawBytes, 14 );
        
        // An all-ones speed gives 0.0 rather than a marker, and a raw 100 gives 25.0. hasSpeed
        // stays false here, so isFasterThan and the speed bit in getValid ignore a decoded speed
        // until setSpeed is called.
        if ( ( velocity & 0xFFFF ) == 65535 )
        {
            speed = 0.0;
        }
        else
        {
            speed = (double) velocity * 0.25;
        }
        
        // Each one-byte uncertainty field uses 255 for no value and stores -1.0 for it; the angle
        // byte is multiplied by 5.625, so 8 gives 45.0, and the two axis bytes go through
        // ScaleUtils.getScaleForLevel.
        if ( ( this.rawBytes[16] & 0xFF ) == 255 )
        {
            uncertaintyAngle = -1.0;
        }
        else
        {
            uncertaintyAngle = this.rawBytes[16] * 5.625;
        }
        
        if ( ( this.rawBytes[17] & 0xFF ) == 255 )
        {
            uncertaintyAxis = -1.0;
        }
        else
        {
            uncertaintyAxis =  ScaleUtils.getScaleForLevel( this.rawBytes[17] );
        }
        
        if ( ( this.rawBytes[18] & 0xFF ) == 255 )
        {
            uncertaintyVertical = -1.0;
        }
        else
        {
            uncertaintyVertical = ScaleUtils.getScaleForLevel( this.rawBytes[18] );
        }
    }
    
    
    @Override
    public void setStatus( long status ) 
    {
        this.status = status;
    }    


    @Override
    public void setLastUpdate( long lastUpdate )
    {
        this.lastUpdateTime = lastUpdate;
    }


    /**
     * Resets the measured values to their empty markers; locationMethod and rawBytes are left as
     * they were.
     */
    @Override
    public void clear( ) 
    {
        hasAltitude = false;
        hasSpeed = false;
        altitude = 0;
        heading = -999.0;
        latitude = -999.0;
        longitude = -999.0;
        speed = 0.0;
        time = 0L;
        lastUpdateTime = 0L;
        status = 0L;
        valid = 0;
        uncertaintyMagnitude = 0.0;
        uncertaintyAngle = 0.0;
        uncertaintyAxis = 0.0;
        uncertaintyVertical = 0.0;
    }


    /**
     * Any altitude, including 0, sets hasAltitude, which is how getValid and toString tell a set
     * altitude from the default.
     */
    @Override
    public void setAltitude( int altitude )
    {
        this.altitude = altitude;
        hasAltitude = true;
        rawBytes = null;
    }


    @Override
    public void setLocationMethod( String locationMethod )
    {
        this.locationMethod = locationMethod;
    }


    @Override
    public double getHeading()
    {
        return heading;
    }


    @Override
    public double getLatitude()
    {
        return latitude;
    }


    @Override
    public double getLongitude()
    {
        return longitude;
    }


    @Override
    public double getSpeed()
    {
        return speed;
    }


    @Override
    public long getTime()
    {
        return time;
    }


    @Override
    public int getValid() 
    {
        // Starts from the stored bits and always adds FLAG_1 and FLAG_2, whereas isValid tests the
        // stored bits alone. For example, a stored 0 with a heading of 90.0 and a set speed
        // returns 1 + 2 + 8 + 16 = 27.
        int fixValid = valid;
        fixValid |= FLAG_1;
        fixValid |= FLAG_2;
        if ( heading != -999.0 )
            fixValid |= FLAG_8;
        if ( hasAltitude() )
            fixValid |= FLAG_4;
        if ( hasSpeed() )
            fixValid |= FLAG_16;
        return( fixValid );
    }


    @Override
    public boolean isActive()
    {
        return( false );
    }


    @Override
    public void setSpeed( double kph )
    {
        speed = kph;
        hasSpeed = true;
        rawBytes = null;
    }


    @Override
    public void setUncertaintyMagnitude( double uncertainty )
    {
        uncertaintyMagnitude = uncertainty;
        rawBytes = null;
    }


    @Override
    public boolean isSamePosition(GpsLocation fix)
    {
        boolean same = false;
        // Only another GpsFix can match, and only when time, latitude and longitude are exactly
        // equal; any other GpsLocation, or null, gives false.
        if ( fix instanceof GpsFix )
        {
            GpsFix other = (GpsFix) fix;
            if ( other.time == time && other.latitude == latitude && other.longitude == longitude )
            {
                same = true;
            }
        }
        return( same );
    }


    @Override
    public void setUncertaintyAngle( double uncertainty )
    {
        uncertaintyAngle = uncertainty;
        rawBytes = null;
    }


    @Override
    public void setUncertaintyAxis( double uncertainty )
    {
        uncertaintyAxis = uncertainty;
        rawBytes = null;
    }


    @Override
    public void setHeading( double degrees )
    {
        heading = degrees;
        rawBytes = null;
    }


    @Override
    public void setLatitude( double lat )
    {
        latitude = lat;
        rawBytes = null;
    }


    @Override
    public void setLongitude( double lon )
    {
        longitude = lon;
        rawBytes = null;
    }


    @Override
    public void setTime( long time )
    {
        this.time = time;
        rawBytes = null;
    }


    @Override
    public void setValid(int newValid)
    {
        valid = newValid;
    }


    @Override
    public void setUncertaintyVertical( double vertical )
    {
        uncertaintyVertical = vertical;
        rawBytes = null;
    }
    

    @Override
    public String toString() 
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Fix at "+time);
        buf.append(",lat="+latitude);
        buf.append(",lon="+longitude);
        buf.append(",heading="+heading);
        if(this.hasSpeed){
            buf.append(",speed="+speed);
        }
        if(this.hasAltitude){
            buf.append(",altitude="+altitude);
        }
        
        buf.append(",status="+status);
        buf.append(",valid="+valid);
        buf.append(",uncertaintyMag="+uncertaintyMagnitude);
        buf.append(",uncertaintyAngle="+uncertaintyAngle);
        buf.append(",uncertaintyAxis="+uncertaintyAxis);
        buf.append(",locationMethod="+locationMethod);
        return buf.toString();
    }


    @Override
    public boolean isFasterThan( double kph )
    {
        // A known heading and a set speed are both required before the comparison, so a fix with
        // heading -999.0 is never faster, whatever its speed.
        return heading != -999.0 && hasSpeed() && ( getSpeed() > kph );
    }

    /**
     * @return true if the position is not NIL value
     */
    @Override
    public boolean hasPosition()
    {
        return( !(latitude == -999.0 || longitude == -999.0) );
    }

    @Override
    public boolean isValid( ) 
    {
        // A decoded fix starts with valid at 0, so it fails here until setValid supplies both
        // FLAG_1 and FLAG_2, even though its coordinates are set.
        boolean isIllegalLl = latitude == -999.0 || longitude == -999.0;
        boolean isEmpty = ( valid & FLAG_1 ) == 0;
        boolean isEmpty2 = ( valid & FLAG_2 ) == 0;
        return( !(isIllegalLl || isEmpty || isEmpty2) );
    }

    @Override
    public boolean hasAltitude( ) 
    {
        return hasAltitude;
    }


    @Override
    public boolean hasSpeed( ) 
    {
        return hasSpeed;
    }


    /**
     * True when the uncertainty is within the given metres.
     */
    @Override
    public boolean meetsAccuracy(double metres)
    {
        // The magnitude is 0.0 after clear or decoding, so an unset magnitude meets any
        // non-negative limit.
        return uncertaintyMagnitude <= metres;
    }


    @Override
    public double getUncertaintyMagnitude()
    {
        return uncertaintyMagnitude;
    }


    @Override
    public double getUncertaintyAngle()
    {
        return uncertaintyAngle;
    }


    @Override
    public double getUncertaintyAxis()
    {
        return uncertaintyAxis;
    }


    @Override
    public double getUncertaintyVertical()
    {
        return uncertaintyVertical;
    }


    @Override
    public long getStatus( )
    {
        return status;
    }


    @Override
    public long getLastUpdate()
    {
        return lastUpdateTime;
    }

    @Override
    public String getLocationMethod()
    {
        return locationMethod;
    }


    @Override
    public GpsLocation copy( )
    {
        return( new GpsFix(this) );
    }
    

    @Override
    public short getFixType()
    {
        // Always 2 for this type, while LocationPoint returns 3.
        return 2;
    }
    
    @Override
    public int getAltitude()
    {
        return altitude;
    }
}
