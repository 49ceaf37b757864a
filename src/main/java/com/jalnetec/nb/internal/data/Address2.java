/*
 * Holds one address, filled either from a binary "address" node or from a Location2, and can write
 * itself back out as an "address" element. The node constructor copies flat attributes and then,
 * when present, the optional compact-address and extended-address children. These children fill
 * the separator and the two line vectors. The Location2 constructor sets only the flat fields and
 * works out the type itself. toElement writes back the ten flat fields but no lines or separator,
 * so those are lost if the element is read back in.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.Location2;

import java.util.Enumeration;
import java.util.Vector;

import evridor.sdk.StringUtil2;

public class Address2 {

	public static final String TYPE_STREET = "street";
	
	public static final String TYPE_INTERSECT = "intersect";
	
	public static final String TYPE_AIRPORT = "airport";
	
	public String type;
	
	public String streetAddress;

	public String street;

	public String crossStreet;

	public String city;

	public String state;

	public String postalCode;

	public String country;

	public String airport;
	
	public String county;

	/**
	 * Stays empty unless the compact address has a line-separator child.
	 */
	public String lineSeparator = "";

	/**
	 * Text of each compact address-line, in the order the node lists them; stays empty when there
	 * is no compact-address child or when built from a Location2.
	 */
	public Vector addressLines = new Vector(1);

	/**
	 * Text of each extended address-line, filled the same way as addressLines but from the
	 * extended-address child.
	 */
	public Vector extendedLines = new Vector(1);

	public Address2(Node root) {
		type = StringAttributes.getStringOrEmpty(root, "type");
		
		streetAddress = StringAttributes.getStringOrEmpty(root, "sa");

		street = StringAttributes.getStringOrEmpty(root, "str");

		crossStreet = StringAttributes.getStringOrEmpty(root, "xstr");

		city = StringAttributes.getStringOrEmpty(root, "city");

		county = StringAttributes.getStringOrEmpty(root, "county");
		
		state = StringAttributes.getStringOrEmpty(root, "state");

		postalCode = StringAttributes.getStringOrEmpty(root, "postal");

		country = StringAttributes.getStringOrEmpty(root, "country");
		
		airport = StringAttributes.getStringOrEmpty(root, "airport");
		
		// Both children are optional; getOnlyChild gives null when one is absent, and the parse
		// step is then skipped.
		Node compactAddress = ChildLookup.getOnlyChild(root, "compact-address");

		if (compactAddress != null) {
			parseCompactAddress(compactAddress);
		}

		Node extendedAddress = ChildLookup.getOnlyChild(root, "extended-address");

		if (extendedAddress != null) {
			parseExtendedAddress(extendedAddress);
		}
	}
	
	/**
	 * The type comes only from the location type and the cross street, for example type 1 with
	 * cross street "Main" gives intersect, and type 1 with a null or empty cross street gives
	 * street. Every null getter value becomes an empty string through nullToEmpty.
	 */
	public Address2(Location2 loc) {
		// location type 3 is an airport
		type = loc.getType()==3?TYPE_AIRPORT:(loc.getCrossStreet()==null||loc.getCrossStreet().equals("")?TYPE_STREET:TYPE_INTERSECT);
		
		streetAddress = StringUtil2.nullToEmpty(loc.getAddress());

		street = StringUtil2.nullToEmpty(loc.getStreet());

		crossStreet = StringUtil2.nullToEmpty(loc.getCrossStreet());

		city = StringUtil2.nullToEmpty(loc.getCity());

		county = StringUtil2.nullToEmpty(loc.getCounty());
		
		state = StringUtil2.nullToEmpty(loc.getState());

		postalCode = StringUtil2.nullToEmpty(loc.getPostalCode());

		country = StringUtil2.nullToEmpty(loc.getCountry());
		
		airport = StringUtil2.nullToEmpty(loc.getAirport());
		
	}


	/**
	 * Appends the text attribute of each address-line child to extendedLines, skipping null
	 * entries; repeated calls would add duplicates.
	 */
	private void parseExtendedAddress(Node e) {
		String ext;
		Enumeration lines = e.getChildrenNamed("address-line");

		while (lines.hasMoreElements()) {
			Node ele = (Node) lines.nextElement();
			if (ele != null) {
				ext = StringAttributes.getString(ele, "text");
				this.extendedLines.addElement(ext);
			}
		}
	}

	private void parseCompactAddress(Node compactAddress) {
		Node ls;
		String addr;

		ls = ChildLookup.getOnlyChild(compactAddress, "line-separator");
		// Without this child the separator keeps its empty default.
		if (ls != null) {
			this.lineSeparator = StringAttributes.getStringOrEmpty(ls,
					"separator");
		}

		Enumeration lines = compactAddress.getChildrenNamed("address-line");
		while (lines.hasMoreElements()) {
			Node e = (Node) lines.nextElement();
			if (e != null) {
				addr = StringAttributes.getString(e, "text");
				this.addressLines.addElement(addr);
			}
		}
	}

	/**
	 * Only the flat string fields are written, under the same attribute names the node constructor
	 * reads.
	 */
	public ElementWrapper toElement(){
		ElementWrapper e;
		e=new ElementWrapper("address");
		
		StringAttributes.setString(e, "type", type);
		StringAttributes.setString(e, "sa", streetAddress);
		StringAttributes.setString(e, "xstr", crossStreet);
		StringAttributes.setString(e, "str", street);
		StringAttributes.setString(e, "city", city);
		StringAttributes.setString(e, "state", state);
		StringAttributes.setString(e, "postal", postalCode);
		StringAttributes.setString(e, "airport", airport);
		StringAttributes.setString(e, "county", county);
		StringAttributes.setString(e, "country", country);
		return e;
	}
}
