/*
 * Holds a named place with an optional address, bounding box and point, and converts it in three
 * directions. parse reads one from a response node, toRequestElement writes it as a location
 * element, and toXmlString writes it as escaped XML text. Each part delegates to that part's own
 * parse and serialise methods.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;

public class LocationRecord {
	public static LocationRecord parse(Node resp) {
		// A null node gives null rather than an empty record.
		if (resp == null) {
			return null;
		}
		
		LocationRecord entity = new LocationRecord();		
		// Each child is looked up with getOnlyChild and passed straight to that part's parser, so
		// a missing child is handled by that parser.
		Address2 address = Address2.fromElement(
				ChildLookup.getOnlyChild(resp, "address"));
		entity.setAddress(address);
		
		BoundingBox2 box = BoundingBox2.parse(
				ChildLookup.getOnlyChild(resp, "box"));
		entity.setBox(box);
		
		// A missing name attribute is stored as an empty string, not null.
		String name = StringAttributes.getStringOrEmpty(resp, "name");
		entity.setName(name);
		
		GeoPoint2 point = GeoPoint2.fromXml(
			ChildLookup.getOnlyChild(resp, "point"));
		entity.setPoint(point);
				
		return entity;
	}	
	
	private static final int SERIAL_ID = 56;
	private static final int SERIAL_VERSION = 1;
	
	private String name;
	private Address2 address;
	private GeoPoint2 point;
	private BoundingBox2 box;
	
	public Address2 getAddress() {
		return address;
	}
	
	public void setName(String name) {
		this.name = name;
	}	

	public void setBox(BoundingBox2 box) {
		this.box = box;
	}

	public void setPoint(GeoPoint2 point) {
		this.point = point;
	}
	
	public void setAddress(Address2 address) {
		this.address = address;
	}
	
	public BoundingBox2 getBox() {
		return box;
	}
	
	public String getName() {
		return name;
	}	
	
	public GeoPoint2 getPoint() {
		return point;
	}
	
    public ElementWrapper toRequestElement() {
		// Only non-null parts are written, so a record with nothing set gives a bare location
		// element. The name goes in as an attribute, while the other parts are added as child
		// elements.
		ElementWrapper entity = new ElementWrapper("location");
		
		if (address != null) {
			entity.addChild(address.toElement());
		}
		
		if (box != null) {
			entity.addChild(box.toElement());
		}
		
		if (name != null) {
			StringAttributes.setString(entity, "name", name);
		}
		
		if (point != null) {
			entity.addChild(point.toElement());
		}		
		
		return entity;
	}
    
	public String toXmlString() {		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("<location attribute=\"false\">");
		// The name element is always written, and is empty when the name is null.
		buffer.append("<name attribute=\"true\" type=\"string\">");
		if (name != null) {
			buffer.append(escapeXml(name));
		} else {
			buffer.append("");
		}
		buffer.append("</name>");

		// Address, box and point supply their own XML and are appended in that order, without
		// further escaping here.
		if (address != null) {
			buffer.append(address.toXmlString());
		}
		
		if (box != null) {
			buffer.append(box.toXmlString());
		}
		
		if (point != null) {
			buffer.append(point.toXmlString());
		}
		
		buffer.append("</location>");
		
		return buffer.toString();
	}

	// replaces the characters that would break the XML markup
	private static String escapeXml(String text) {
		// Replaces &, <, > and " with their entity forms and copies all other characters as they
		// are; for example, a<b & c becomes a&lt;b &amp; c.
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			switch (ch) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				default: escaped.append(ch);
			}
		}
		return escaped.toString();
	}
}
