/*
 * Converts a metadata node with category, name, route-state and timestamp attributes to this class
 * and back. parse reads the three strings, and it reads the timestamp only when that attribute
 * exists, leaving it null otherwise. toElement rebuilds a node from the non-null fields, and toXml
 * writes the same fields as an XML string.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.LongAttributes;
import com.jalnetec.binary2.StringAttributes;

public class ItemMetadata {
	
	private static final int FLAG_MASK = 63;
	private static final int BIT_MASK = 15;

	
	/**
	 * A null node gives null rather than an empty object.
	 */
	public static ItemMetadata parse(Node node) {
		if (node == null) {
			return null;
		}
		
		ItemMetadata item = new ItemMetadata();
		
		item.setCategory(StringAttributes.getStringOrEmpty(node, "category"));
		item.setName(StringAttributes.getStringOrEmpty(node, "name"));
		item.setRouteState(StringAttributes.getStringOrEmpty(node, "route-state"));
		
		// A missing timestamp attribute leaves timestamp null, and toElement and toXml both treat
		// null as absent.
		if (node.hasAttribute("timestamp")) {
			item.setTimestamp(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "timestamp")));
		}
		
		return item;
	}
	
	private String category;
	private String name;
	private String routeState;
	private Long timestamp;
	public String getCategory() {
	
		return category;
	}
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getName() {
	
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRouteState() {
	
		return routeState;
	}
	public void setRouteState(String routeState) {
		this.routeState = routeState;
	}
	public Long getTimestamp() {
	
		return timestamp;
	}
	
	
	/**
	 * Each attribute is written only when its field is non-null, so an object with every field
	 * null yields a bare metadata element.
	 */
	public ElementWrapper toElement() {
		ElementWrapper element = new ElementWrapper("metadata");
		
		if (category != null) {
			StringAttributes.setString(element, "category", category);
		}
		if (name != null) {
			StringAttributes.setString(element, "name", name);
		}
		if (routeState != null) {
			StringAttributes.setString(element, "route-state", routeState);
		}
		if (timestamp != null) {
			LongAttributes.setLong(element, "timestamp", timestamp.longValue());
		}
		return element;
	}

	/**
	 * Unlike toElement, this always writes a tag for each of the three string fields, empty when
	 * the field is null, and writes timestamp only when it is set. For example, category "food"
	 * with the other fields null gives <metadata attribute="false"><category attribute="true"
	 * type="string">food</category><name attribute="true" type="string"></name><route-state
	 * attribute="true" type="string"></route-state></metadata>.
	 */
	public String toXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<metadata attribute=\"false\">");
		
				// category
		if (category != null) {
			sb.append("<category attribute=\"true\" type=\"string\">");
			sb.append(category);
		} else {
			sb.append("<category attribute=\"true\" type=\"string\">");
			sb.append("");
		}
		sb.append("</category>");
		
		// name
		if (name != null) {
			sb.append("<name attribute=\"true\" type=\"string\">");
			sb.append(name);
		} else {
			sb.append("<name attribute=\"true\" type=\"string\">");
			sb.append("");
		}
		sb.append("</name>");
		
		// route-state
		if (routeState != null) {
			sb.append("<route-state attribute=\"true\" type=\"string\">");
			sb.append(routeState);
		} else {
			sb.append("<route-state attribute=\"true\" type=\"string\">");
			sb.append("");
		}
		sb.append("</route-state>");
		
		// timestamp
		if (timestamp != null) {
			sb.append("<timestamp attribute=\"true\" type=\"uint64\">");
			sb.append(timestamp.longValue());
			sb.append("</timestamp>");
		}
		
		
		
		return sb.append("</metadata>").toString();
	}
}
