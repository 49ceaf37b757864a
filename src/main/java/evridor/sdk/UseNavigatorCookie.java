/*
 * Pairs a place with a route style. They are parsed from single child elements of a response node
 * and written back under "use-navigator", as an element or as XML text, with null parts left out.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public class UseNavigatorCookie
{
    private static final int VERSION = 0;
    private static final int TYPE_CODE = 106;

    /**
     * A null node gives null. The parsers receive the result of getOnlyChild for "place" and
     * "route-style".
     */
    public static UseNavigatorCookie fromResponse(final Node n)
    {
        if(n == null)
        {
            return null;
        } else
        {
            final UseNavigatorCookie result = new UseNavigatorCookie();
            result.setPlace(PlaceInfo.fromXml(ChildLookup.getOnlyChild(n, "place")));
            result.setRouteStyle(RouteStyle.parse(ChildLookup.getOnlyChild(n, "route-style")));
            return result;
        }
    }

    public PlaceInfo getPlace()
    {
        return place;
    }

    public void setRouteStyle(final RouteStyle _routeStyle)
    {
        routeStyle = _routeStyle;
    }

    public void setPlace(final PlaceInfo _place)
    {
        place = _place;
    }

    public RouteStyle getRouteStyle()
    {
        return routeStyle;
    }

    /**
     * Adds the place first and then the route style, leaving out either one when it is null.
     */
    public ElementWrapper toXmlElement()
    {
        final ElementWrapper e = new ElementWrapper("use-navigator");
        if(place != null)
            e.addChild(place.toElement());
        if(routeStyle != null)
            e.addChild(routeStyle.toElement());
        return e;
    }

    /**
     * Builds the same content as text, using each part's own string form, in the same
     * place-then-style order as toXmlElement.
     */
    public String toXmlString()
    {
        final StringBuffer s = new StringBuffer();
        s.append("<use-navigator attribute=\"false\">");
        if(place != null)
            s.append(place.toXmlString());
        if(routeStyle != null)
            s.append(routeStyle.toXml());
        s.append("</use-navigator>");
        return s.toString();
    }

    private PlaceInfo place;
    private RouteStyle routeStyle;
}
