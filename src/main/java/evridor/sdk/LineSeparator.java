package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class LineSeparator {

	public LineSeparator() {
	}

	private static final int VERSION = 1;

	private static final int HASH_PRIME = 53;

	/**
	 * separator
	 */
	private String separator;

	/**
	 * create a Node wrapper containing all attributes of this LineSeparator
	 */
	public ElementWrapper toElement() {
		// The separator attribute is left out when it is null. Reading the element back through
		// fromElement then gives an empty string.
		ElementWrapper node = new ElementWrapper("line-separator");

		if(separator != null) {
			StringAttributes.setString(node, "separator", separator);
		}

		return node;
	}

	/**
	 * create an LineSeparator from an Element wrapper
	 *
	 * @return null if node is null
	 */
	public static LineSeparator fromElement(Node node) {
		LineSeparator result = null;
		if(node != null) {
			result = new LineSeparator();

			// A missing separator attribute becomes the empty string, not null.
			result.setSeparator(StringAttributes.getStringOrEmpty(node, "separator"));
		}
		return result;
	}

	/**
	 * Creates an XML representation of this LineSeparator object. Example:
	 * <pre>
	 * <line-separator attribute="false">
	 *   <separator attribute="true" type="string">&nbsp;</separator>
	 *</line-separator>
	 * </pre>
	 *
	 * @return the XML encoded string representation of the object
	 */
	public String toXmlString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("<line-separator attribute=\"false\">");
		// A null separator is written as an empty element, so the XML form cannot tell null from
		// empty.
		if(separator != null) {
			buffer.append("<separator attribute=\"true\" type=\"string\">").append(separator).append("</separator>");
		} else {
			buffer.append("<separator attribute=\"true\" type=\"string\">").append("").append("</separator>");
		}
		buffer.append("</line-separator>");

		return buffer.toString();
	}

	/**
	 * @return the separator
	 */
	public String getSeparator() {
		return separator;
	}

	/**
	 * @param separator the separator to set
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}

}
