/*
 * Holds an origin location, made of a GPS fix, a point, a street address and a street, and
 * converts it to and from node and XML forms. fromXml returns null for a null node. toNbObject
 * adds only the non-null parts, while toXml always writes sa and str, empty when unset.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;

/**
 * The origin element: GPS data, point, street address and street.
 */
public class Origin {
	
    private static final int DEFAULT_SIZE = 68;
    private static final int DEFAULT_COUNT = 3;
   
    private GpsData gps;
    private GeoPoint2 point;
    private String streetAddress;
    private String street;

    /**
     * Whatever getOnlyChild returns for gps and point is passed to their parsers unchecked, while
     * sa and str are read straight from this node.
     */
    public static Origin fromXml(Node node) {
    	if (node == null) {
    		return null;
    	}
    	Origin origin = new Origin();
    	origin.setGps(GpsData.parse(ChildLookup.getOnlyChild(node, "gps")));
    	origin.setPoint(GeoPoint2.fromXml(ChildLookup.getOnlyChild(node, "point")));
    	origin.setStreetAddress(StringAttributes.getStringOrEmpty(node, "sa"));
    	origin.setStreet(StringAttributes.getStringOrEmpty(node, "str"));
    	return origin;
    }
    
    public GpsData getGps() {
    	return gps;
    }
    
    public void setStreetAddress(String streetAddress) {
    	this.streetAddress = streetAddress;
    }
    public void setGps(GpsData gps) {
    	this.gps = gps;
    }
    public void setPoint(GeoPoint2 point) {
    	this.point = point;
    }
    public GeoPoint2 getPoint() {
    	return point;
    }
    public void setStreet(String street) {
    	this.street = street;
    }
    
    public String getStreetAddress() {
    	return streetAddress;
    }
    
    public String getStreet() {
    	return street;
    }
    
	/**
	 * Children are added before the sa and str attributes, and each string is skipped when it is
	 * null.
	 */
	public ElementWrapper toNbObject() {
    	ElementWrapper origin = new ElementWrapper("origin");
    	if (gps != null) {
    		origin.addChild(gps.toNode());
    	}
    	if (point != null) {
    		origin.addChild(point.toElement());
    	}
    	if (streetAddress != null) {
    		StringAttributes.setString(origin, "sa", streetAddress);
    	}
    	if (street != null) {
    		StringAttributes.setString(origin, "str", street);
    	}
    	return origin;
    }
    
	/**
	 * The street strings are escaped with Destination.escapeXml and written first; the gps and
	 * point XML follow, appended exactly as their own toXml methods return it.
	 */
	public String toXml() {
		StringBuffer buff = new StringBuffer();
        buff.append("<origin attribute=\"false\">");
        buff.append("<sa attribute=\"true\" type=\"string\">").append(streetAddress != null ? Destination.escapeXml(streetAddress) : "").append("</sa>");
        buff.append("<str attribute=\"true\" type=\"string\">").append(street != null ? Destination.escapeXml(street) : "").append("</str>");
		if (gps != null) {
    		buff.append(gps.toXml());
    	}
    	if (point != null) {
    		buff.append(point.toXmlString());
    	}
    	buff.append("</origin>");
		return buff.toString();
	}
    
}
