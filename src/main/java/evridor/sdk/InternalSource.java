/*
 * Stands for an internal-source element, which has no attributes. parse returns an instance for
 * any non-null Node and null otherwise, and both the element and the XML forms are a bare
 * internal-source tag.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

public class InternalSource {
	// Internal Source has no attributes.
	public static InternalSource parse(Node node) {

		InternalSource source = null;
		if (node != null) {
			source = new InternalSource();
		}
		return source;
	}

	public ElementWrapper createSourceElement() {
		return new ElementWrapper("internal-source");
	}
	 
	private static final int MIN_SOURCE_COUNT = 0;
	private static final int MAX_SOURCE_COUNT = 50;

	public String toXmlString() {
		return new StringBuffer()
		.append("<internal-source attribute=\"false\">")
		.append("</internal-source>").toString();
	}

}
