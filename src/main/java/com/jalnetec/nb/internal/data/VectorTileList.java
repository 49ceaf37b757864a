/*
 * Builds MapTile objects from the "vector-tile" children of a node, skipping the first startIndex
 * tiles and keeping at most count of them.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.data.MapTile;

import java.util.Enumeration;
import java.util.Vector;

public class VectorTileList {
	public Vector tiles = new Vector();

	public VectorTileList(Node root, int startIndex, int count) {
		Enumeration mapTiles = root.getChildrenNamed("vector-tile");
		int index = 0;
		int found = 0;
		while (mapTiles.hasMoreElements()) {
			// For example, startIndex 2 and count 3 over ten tiles keep the tiles at positions 2,
			// 3 and 4. A count of 0 keeps none, and running out of children just stops early.
			if (index < startIndex) {
				// skip tiles before the requested start
				mapTiles.nextElement();
				index++;
				continue;
			}
			if (found >= count)
				return;

			tiles.addElement(new MapTile((Node) mapTiles.nextElement()));
			index++;
			found++;
		}
	}
}
