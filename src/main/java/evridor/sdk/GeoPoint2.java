/*
 * Holds a point whose latitude and longitude are each optional, and converts it to and from a
 * "point" element. toElement and toXmlString write only the coordinates that are non-null, and
 * fromXml sets only those whose attribute is present. A missing coordinate therefore stays null
 * across a round trip instead of becoming 0.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.DoubleAttributes;

public class GeoPoint2 {
    private static final int MAX_SIZE = 76;
    private static final int VERSION = 3;
    private Double latitude;
    private Double longitude;

    public ElementWrapper toElement() {
        ElementWrapper element = new ElementWrapper("point");
        if (this.latitude != null) {
            DoubleAttributes.setDouble(element, "lat", this.latitude.doubleValue());
        }
        if (this.longitude != null) {
            DoubleAttributes.setDouble(element, "lon", this.longitude.doubleValue());
        }
        return element;
    }

    public String toXmlString() {
        StringBuffer buf = new StringBuffer();
        buf.append("<point attribute=\"false\">");
        if (this.latitude != null) {
            // StringBuffer.append(double) writes the Double.toString form, so very small or large
            // values appear in exponent notation; for example, 0.00001 is written as 1.0E-5.
            buf.append("<lat attribute=\"true\" type=\"double\">").append(this.latitude.doubleValue()).append("</lat>");
        }
        if (this.longitude != null) {
            buf.append("<lon attribute=\"true\" type=\"double\">").append(this.longitude.doubleValue()).append("</lon>");
        }
        buf.append("</point>");
        return buf.toString();
    }

    public static GeoPoint2 fromXml(Node params) {
        if (params == null) {
            // A null node yields null rather than an empty point, so callers must check the result
            // before use.
            return null;
        }
        GeoPoint2 gp = new GeoPoint2();
        if (params.hasAttribute("lat")) {
            gp.setLatitude(new Double(DoubleAttributes.getDouble(params, "lat")));
        }
        if (params.hasAttribute("lon")) {
            gp.setLongitude(new Double(DoubleAttributes.getDouble(params, "lon")));
        }
        return gp;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public void setLatitude(Double double1) {
        this.latitude = double1;
    }

    public void setLongitude(Double double1) {
        this.longitude = double1;
    }
}
