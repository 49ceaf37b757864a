/*
 * Translates search-related values between nodes and model objects: ranges, key/value pairs with
 * optional cookies, named pair groups, search filters and addresses. Parsing reads attributes off
 * a node into a new model object, and building creates ElementWrapper trees. EventXmlCodec also
 * uses parsePair and buildPairElement for event pairs and performance details.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.PairGroup;
import com.jalnetec.nb.data.Range;
import com.jalnetec.nb.search.SearchFilter;

import java.util.Enumeration;

import evridor.sdk.StringUtil2;
import evridor.sdk.KeyValuePair;
import evridor.sdk.PoiAttributeCookie;

public class SearchXmlCodec {
    /**
     * These strings serve as address type values, and the freeform and airport ones also as
     * attribute names in buildAddressElement.
     */
    private static final String AIRPORT_TYPE = "airport";
    private static final String FREEFORM_TYPE = "freeform";
    private static final String INTERSECT_TYPE = "intersect";
    private static final String PHONE_TYPE = "phone";
    private static final String STREET_TYPE = "street";

    /**
     * All three bounds are little-endian long attributes narrowed to int.
     */
    public static Range parseRange(Node range) {
        Range r = new Range();
        r.setStart((int) LittleEndianLongAttributes.getLittleEndianLong(range, "start"));
        r.setEnd((int) LittleEndianLongAttributes.getLittleEndianLong(range, "end"));
        r.setTotal((int) LittleEndianLongAttributes.getLittleEndianLong(range, "total"));
        return r;
    }

    /**
     * Key and value are read with getString, while section and type use getStringOrEmpty. A cookie
     * is attached only when getOnlyChild finds a poi-attribute-cookie child.
     */
    public static Pair parsePair(Node pair) {
        Pair p = new Pair(StringAttributes.getString(pair, "key"), StringAttributes.getString(pair, "value"));
        p.setSection(StringAttributes.getStringOrEmpty(pair, "section"));
        p.setType(StringAttributes.getStringOrEmpty(pair, "type"));
        Node cookieNode = ChildLookup.getOnlyChild(pair, "poi-attribute-cookie");
        if (cookieNode != null) {
            p.setPoiAttributeCookie(PoiAttributeCookie.fromXml(cookieNode));
        }
        return p;
    }

    /**
     * Pairs are added in document order under the group's name.
     */
    public static PairGroup parseNamedPairList(Node list) {
        PairGroup g = new PairGroup();
        g.setName(StringAttributes.getStringOrEmpty(list, "name"));
        Enumeration en = list.getChildrenNamed("pair");
        while (en.hasMoreElements()) {
            g.addPair(parsePair((Node) en.nextElement()));
        }
        return g;
    }

    public static ElementWrapper buildRangeElement(Range range) {
        ElementWrapper el = new ElementWrapper("sliceres");
        IntAttributes.setInt(el, "start", range.getStart());
        IntAttributes.setInt(el, "end", range.getEnd());
        IntAttributes.setInt(el, "total", range.getTotal());
        return el;
    }

    /**
     * Filter pairs come first in index order, and the result-style element is always the last
     * child.
     */
    public static ElementWrapper buildSearchFilterElement(SearchFilter filter) {
        int size = filter.getFilterCount();
        ElementWrapper sf = new ElementWrapper("search-filter");
        for (int i = 0; i < size; i++) {
            sf.addChild(buildPairElement(filter.getFilter(i)));
        }
        sf.addChild(buildResultStyleElement(filter.getResultStyle()));
        return sf;
    }

    public static ElementWrapper buildResultStyleElement(String resultStyle) {
        ElementWrapper el = new ElementWrapper("result-style");
        StringAttributes.setString(el, "key", resultStyle);
        return el;
    }

    public static ElementWrapper buildPairElement(Pair pair) {
        // Data type 0 is written as a plain key/value pair. Any other data type goes to
        // buildInterestElement and becomes a nested search filter instead of a pair.
        if (pair.getDataType() == 0) {
            ElementWrapper el = new ElementWrapper("pair");
            StringAttributes.setString(el, "key", pair.getKey());
            StringAttributes.setString(el, "value", pair.getValue());
            return el;
        }
        return buildInterestElement(pair);
    }

    /**
     * Builds a search-filter holding a name pair with the pair's data, a search-result-id pair of
     * the form type=value, and result style interest. For example, with value 42, data type 1
     * gives category=42, type 2 gives brand-id=42 and an unknown type gives =42.
     */
    private static ElementWrapper buildInterestElement(Pair pair) {
        String type;
        switch (pair.getDataType()) {
            case 1:
                type = "category";
                break;
            case 2:
                type = "brand-id";
                break;
            default:
                type = "";
                break;
        }
        ElementWrapper searchFilterElement = new ElementWrapper("search-filter");
        ElementWrapper p = new ElementWrapper("pair");
        StringAttributes.setString(p, "key", "name");
        StringAttributes.setString(p, "value", pair.getData());
        searchFilterElement.addChild(p);
        p = new ElementWrapper("pair");
        StringAttributes.setString(p, "key", "search-result-id");
        StringAttributes.setString(p, "value", new StringBuffer().append(type).append("=").append(pair.getValue()).toString());
        searchFilterElement.addChild(p);
        searchFilterElement.addChild(buildResultStyleElement("interest"));
        return searchFilterElement;
    }

    /**
     * Copies only key and value; section, type and any cookie are not carried over.
     */
    public static KeyValuePair toAttribute(Pair pair) {
        KeyValuePair a = new KeyValuePair();
        a.setKey(pair.getKey());
        a.setValue(pair.getValue());
        return a;
    }

    /**
     * Type 3 gives an airport address and type 9 a freeform one. Any other type is an intersection
     * when the cross street is non-empty, and a street address otherwise. Every address attribute
     * is then written, with null fields turned into empty strings through nullToEmpty.
     */
    public static ElementWrapper buildAddressElement(Location2 loc) {
        ElementWrapper el = new ElementWrapper("address");
        String lAirport = loc.getAirport();
        if (loc.getType() == 3) {
            StringAttributes.setString(el, "type", AIRPORT_TYPE);
            // An empty airport name falls back to the area name, which is then written as the
            // airport attribute below.
            if (lAirport == null || lAirport.length() == 0) {
                lAirport = loc.getAreaName();
            }
        } else if (loc.getType() == 9) {
            StringAttributes.setString(el, "type", FREEFORM_TYPE);
            String freeform = loc.getFreeform();
            if (freeform == null || freeform.length() < 0) {
                throw new IllegalArgumentException("Value for freeform search cannot be empty");
            }
            // The freeform text goes in an attribute named freeform, reusing the type constant.
            StringAttributes.setString(el, FREEFORM_TYPE, freeform);
        } else {
            String crossStreet = loc.getCrossStreet();
            StringAttributes.setString(el, "type", crossStreet != null && !crossStreet.equals("") ? INTERSECT_TYPE : STREET_TYPE);
        }
        StringAttributes.setString(el, "sa", StringUtil2.nullToEmpty(loc.getAddress()));
        StringAttributes.setString(el, "xstr", StringUtil2.nullToEmpty(loc.getCrossStreet()));
        StringAttributes.setString(el, "str", StringUtil2.nullToEmpty(loc.getStreet()));
        StringAttributes.setString(el, "city", StringUtil2.nullToEmpty(loc.getCity()));
        StringAttributes.setString(el, "state", StringUtil2.nullToEmpty(loc.getState()));
        StringAttributes.setString(el, "postal", StringUtil2.nullToEmpty(loc.getPostalCode()));
        StringAttributes.setString(el, AIRPORT_TYPE, StringUtil2.nullToEmpty(lAirport));
        StringAttributes.setString(el, "county", StringUtil2.nullToEmpty(loc.getCounty()));
        StringAttributes.setString(el, "country", StringUtil2.nullToEmpty(loc.getCountry()));
        return el;
    }
}
