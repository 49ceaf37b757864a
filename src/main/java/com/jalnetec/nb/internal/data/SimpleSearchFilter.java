/*
 * Builds a search filter either from the "pair" children of a node or as an empty filter with a
 * given result style.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;

import java.util.Enumeration;
import java.util.Vector;

public class SimpleSearchFilter extends SearchFilter {

	public SimpleSearchFilter(Node root) {
		// A null root gives a filter with no pairs added; each pair's key and value attributes
		// become one Pair passed to addFilter.
		if (root != null) {
			Enumeration pairEnum = root.getChildrenNamed("pair");
			Node pairNode;
			String key;
			String value;
			while (pairEnum.hasMoreElements()) {
				pairNode = (Node) pairEnum.nextElement();
				key = StringAttributes.getString(pairNode, "key");
				value = StringAttributes.getString(pairNode, "value");
				addFilter(new Pair(key, value));
			}
		}
	}

	public SimpleSearchFilter(String resultStyle) {
		super();
		// Starts a fresh empty filter list for this style-only filter.
		searchFilters = new Vector();
		this.resultStyle = resultStyle;
	}
}
