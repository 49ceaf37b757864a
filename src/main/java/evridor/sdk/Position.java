package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;

/**
 * A position object provides information about the current position. It
 * contains the geographic position, the gps data and the point. It also
 * provides a string identifier variant.
 * 
 */
public class Position
{
	/**
	 * Any of these may be null. toElement and toXmlString skip a null part, except the variant in
	 * toXmlString.
	 */
	private GeoPosition2 geographicPosition;
	private GpsData gps;
	private GeoPoint2 point;
	private String variant;

	private static final int TAG_ID = 77;
	private static final int TAG_VERSION = 1;

	/**
	 * A null node gives null. Each part is taken from the single child of that name, and variant
	 * is read with getStringOrEmpty.
	 */
	public static Position parse(Node n)
	{
		if (n == null)
			return null;

		Position s = new Position();
		s.setGeographicPosition(GeoPosition2
				.fromPosition(ChildLookup.getOnlyChild(n, "geographic-position")));
		s.setGps(GpsData.parse(ChildLookup.getOnlyChild(n,
				"gps")));
		s.setPoint(GeoPoint2.fromXml(ChildLookup.getOnlyChild(n,
				"point")));
		s.setVariant(StringAttributes.getStringOrEmpty(n, "variant"));
		return s;
	}

	/**
	 * Gives the geographic position
	 * 
	 * @return GeoPosition2
	 */
	public GeoPosition2 getGeographicPosition()
	{
		return this.geographicPosition;
	}
	
	/**
	 * Sets the variant string for this position
	 */
	public void setVariant(String v)
	{
		variant = v;
	}

	/**
	 * Sets the geographic part of the position structure.
	 * 
	 * @param geographicPosition
	 */
	public void setGeographicPosition(GeoPosition2 geographicPosition)
	{
		this.geographicPosition = geographicPosition;
	}

	/**
	 * Sets the GPS structure
	 * 
	 * @param gps
	 */
	public void setGps(GpsData gps)
	{
		this.gps = gps;
	}

	/**
	 * Sets the point
	 * 
	 * @param point
	 */
	public void setPoint(GeoPoint2 point)
	{
		this.point = point;
	}

	/**
	 * Gives the GPS structure
	 * 
	 * @return GpsData
	 */
	public GpsData getGps()
	{
		return this.gps;
	}

	/**
	 * Gives the point
	 * 
	 * @return GeoPoint2
	 */
	public GeoPoint2 getPoint()
	{
		return this.point;
	}
	
	/**
	 * Returns the string identifier for this Position
	 * @return string representation of this position
	 */
	public String getVariant()
	{
		return variant;
	}

	public ElementWrapper toElement()
	{
		ElementWrapper element = new ElementWrapper("position");

		if (this.geographicPosition != null)
		{
			element.addChild(this.geographicPosition.toNavElement());
		}
		if (this.gps != null)
		{
			element.addChild(this.gps.toNode());
		}
		if (this.point != null)
		{
			element.addChild(this.point.toElement());
		}
		// The variant attribute is written only when it is non-null.
		if(this.variant != null) {
			StringAttributes.setString(element, "variant",this.variant);
		}
		return element;
	}
	
	public String toXmlString()
	{
		StringBuffer s = new StringBuffer();
		s.append("<position attribute=\"false\">");
		
		// toXmlString always writes a variant element, empty when variant is null. It then writes
		// geographic position, gps and point, in that order.
		s.append("<variant attribute=\"true\" type=\"string\">");
		    s.append(variant != null ? variant : "");
	    s.append("</variant>");
	    
	    if (geographicPosition != null)
            s.append(geographicPosition.toXml());
	    if (gps != null)
            s.append(gps.toXml());
	    
	    if (point != null)
	        s.append(point.toXmlString());
	    s.append("</position>");
		return s.toString();
	}
}
