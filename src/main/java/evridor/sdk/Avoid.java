/*
 * Holds one restriction string and converts it three ways: toElement builds an "avoid" element,
 * parse rebuilds an Avoid from a node, and toXmlString writes the XML text by hand. The value
 * stays null until it is set or parsed.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

/**
 *  A restriction to avoid.
 */
public class Avoid {

	private static final int typeId = 13;
	private static final int version = 1;
	
	private String value;
	
	/**
     * Constructor
     */
	public Avoid() {
		
	}
	
	/**
	 * Get restriction filter
	 * 
	 * @return A string representing this restriction
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Set restriction filter
	 * 
	 * @param value The restriction to be set
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	public ElementWrapper toElement() {
		ElementWrapper restriction = new ElementWrapper("avoid");
		// A null value adds no "value" attribute, so the element holds only its name.
		if(value != null) StringAttributes.setString(restriction, "value", value);
		return restriction;
	}

	public static Avoid parse(Node node) {
		// A null node gives null rather than an Avoid with an unset value.
		if(node == null) return null;
		Avoid restriction = new Avoid();
		restriction.setValue(StringAttributes.getStringOrEmpty(node, "value"));
		return restriction;
	}
	
	public String toXmlString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<avoid").append(" attribute=").append("\"").append("false").append("\"").append(">");
		// A null value is written as an empty value element, so the output has exactly one value
		// child either way.
		if(value != null) buf.append("<value").append(" attribute=").append("\"").append("true").append("\"").append(" type=").append("\"").append("string").append("\"").append(">").append(value).append("</value>");
		else buf.append("<value").append(" attribute=").append("\"").append("true").append("\"").append(" type=").append("\"").append("string").append("\"").append(">").append("").append("</value>");
		buf.append("</avoid>");
		return buf.toString();
	}
}
