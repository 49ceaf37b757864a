/*
 * Builds a list of RoadElement objects, one for each child of the root whose name begins with
 * "road-". Once all are collected, the list is sorted with HeapSorter.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.data.RoadElement;

import java.util.Enumeration;
import java.util.Vector;

import evridor.sdk.HeapSorter;

public class RoadList {
	public Vector roads;

	public RoadList(Node root) {
		roads = new Vector();
		Node roadNode;
		Enumeration children;

		// collect every child whose name starts with "road-"
		for (children = ((Node) root).getChildren(); children
				.hasMoreElements();) {
			roadNode = (Node) children.nextElement();

			if (roadNode.getName().startsWith("road-"))
				this.roads.addElement(new RoadElement(roadNode));
		}

		// The result is not assigned, so the final order depends on HeapSorter reordering roads
		// itself; a new default RoadElement is passed along with it.
		HeapSorter.sort(roads, new RoadElement());
	}
}
