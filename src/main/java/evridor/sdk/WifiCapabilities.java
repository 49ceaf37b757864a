/*
 * Holds an ordered list of KeyValuePair entries. parse fills it from every child named "pair", and
 * toDataObject and toXml emit the pairs in that same order.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

public class WifiCapabilities  {
	private static final int ELEMENT_ID = 112;
	private static final int ELEMENT_FLAGS = 0;

 
	private java.util.Vector pairs;
	
	public WifiCapabilities() {
		pairs = new java.util.Vector();
	}
	
	/**
	 * A null node returns null, and a node with no "pair" children yields an instance with an
	 * empty list.
	 */
	public static WifiCapabilities parse(Node node) {
		if (node == null) {
			return null;
		}

		WifiCapabilities res = new WifiCapabilities();
		Node childNode = null;
		
		java.util.Enumeration children = node.getChildrenNamed("pair");
		while(children.hasMoreElements()) {
			childNode = (Node)children.nextElement();
			res.addPair(KeyValuePair.parse(childNode));
		}
		return res;
	}


	public java.util.Vector getPairs() {
		return pairs;
	}

	public void addPair(KeyValuePair pair) {
		pairs.addElement(pair);
	}



	public ElementWrapper toDataObject() {
		ElementWrapper res = new ElementWrapper("wifi-capabilities");
		
		for(int i = 0 ; i < pairs.size(); i++) {
			// Each pair contributes its own element through toEvent, and toXml uses each pair's
			// toXml.
			res.addChild( ((KeyValuePair)pairs.elementAt(i)).toEvent());
		}
		return res;
	}
	
	public String toXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<wifi-capabilities attribute=\"false\">");
		
		for(int i = 0 ; i < pairs.size(); i++) {
			sb.append(((KeyValuePair)pairs.elementAt(i)).toXml());
		}
	    
		sb.append("</wifi-capabilities>");
		
		return sb.toString();
	}

}
