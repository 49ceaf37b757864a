package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An extended address made up of address lines.
 */

public class ExtendedAddress {

	private static final int MAX_LINES = 35;
	private static final int MIN_LINES = 0;
	private Vector /*<AddressLine>*/ addressLines = new Vector();
	
	/**
	 * Returns null only for a null node. A node with no address-line children gives an empty
	 * address. Lines keep document order.
	 */
	public static ExtendedAddress fromXml(Node node)
	{
		if (node == null)
		{
			return null;
		}
		ExtendedAddress extendedAddress = new ExtendedAddress();
		Enumeration e = node.getChildrenNamed("address-line");
		while( e.hasMoreElements() )
		{
			Node n = (Node) e.nextElement();
			extendedAddress.addAddressLine(AddressLine.parse(n));
		}
		return extendedAddress;
	}
	
	/**
	 * Returns the list of address lines
	 * @return the list of address lines
	 */
	public Vector /*<AddressLine>*/ getAddressLines()
	{
		// Returns the live vector, so changes made through it appear in both XML forms.
		return addressLines;
	}
	
	/**
	 * Adds a new address line
	 * @param addressLine address line to be added
	 */
	public void addAddressLine(AddressLine addressLine)
	{
		addressLines.addElement(addressLine);
	}

	/**
	 * Interface to support XML encoding
	 * @return the XML element of the extended address
	 */
	public ElementWrapper toXmlElement()
	{		
		ElementWrapper element = new ElementWrapper("extended-address");
		for(int i=0;i<addressLines.size();i++)
		{
			element.addChild(((AddressLine)addressLines.elementAt(i)).toElement());
		}
		
		return element;
	}

		
	/**
	 * Interface to support XML encoding
	 * @return the XML format string of the extended address
	 */
	public String toXmlString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<extended-address");
		buffer.append(" ");
		// The string form always carries attribute="false", while toXmlElement adds no such
		// attribute.
		buffer.append("attribute" + "=\"" + "false" + "\"");
		buffer.append(">");
		
		for(int i=0;i<addressLines.size();i++)
		{
			buffer.append(((AddressLine)addressLines.elementAt(i)).toXmlString());
		}
		
		buffer.append("</extended-address>");
		return buffer.toString();
	}
}
