/*
 * Converts between decoded location nodes and Location2 objects. A node is parsed into address,
 * point, name and an optional box, then toLocation copies those into a new Location2.
 * parseLocation wraps that result with an accuracy, an incomplete flag and extension pairs in a
 * LocationSet. The reverse path, buildElement, writes a Location2 back out as a location element
 * with a name attribute and address and point children.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.AddressLines;
import com.jalnetec.nb.data.BoundingBox2;
import com.jalnetec.nb.data.CompactAddressList;
import com.jalnetec.nb.data.GeoPoint;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.LocationSet;
import com.jalnetec.nb.data.PairGroup;

import java.util.Enumeration;

public class PlaceLocation
{

    public Address2 address;
    public GeoPoint point;
    public String name;

    private Location2 location;
    private BoundingBox2 box;

    /**
     * Fills address, point, name and box and leaves location null; box stays null when the node
     * has no box child.
     */
    public PlaceLocation(Node node)
    {
        this.address = new Address2(ChildLookup.getOnlyChild(node, "address"));

        this.point = new GeoPoint(ChildLookup.getOnlyChild(node, "point"));

        this.name = StringAttributes.getStringOrEmpty(node, "name");

        if (ChildLookup.hasChild(node, "box"))
        {
            box = new BoundingBox2(ChildLookup.getOnlyChild(node, "box"));
        }
    }

    /**
     * Sets only location; address, point and name stay null, so toLocation, which dereferences
     * address and point, needs an instance built by the node constructor instead.
     */
    public PlaceLocation(Location2 location)
    {
        this.location = location;
    }

    /**
     * Location stays null when getOnlyChild finds no location child; incomplete is true whenever
     * an incomplete child exists, whatever its content.
     */
    public static LocationSet parseLocation(Node node)
    {
        Location2 location = null;
        Node locationNode = ChildLookup.getOnlyChild(node, "location");
        if (locationNode != null)
        {
            PlaceLocation p = new PlaceLocation(locationNode);
            if (p != null)
            {
                location = p.toLocation();
            }
        }
        boolean incomplete = ChildLookup.hasChild(node, "incomplete");
        byte accuracy = LocationSet.UNKNOWN_ACCURACY;
        if (node.hasAttribute("accuracy"))
        {
            // The cast keeps only the low 8 bits, so an accuracy of 300 becomes 44 and 200 becomes
            // -56; without the attribute the UNKNOWN_ACCURACY default is kept.
            accuracy = (byte) (LittleEndianLongAttributes.getLittleEndianLong(
                            node, "accuracy"));
        }
        LocationSet locSet = new LocationSet(location, accuracy, incomplete);
        // Each extapp-content child adds one pair group to the set, in document order.
        Enumeration e = node.getChildrenNamed("extapp-content");
        while (e.hasMoreElements())
        {
            Node contentNode = (Node) e.nextElement();
            PairGroup pairs = SearchXmlCodec.parseNamedPairList(contentNode);
            locSet.addEntry(pairs);
        }
        return locSet;
    }

    public static ElementWrapper buildElement(Location2 location)
    {
        ElementWrapper el = new ElementWrapper("location");
        StringAttributes.setString(el, "name", location.getAreaName());
        el.addChild(new Address2(location).toElement());
        el
                        .addChild(new GeoPoint(location.getLatitude(), location
                                        .getLongitude()).toNode());
        return el;
    }

    public ElementWrapper toElement()
    {
        return buildElement(location);
    }

    /**
     * Type starts at 1 and becomes 2 when the cross street is non-empty or 3 when the airport is;
     * a location with both counts as 2 because the cross-street test runs first.
     */
    public Location2 toLocation()
    {
        Location2 location = new Location2();
        location.setType(1);
        if (address.crossStreet != null && address.crossStreet.length() > 0)
        {
            // intersection
            location.setType(2);
        }
        else if (address.airport != null && address.airport.length() > 0)
        {
            // airport
            location.setType(3);
        }
        location.setAreaName(name);
        // Set what we know
        location.setAddress(this.address.streetAddress);
        location.setStreet(this.address.street);
        location.setCrossStreet(this.address.crossStreet);
        location.setCity(this.address.city);
        location.setCounty(this.address.county);
        location.setState(this.address.state);
        location.setPostal(this.address.postalCode);
        location.setCountry(this.address.country);
        location.setAirport(this.address.airport);
        // Detail lines and traffic lines are attached only when non-empty, so an address with no
        // lines leaves those address-record fields untouched.
        if (address.addressLines.size() > 0)
        {
            location.getAddressRecord().setDetails(new CompactAddressList(address.lineSeparator, address.addressLines));
        }
        if (address.extendedLines.size() > 0)
        {
            location.getAddressRecord().setTrafficInfo(new AddressLines(address.extendedLines));
        }
        location.updateLatLon(this.point.latitude, this.point.longitude);
        location.setCallback(box);
        return location;
    }

}
