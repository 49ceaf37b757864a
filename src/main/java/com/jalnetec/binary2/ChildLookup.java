/*
 * Looks up children of a Node by name through getChildrenNamed, at three levels of strictness.
 * getOnlyChild allows none or one match, getRequiredChild demands exactly one, and hasChild only
 * checks that at least one exists.
 */
package com.jalnetec.binary2;

import com.jalnetec.binary.Node;
import com.jalnetec.binary.RequiredChildNotFoundException;

import java.util.Enumeration;

public class ChildLookup {
	public static Node getOnlyChild(Node container, String childName) {
		Enumeration children = container.getChildrenNamed(childName);
		Node ret = null;
		while (children.hasMoreElements()) {
			Node child = (Node) children.nextElement();
			// A second match is rejected at once, before the rest of the enumeration is read.
			if (ret != null) {
				throw new IllegalArgumentException("more than one child called "
						+ childName);
			}
			ret = child;
		}
		// Null when no child has that name.
		return ret;
	}
	
	public static Node getRequiredChild(Node m, String childName) {
		Node ret = getOnlyChild(m, childName);
		if (ret == null) {
			throw new RequiredChildNotFoundException(childName);
		}
		return ret;
	}
	
	public static boolean hasChild(Node m, String childName) {
		return firstChild(m, childName) != null;
	}
         
	private static Node firstChild(Node container, String childName) {
		Enumeration e = container.getChildrenNamed(childName);
		if (e.hasMoreElements()) {
			return (Node) e.nextElement();
		}
		return null;
	}
}
