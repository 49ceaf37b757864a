/*
 * Holds the analytics data for one place and converts it both ways. fromResponse fills the fields
 * from a response Node: the boolean flags come from whether named child elements exist, the two
 * numbers are set only when their attributes exist, and the cookies come from single child
 * elements. toXmlElement and toXmlString write the same data back out, as an ElementWrapper tree
 * or as hand-built XML text.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.StringAttributes;

public class AnalyticsEventPlace
{
    private static final int FORMAT_VERSION = 6;
    private static final int TYPE_CODE = 15;

    /**
     * A null node gives null rather than an empty object. Each cookie parser receives the result
     * of getOnlyChild, so how a missing child is handled depends on that parser.
     */
    public static AnalyticsEventPlace fromResponse(final Node n)
    {
        if(n == null)
        {
            return null;
        } else
        {
            final AnalyticsEventPlace result = new AnalyticsEventPlace();
            result.setEnhancedPoi(ChildLookup.hasChild(n, "enhanced-poi"));
            result.setGoldenCookie(GoldenCookie.parse(ChildLookup.getOnlyChild(n, "golden-cookie")));
            result.setGpsBased(ChildLookup.hasChild(n, "gps-based"));
            result.setId(StringAttributes.getStringOrEmpty(n, "id"));
            // index and searchQueryEventId stay null when their attributes are absent, so null
            // means the attribute was not sent and is not the same as zero.
            if(n.hasAttribute("index"))
                result.setIndex(new Integer(IntAttributes.getInt(n, "index")));
            result.setOrigin(StringAttributes.getStringOrEmpty(n, "origin"));
            result.setPlaceEventCookie(PlaceEventCookie.fromElement(ChildLookup.getOnlyChild(n, "place-event-cookie")));
            result.setPoiAttributeCookie(PoiAttributeCookie.fromXml(ChildLookup.getOnlyChild(n, "poi-attribute-cookie")));
            result.setPremiumPlacement(ChildLookup.hasChild(n, "premium-placement"));
            if(n.hasAttribute("search-query-event-id"))
                result.setSearchQueryEventId(new Integer(IntAttributes.getInt(n, "search-query-event-id")));
            return result;
        }
    }

    public void setIndex(final Integer _index)
    {
        index = _index;
    }

    public void setId(final String _id)
    {
        id = _id;
    }

    public void setPoiAttributeCookie(final PoiAttributeCookie _poiAttributeCookie)
    {
        poiAttributeCookie = _poiAttributeCookie;
    }

    public void setGoldenCookie(final GoldenCookie _goldenCookie)
    {
        goldenCookie = _goldenCookie;
    }

    public void setPlaceEventCookie(final PlaceEventCookie _placeEventCookie)
    {
        placeEventCookie = _placeEventCookie;
    }

    public void setEnhancedPoi(final boolean _enhancedPoi)
    {
        enhancedPoi = _enhancedPoi;
    }

    public boolean isEnhancedPoi()
    {
        return enhancedPoi;
    }

    public GoldenCookie getGoldenCookie()
    {
        return goldenCookie;
    }

    public void setSearchQueryEventId(final Integer _searchQueryEventId)
    {
        searchQueryEventId = _searchQueryEventId;
    }

    public void setOrigin(final String _origin)
    {
        origin = _origin;
    }

    public void setGpsBased(final boolean _gpsBased)
    {
        gpsBased = _gpsBased;
    }

    public boolean isGpsBased()
    {
        return gpsBased;
    }

    public void setPremiumPlacement(final boolean _premiumPlacement)
    {
        premiumPlacement = _premiumPlacement;
    }

    public String getId()
    {
        return id;
    }

    public Integer getIndex()
    {
        return index;
    }

    public String getOrigin()
    {
        return origin;
    }

    public PlaceEventCookie getPlaceEventCookie()
    {
        return placeEventCookie;
    }

    public PoiAttributeCookie getPoiAttributeCookie()
    {
        return poiAttributeCookie;
    }

    public boolean isPremiumPlacement()
    {
        return premiumPlacement;
    }

    public Integer getSearchQueryEventId()
    {
        return searchQueryEventId;
    }

    /**
     * Only set values are written: null fields and false flags are left out. Each true flag
     * becomes an empty child, created with e as its parent, and the reference is not kept.
     */
    public ElementWrapper toXmlElement()
    {
        final ElementWrapper e = new ElementWrapper("analytics-event-place");
        if(enhancedPoi)
        {
            new ElementWrapper("enhanced-poi", e);
        }
        if(goldenCookie != null)
            e.addChild(goldenCookie.toTuple());
        if(gpsBased)
        {
            new ElementWrapper("gps-based", e);
        }
        if(id != null)
            StringAttributes.setString(e, "id", id);
        if(index != null)
            IntAttributes.setInt(e, "index", index.intValue());
        if(origin != null)
            StringAttributes.setString(e, "origin", origin);
        if(placeEventCookie != null)
            e.addChild(placeEventCookie.toElement());
        if(poiAttributeCookie != null)
            e.addChild(poiAttributeCookie.toElement());
        if(premiumPlacement)
        {
            new ElementWrapper("premium-placement", e);
        }
        if(searchQueryEventId != null)
            IntAttributes.setInt(e, "search-query-event-id", searchQueryEventId.intValue());
        return e;
    }

    /**
     * Unlike toXmlElement, id and origin are always written here, as empty elements when null. The
     * cookies come last, after the simple values. For example, with only id "a" set the result is
     * <analytics-event-place attribute="false"><id attribute="true" type="string">a</id><origin
     * attribute="true" type="string"></origin></analytics-event-place>.
     */
    public String toXmlString()
    {
        final StringBuffer s = new StringBuffer();
        s.append("<analytics-event-place attribute=\"false\">");
        if(enhancedPoi)
        {
            s.append("<enhanced-poi attribute=\"false\">");
            s.append("</enhanced-poi>");
        }
        if(gpsBased)
        {
            s.append("<gps-based attribute=\"false\">");
            s.append("</gps-based>");
        }
        if(id != null)
        {
            s.append("<id attribute=\"true\" type=\"string\">");
            s.append(id);
        } else
        {
            s.append("<id attribute=\"true\" type=\"string\">");
            s.append("");
        }
        s.append("</id>");
        // index is written only when set. An empty element would read as a value that is present
        // but unparseable, unlike id and origin.
        if(index != null)
        {
            s.append("<index attribute=\"true\" type=\"int32\">");
            s.append(index.intValue());
            s.append("</index>");
        }
        if(origin != null)
        {
            s.append("<origin attribute=\"true\" type=\"string\">");
            s.append(origin);
        } else
        {
            s.append("<origin attribute=\"true\" type=\"string\">");
            s.append("");
        }
        s.append("</origin>");
        if(premiumPlacement)
        {
            s.append("<premium-placement attribute=\"false\">");
            s.append("</premium-placement>");
        }
        if(searchQueryEventId != null)
        {
            s.append("<search-query-event-id attribute=\"true\" type=\"int32\">");
            s.append(searchQueryEventId.intValue());
            s.append("</search-query-event-id>");
        }
        if(goldenCookie != null)
            s.append(goldenCookie.toXml());
        if(placeEventCookie != null)
            s.append(placeEventCookie.toXmlString());
        if(poiAttributeCookie != null)
            s.append(poiAttributeCookie.toXmlString());
        s.append("</analytics-event-place>");
        return s.toString();
    }

    /**
     * Each of the three boolean flags is false by default. A false flag means the matching child
     * element is absent when reading, and it is not written out.
     */
    private boolean enhancedPoi;
    private GoldenCookie goldenCookie;
    private boolean gpsBased;
    private String id;
    /**
     * Boxed so that null can mean the attribute is absent. The getter returns that null as is.
     */
    private Integer index;
    private String origin;
    private PlaceEventCookie placeEventCookie;
    private PoiAttributeCookie poiAttributeCookie;
    private boolean premiumPlacement;
    private Integer searchQueryEventId;
}
