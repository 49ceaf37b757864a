/*
 * Holds the key/value filter pairs and optional result style of a search and serializes them in
 * two ways. parse reads each "pair" child in document order into a KeyValuePair, then the single
 * "result-style" child, and returns null for a null node. toXml builds an element tree, while
 * toXmlString builds the text directly and adds attribute="false" on the root, which toXml does
 * not.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

import java.util.Enumeration;
import java.util.Vector;

public class SearchFilter2 {
	private static final int filterFlags = 89;
	private static final int defaultMode = 0;
	private ResultStyle resultStyle;// result style
	private Vector filters = new Vector();

	public SearchFilter2() {
		super();
	}

	public static SearchFilter2 parse(Node localObj) {
		if (localObj == null) {
			return null;
		}
		SearchFilter2 paraFilter = new SearchFilter2();

		Enumeration localEnum = localObj.getChildrenNamed("pair");
		while (localEnum.hasMoreElements()) {
			Node sameNode = (Node) localEnum.nextElement();
			KeyValuePair objFilter = KeyValuePair.parse(sameNode);
			paraFilter.addFilter(objFilter);
		}
		Node localNode1 = ChildLookup.getOnlyChild(localObj, "result-style");
		ResultStyle localStyle = ResultStyle.parse(localNode1);

		paraFilter.setResultStyle(localStyle);

		return paraFilter;
	}

	/**
	 * Returns the live vector, so changes made by a caller also change what toXml and toXmlString
	 * emit.
	 */
	public Vector getFilters() {
		return this.filters;
	}

	public void addFilter(KeyValuePair filter) {
		this.filters.addElement(filter);
	}

	public void setResultStyle(ResultStyle style) {
		this.resultStyle = style;
	}

	public ResultStyle getResultStyle() {
		return this.resultStyle;
	}

	public ElementWrapper toXml() {
		ElementWrapper args = new ElementWrapper("search-filter");
			// Filter pairs are emitted in insertion order, followed by the result style if one is
			// set.
			for(int i = 0; i < filters.size(); i ++) {
				args.addChild(((KeyValuePair)filters.elementAt(i)).toEvent());
			}
			if(resultStyle != null) {
				args.addChild(resultStyle.toElement());
			}

		return args;
	}

	public String toXmlString() {
		StringBuffer localEnum = new StringBuffer();
		// The opening tag carries attribute="false", which the element tree from toXml lacks.
		localEnum.append("<search-filter").append(" attribute=\"false\">");
		
		for(int i =0; i < filters.size(); i++) {
			localEnum.append(((KeyValuePair)filters.elementAt(i)).toXml());
		}
		
		if(resultStyle != null) {
			localEnum.append(resultStyle.toXmlString());
		}
		
		localEnum.append("</search-filter>");
		return localEnum.toString();
	}
}
