package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.LongAttributes;

/**
 * One GPS fix. A null field means absent and is left out of both toRequest and toXml.
 */
public class GpsFix2
{
	private static final int BYTE_MAX = 0xff;

	private static final int ALTITUDE_MARKER = 0x2B;

    private Float altitude;

    private Long time;

    private GeoPoint2 point;

    private Float heading;

    private Float speed;

    private Float ua;

    private Float uang;

    private Float umag;

    private Float up;

    /**
     * Parses a gps node into a GpsFix2 object.
     *
     * @param response
     *            gps node
     * @return GpsFix2 parsed from the node, or null if the node is null
     */
    public static GpsFix2 fromResponse(Node response)
    {
        // A null node yields null rather than an empty fix.
        if (response == null)
        {
            return null;
        }

        GpsFix2 ret = new GpsFix2();

        // Missing float attributes become 0, not null. So every parsed fix has altitude, heading,
        // speed, ua, uang, umag and up set, and toRequest writes all of them. The getters return
        // null only for fields never set.
        ret.setAltitude(new Float(FloatAttributes.getFloatOrZero(response,
                "altitude")));
        ret.setHeading(new Float(FloatAttributes.getFloatOrZero(response,
                "heading")));
        // The point comes from the single child named point.
        ret.setPoint(GeoPoint2.fromXml(ChildLookup.getOnlyChild(response,
                "point")));
        ret.setSpeed(new Float(FloatAttributes
                .getFloatOrZero(response, "speed")));
        // Time is the one parsed field that stays null when its attribute is missing.
        if (response.hasAttribute("time"))
        {
            ret.setTime(new Long(LittleEndianLongAttributes
                .getLittleEndianLong(response, "time")));
        }
        ret.setUa(new Float(FloatAttributes.getFloatOrZero(response, "ua")));
        ret.setUang(new Float(FloatAttributes.getFloatOrZero(response, "uang")));
        ret.setUmag(new Float(FloatAttributes.getFloatOrZero(response, "umag")));
        ret.setUp(new Float(FloatAttributes.getFloatOrZero(response, "up")));

        return ret;
    }

    /**
     * Returns altitude.
     *
     * @return altitude if present, else null.
     */
    public Float getAltitude()
    {
        return altitude;
    }

    /**
     * Sets altitude of GPS.
     *
     * @param altitude
     */
    public void setAltitude(Float altitude)
    {
        this.altitude = altitude;
    }

    /**
     * Sets time of GPS measurement.
     *
     * @param time
     */
    public void setTime(Long time)
    {
        this.time = time;
    }

    /**
     * Sets geo point of the GPS fix.
     *
     * @param point
     *            The geo point of the GPS fix.
     */
    public void setPoint(GeoPoint2 point)
    {
        this.point = point;
    }

    /**
     * Returns heading direction.
     *
     * @return heading direction if present, else null.
     */
    public Float getHeading()
    {
        return heading;
    }

    /**
     * Sets heading direction of GPS.
     *
     * @param heading
     *            The heading direction.
     */
    public void setHeading(Float heading)
    {
        this.heading = heading;
    }

    /**
     * Returns geo point of GPS fix.
     *
     * @return geo point of GPS fix.
     */
    public GeoPoint2 getPoint()
    {
        return point;
    }

    /**
     * Sets speed of GPS.
     *
     * @param speed
     *            The speed of GPS.
     */
    public void setSpeed(Float speed)
    {
        this.speed = speed;
    }

    /**
     * Returns speed of GPS.
     *
     * @return speed of GPS.
     */
    public Float getSpeed()
    {
        return speed;
    }

    /**
     * Sets the ua value.
     *
     * @param ua
     */
    public void setUa(Float ua)
    {
        this.ua = ua;
    }

    /**
     * Returns time of GPS measurement.
     *
     * @return the time of GPS measurement, if present, otherwise null
     */
    public Long getTime()
    {
        return time;
    }

    /**
     * Sets the uang value.
     *
     * @param uang
     */
    public void setUang(Float uang)
    {
        this.uang = uang;
    }

