/*
 * Holds a route's style: a list of Avoid entries plus optimize and vehicle-type strings. It can be
 * read from a binary Node, written back to one with toElement, or rendered as an XML string with
 * toXml.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

import java.util.Enumeration;
import java.util.Vector;

public class RouteStyle {

	private static final int MAX_AVOIDS		= 86;
	private static final int DEFAULT_PRIORITY = 3;	

	private Vector avoids;	
	private String optimize;
	private String vehicleType;
	
	public RouteStyle() {		
		avoids = new Vector();
	}

	/**
	 * Returns null for a null node; each avoid child is parsed and added in document order.
	 */
	public static RouteStyle parse(Node node) {		
		if (node == null) {
			return null;
		}
		RouteStyle rs = new RouteStyle();		
		for(Enumeration avoid = node.getChildrenNamed("avoid");avoid.hasMoreElements();) {
			rs.addAvoid(Avoid.parse((Node)avoid.nextElement()));			
		}
		
		rs.setOptimize(StringAttributes.getStringOrEmpty(node, "optimize"));
		rs.setVehicleType(StringAttributes.getStringOrEmpty(node, "vehicle-type"));
		
		return rs;
	}
	
	/**
	 * Returns the internal vector itself, so changes made through it change this style.
	 */
	public Vector getAvoids() {
		return avoids;
	}

	public void setOptimize(String optimize) {
		this.optimize = optimize;
	}

	public void addAvoid(Avoid avoid) {
		avoids.addElement(avoid);
	}

	public String getOptimize() {
		return optimize;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	/**
	 * Avoid entries are added as children first; optimize and vehicle-type are written as
	 * attributes only when they are not null.
	 */
	public ElementWrapper toElement() {
		ElementWrapper rsTag = new ElementWrapper("route-style");
		
		for (int i = 0; i < avoids.size(); i++) {
			rsTag.addChild(((Avoid) avoids.elementAt(i)).toElement());
		}
		if (optimize != null) {
			StringAttributes.setString(rsTag, "optimize", optimize);
		}
		if (vehicleType != null) {
			StringAttributes.setString(rsTag, "vehicle-type", vehicleType);
		}

		return rsTag;
	}
	
	/**
	 * Unlike toElement, a null optimize or vehicle-type still produces its element with empty
	 * text, and the avoids come after both. Example: a new style with nothing set gives a
	 * route-style holding an empty optimize element and an empty vehicle-type element.
	 */
	public String toXml() {
		StringBuffer xml = new StringBuffer();

		xml.append("<route-style attribute=\"false\">");

		if (optimize != null)
			xml.append("<optimize attribute=\"true\" type=\"string\">").append(optimize).append("</optimize>");
		else
			xml.append("<optimize attribute=\"true\" type=\"string\">").append("").append("</optimize>");

		if (vehicleType != null)
			xml.append("<vehicle-type attribute=\"true\" type=\"string\">").append(vehicleType).append("</vehicle-type>");
		else
			xml.append("<vehicle-type attribute=\"true\" type=\"string\">").append("").append("</vehicle-type>");

		for (int i = 0; i < avoids.size(); i++) {
			xml.append(((Avoid) avoids.elementAt(i)).toXmlString());
		}
		xml.append("</route-style>");

		return xml.toString();
	}
}
