/*
 * Holds an ordered list of map tile sources built from a node's maptile-source children, and
 * renders it back as a maptile-source-reply string.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;

import java.util.Enumeration;
import java.util.Vector;

public class MapTileSourceList {
	private static final int MAX_SOURCES = 62;
	private static final int DEFAULT_SOURCE_ID = 0;
	private Vector sources = new Vector();

	/**
	 * A null node gives null, and a node with no maptile-source children gives an empty list;
	 * sources keep document order.
	 */
	public static MapTileSourceList fromXml(Node node) {
		if (node == null) {
			return null;
		}

		MapTileSourceList mtsl = new MapTileSourceList();
		Enumeration e = node.getChildrenNamed("maptile-source");

		while (e.hasMoreElements()) {
			Node n = (Node) e.nextElement();
			mtsl.addSource(MapTileSource.parse(n));
		}

		return mtsl;
	}

	/**
	 * @return Returns the sources.
	 */
	public Vector getSources() {
		// Returns the backing vector itself, so changes made through it alter this list.
		return sources;
	}

	/**
	 * @param source The source to add.
	 */
	public void addSource(MapTileSource source) {
		sources.addElement(source);
	}

	/**
	 * Gets xml string representation of this object
	 */
	public String toXmlString() {
		StringBuffer xml = new StringBuffer();

		xml.append("<maptile-source-reply attribute=\"false\">");

		for (int i = 0; i < sources.size(); i++) {
			xml.append(((MapTileSource) sources.elementAt(i)).toXml());
		}

		xml.append("</maptile-source-reply>");

		return xml.toString();
	}
}