    /**
     * Gets the ua value.
     *
     * @return the ua value, if present, otherwise null.
     */
    public Float getUa()
    {
        return ua;
    }

    /**
     * Sets the umag value.
     *
     * @param umag
     */
    public void setUmag(Float umag)
    {
        this.umag = umag;
    }

    /**
     * Gets the umag value.
     *
     * @return the umag value, if present, otherwise null.
     */
    public Float getUmag()
    {
        return umag;
    }

    /**
     * Sets the up value.
     *
     * @param up
     */
    public void setUp(Float up)
    {
        this.up = up;
    }

    /**
     * Gets the up value.
     *
     * @return the up value, if present, otherwise null.
     */
    public Float getUp()
    {
        return this.up;
    }

    /**
     * Returns the uang value.
     * @return the uang value, if present, otherwise null.
     */
    public Float getUang()
    {
        return uang;
    }

    /**
     * Converts GpsFix2 object into XML node object
     *
     * @return XML node data represents the GpsFix2 object
     */
    public ElementWrapper toRequest()
    {
        // Fields are written only when non-null. Point becomes a child element and the rest become
        // attributes.
        ElementWrapper gps = new ElementWrapper("gps");

        if (altitude != null)
        {
            FloatAttributes.setFloat(gps, "altitude", altitude.floatValue());
        }

        if (heading != null)
        {
            FloatAttributes.setFloat(gps, "heading", heading.floatValue());
        }

        if (point != null)
        {
            gps.addChild(point.toElement());
        }

        if (speed != null)
        {
            FloatAttributes.setFloat(gps, "speed", speed.floatValue());
        }

        if (time != null)
        {
            LongAttributes.setLong(gps, "time", time.longValue());
        }

        if (ua != null)
        {
            FloatAttributes.setFloat(gps, "ua", ua.floatValue());
        }

        if (uang != null)
        {
            FloatAttributes.setFloat(gps, "uang", uang.floatValue());
        }

        if (umag != null)
        {
            FloatAttributes.setFloat(gps, "umag", umag.floatValue());
        }

        if (up != null)
        {
            FloatAttributes.setFloat(gps, "up", up.floatValue());
        }

        return gps;    
    }
    
    /**
     * Converts GpsFix2 object into XML string object
     *
     * @return XML string represents the GpsFix2 object
     */
    public String toXml()
    {
		// Fields are written in a fixed order of altitude, heading, speed, time, ua, uang, umag,
		// up, then point last. Values use Float and Long toString. For example, 1.5f gives 1.5,
		// but 1.0E10f gives 1.0E10 in exponent form.
		StringBuffer retval = new StringBuffer();
		retval.append("<gps attribute=\"false\">");
		if (altitude != null) {
			retval.append("<altitude attribute=\"true\" type=\"float\">");
			retval.append(altitude);
			retval.append("</altitude>");
		}
		if (heading != null) {
			retval.append("<heading attribute=\"true\" type=\"float\">");
			retval.append(heading);
			retval.append("</heading>");
		}
		if (speed != null) {
			retval.append("<speed attribute=\"true\" type=\"float\">");
			retval.append(speed);
			retval.append("</speed>");
		}
		if (time != null) {
			// Written from Long.toString, so a negative time appears with a minus sign despite the
			// uint64 label.
			retval.append("<time attribute=\"true\" type=\"uint64\">");
			retval.append(time);
			retval.append("</time>");
		}
		if (ua != null) {
			retval.append("<ua attribute=\"true\" type=\"float\">");
			retval.append(ua);
			retval.append("</ua>");
		}
		if (uang != null) {
			retval.append("<uang attribute=\"true\" type=\"float\">");
			retval.append(uang);
			retval.append("</uang>");
		}
		if (umag != null) {
			retval.append("<umag attribute=\"true\" type=\"float\">");
			retval.append(umag);
			retval.append("</umag>");
		}
		if (up != null) {
			retval.append("<up attribute=\"true\" type=\"float\">");
			retval.append(up);
			retval.append("</up>");
		}
		if (point != null) {
			retval.append(point.toXmlString());
		}
		retval.append("</gps>");
		return retval.toString();
    }
}
