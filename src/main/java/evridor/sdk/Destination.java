package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;

/**
 * A destination given by GPS data, a point, a street address and a street
 * name.
 */
public class Destination {
    private static final int SA_MAX_LENGTH = 27;

    private static final int STR_MAX_LENGTH = 3;

    private GpsData gps;

    private GeoPoint2 point;
    private String streetAddress;
    private String streetName;

    /**
     * Creates new Destination from XML.
     * 
     * @param node
     *            An XML document describing the Destination
     * @return A newly created Destination, or null if node is null
     */
    public static Destination fromXml(final Node node) {
        if (node == null) return null;

        final Destination dest = new Destination();
        dest.setGps(GpsData.parse(ChildLookup.getOnlyChild(node, "gps")));
        dest.setPoint(GeoPoint2.fromXml(ChildLookup.getOnlyChild(node, "point")));
        dest.setStreetAddress(StringAttributes.getStringOrEmpty(node, "sa"));
        dest.setStreetName(StringAttributes.getStringOrEmpty(node, "str"));

        return dest;
    }

    /**
     * Gets the GPS coordinates of the destination.
     * 
     * @return The GPS
     */
    public GpsData getGps() {
        return this.gps;
    }

    /**
     * Sets the street address of the destination.
     * 
     * @param streetAddress
     *            The street address
     */
    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    /**
     * Sets the GPS coordinates of the destination.
     * 
     * @param gps
     *            The GPS to use
     */
    public void setGps(GpsData gps) {
        this.gps = gps;
    }

    /**
     * Sets the point of the destination.
     * 
     * @param point
     *            The point to use
     */
    public void setPoint(GeoPoint2 point) {
        this.point = point;
    }

    /**
     * Gets the point of the destination.
     * 
     * @return The point
     */
    public GeoPoint2 getPoint() {
        return this.point;
    }

    /**
     * Sets the name of the street containing the destination.
     * 
     * @param streetName
     *            The street name
     */
    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    /**
     * Gets the destination street address.
     * 
     * @return The street address
     */
    public String getStreetAddress() {
        return this.streetAddress;
    }

    /**
     * Gets the name of the street containing the destination.
     * 
     * @return The street name
     */
    public String getStreetName() {
        return this.streetName;
    }

    /**
     * Creates an XML node that describes this Destination.
     * 
     * @return An XML document describing the Destination
     */
    public ElementWrapper toXmlElement() {
        // Null fields are left out completely, with no empty element written.
        final ElementWrapper result = new ElementWrapper("destination");

        if (this.gps != null) result.addChild(this.gps.toNode());
        if (this.point != null) result.addChild(this.point.toElement());
        if (this.streetAddress != null) StringAttributes.setString(result, "sa", this.streetAddress);
        if (this.streetName != null) StringAttributes.setString(result, "str", this.streetName);

        return result;
    }

    /**
     * Returns the string XML representation here.
     * 
     * @return XML document describing this Destination as a string
     */
    public String toXmlString() {
        // Unlike toXmlElement, sa and str are always written, as empty elements when null, and
        // they come before gps and point. gps and point appear only when set.
        StringBuffer result = new StringBuffer();

        result.append("<destination attribute=\"false\">"); //$NON-NLS-1$
        result.append("<sa attribute=\"true\" type=\"string\">"); //$NON-NLS-1$
        result.append((this.streetAddress == null) ? "" : escapeXml(this.streetAddress)); //$NON-NLS-1$
        result.append("</sa>"); //$NON-NLS-1$
        result.append("<str attribute=\"true\" type=\"string\">"); //$NON-NLS-1$
        result.append((this.streetName == null) ? "" : escapeXml(this.streetName)); //$NON-NLS-1$
        result.append("</str>"); //$NON-NLS-1$
        if (this.gps != null) {
            result.append(this.gps.toXml());
        }
        if (this.point != null) {
            result.append(this.point.toXmlString());
        }
        result.append("</destination>"); //$NON-NLS-1$

        return result.toString();
    }

    /** Escapes the characters that would break the XML markup. */
    static String escapeXml(String text) {
        // The ampersand is replaced first so the ampersands of &lt; and &gt; are not escaped
        // again. For example, a<b&c becomes a&lt;b&amp;c. Quotes are kept, since the text goes
        // only into element content.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

}
