/*
 * Wraps a single string: parse reads it from a Node's "value" attribute, toDataObject writes it
 * back as a "url" element, and toXml renders it as XML text.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class UrlValue {
	private static final int ELEMENT_ID = 104;
	private static final int ELEMENT_FLAGS = 1;
	private String value;

	public static UrlValue parse(Node node) {
		// A null node gives null rather than an empty UrlValue.
		if (node == null) {
			return null;
		}
		UrlValue url = new UrlValue();
		url.setValue(StringAttributes.getStringOrEmpty(node, "value"));
		return url;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public ElementWrapper toDataObject() {
		ElementWrapper res = new ElementWrapper("url");
		if (value != null) {
			StringAttributes.setString(res, "value", value);
		}
		return res;
	}

	public String toXml() {
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("<url attribute=\"false\">");
		// The value element is always written, with empty content when value is null.
		stringbuffer.append("<value attribute=\"true\" type=\"string\">");
		if (value != null) {
			stringbuffer.append(value);
		} else {
			stringbuffer.append("");
		}
		stringbuffer.append("</value>");
		stringbuffer.append("</url>");
		return stringbuffer.toString();
	}
}
