/*
 * Builds the body of a place search request from a SingleSearchRequest2 and handles the reply. The
 * request type fixed at construction picks one of five builders in fillQuery. The builders share
 * helpers for position, bounding box, iteration command and content types, and differ in which
 * optional elements they add. notifyResult saves any search-cookie from a reply into a static
 * field shared by every instance; later route and freeform requests send it back unless their
 * query is expanded, so handling one reply shapes the next request. It then either reports a
 * search-error code or forwards the reply to the listener.
 */
package evridor.sdk;

import tellanex.SegmentLogger;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.GeoPoint;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.internal.data.PlaceResultParser;
import com.jalnetec.nb.internal.data.PositionXmlBuilder;
import com.jalnetec.nb.internal.data.SearchXmlCodec;
import com.jalnetec.nb.search.SearchPayload;
import com.jalnetec.nb.search.singlesearch.SingleSearchRequest2;

import java.util.Vector;

public class SearchRequest4 extends ProxPoiSearch {
    /**
     * Request-type codes accepted by the constructor and dispatched on in fillQuery: route, box,
     * freeform, icon and related run buildRouteXml, buildBasicXml, buildPremiumXml, buildIconXml
     * and buildRelatedXml respectively.
     */
    public static final int TYPE_ROUTE = 1;
    public static final int TYPE_BOX = 2;
    public static final int TYPE_FREEFORM = 3;
    public static final int TYPE_ICON = 4;
    public static final int TYPE_RELATED = 5;
    /**
     * Every builder reads from this query, and notifyResult also writes the event cookie into it
     * when analytics are on.
     */
    protected SingleSearchRequest2 query;
    /**
     * Static, so one cookie is shared by all instances. It is set only when a reply contains a
     * search-cookie and is never cleared here, so a reply without one keeps the previous value.
     */
    static SearchPayload searchCookie2;
    private int requestType;
    /**
     * Receives the reply in notifyResult when the reply carries no search-error.
     */
    private RequestListener3 responseHandler;

    /**
     * The same request and listener go to the parent constructor and are also kept here; an
     * invalid search type throws only after the parent constructor has already run.
     */
    public SearchRequest4(SingleSearchRequest2 req,
        RequestListener3 listener, int searchType) {
        super(req, listener);

        // Any value outside 1 to 5 is rejected here, so fillQuery always matches a case.
        if ((searchType != TYPE_FREEFORM) && (searchType != TYPE_ROUTE) &&
                (searchType != TYPE_BOX) && (searchType != TYPE_ICON) &&
                (searchType != TYPE_RELATED)) {
            throw new IllegalArgumentException(
                "request type parameter is invalid");
        }

        this.query = req;
        this.requestType = searchType;
        this.responseHandler = listener;
    }

    /**
     * Only notifyResult calls this.
     */
    private static void setSearchCookie2(SearchPayload cookie) {
        searchCookie2 = cookie;
    }

    /**
     * Box-type body: position, box and iter-command come first, then the optional filter, scheme
     * and language, then the want flags, with want-content-types last. It never adds an address, a
     * premium placement or the cookie.
     */
    private void buildBasicXml(ElementWrapper search) {
        buildPositionXml(search);
        appendBox(search);
        appendIterCommand(search);

        if (query.getSearchFilter() != null) {
            search.addChild(SearchXmlCodec.buildSearchFilterElement(
                    query.getSearchFilter()));
        }

        // Scheme is written on every path; language only when non-null.
        StringAttributes.setString(search, "scheme", query.getScheme());

        if (query.getLanguage() != null) {
            StringAttributes.setString(search, "language",
                query.getLanguage());
        }

        if (query.isWantSuggestDistance()) {
            search.addChild(new ElementWrapper("want-suggest-distance"));
        }

        if (query.isWithPhotos()) {
            search.addChild(new ElementWrapper("want-distance-to-user"));
        }

        if (query.isWantCompactAddress()) {
            search.addChild(new ElementWrapper("want-compact-address"));
        }

        if (query.isWantExtendedAddress()) {
            search.addChild(new ElementWrapper("want-extended-address"));
        }

        if (query.isWantIconId()) {
            search.addChild(new ElementWrapper("want-icon-id"));
        }

        appendContentTypes(search);
    }

    /**
     * Route-type body. After the shared opening elements it adds the route id, the premium
     * placement, the description, related-search, result-id, address and hours flags, the stored
     * search cookie, and want-content-types last.
     */
    private void buildRouteXml(ElementWrapper search) {
        buildPositionXml(search);
        appendBox(search);
        appendIterCommand(search);

        if (query.getSearchFilter() != null) {
            search.addChild(SearchXmlCodec.buildSearchFilterElement(
                    query.getSearchFilter()));
        }

        StringAttributes.setString(search, "scheme", query.getScheme());

        // With no route id, neither a corridor nor a route-id attribute is written. Source type 2
        // puts the id in a route-corridor child, using the result index as its distance and adding
        // a width only when it is non-zero; any other source type puts the id straight on the
        // search element.
        byte[] routeID = query.getRouteID();

        if (routeID != null) {
            if (query.getSourceType() == 2) {
                ElementWrapper routeCorridor = new ElementWrapper(
                    "route-corridor", search);
                routeCorridor.setAttribute("route-id", routeID);
                LittleEndianLongAttributes.setLittleEndianLong(routeCorridor,
                    "distance", query.getResultIndex());

                if (query.getWidth() != 0) {
                    LittleEndianLongAttributes.setLittleEndianLong(routeCorridor,
                        "width", query.getWidth());
                }

                // Logging only: this gathers every filter value whose key is "category". With no
                // search filter set, no values are gathered.
                if (FeatureFlags.flagFour) {
                    Vector values = new Vector();
                    int count = (query.getSearchFilter() != null)
                        ? query.getSearchFilter().getFilterCount() : 0;

                    for (int i = 0; i < count; i++) {
                        Pair tmpPair = query.getSearchFilter().getFilter(i);

                        if (tmpPair.getKey().equals("category")) {
                            values.addElement(tmpPair.getValue());
                        }
                    }

                    SegmentLogger.logPOISearchAlongRoute(query.getPosition().getLatitude(),
                        query.getPosition().getLongitude(),
                        query.getResultIndex(), query.getWidth(), "",
                        query.getScheme(), query.getPageSize(), values);
                }
            } else {
                search.setAttribute("route-id", routeID);
            }
        }

        if (query.getLanguage() != null) {
            StringAttributes.setString(search, "language",
                query.getLanguage());
        }

        // Each extra pair becomes a child of want-premium-placement in list order. The image child
        // needs a format plus a positive start index and a positive max results, which become its
        // width and height; for example a set format with 120 and 0 gives no image.
        if (query.isWantPremium()) {
            ElementWrapper premiumPlacement = new ElementWrapper(
                "want-premium-placement", search);

            if ((query.getExtraPairs() != null) &&
                    (query.getExtraPairs().size() > 0)) {
                Vector tmp = query.getExtraPairs();

                for (int i = 0; i < tmp.size(); i++) {
                    premiumPlacement.addChild(SearchXmlCodec.buildPairElement(
                            (Pair) tmp.elementAt(i)));
                }
            }

            if ((query.getFormat() != null) &&
                    (query.getStartIndex() > 0) && (query.getMaxResults() > 0)) {
                ElementWrapper image = new ElementWrapper("image",
                        premiumPlacement);
                StringAttributes.setString(image, "format", query.getFormat());
                IntAttributes.setInt(image, "width", query.getStartIndex());
                IntAttributes.setInt(image, "height", query.getMaxResults());
            }
        }

        if (query.isWantResultDescription()) {
            search.addChild(new ElementWrapper("want-result-description"));
        }

        if (query.isWantRelatedSearch()) {
            search.addChild(new ElementWrapper("want-related-search"));
        }

        if (query.isWantSearchResultId()) {
            search.addChild(new ElementWrapper("want-search-result-id"));
        }

        if (query.isWantCompactAddress()) {
            search.addChild(new ElementWrapper("want-compact-address"));
        }

        if (query.isWantExtendedAddress()) {
            search.addChild(new ElementWrapper("want-extended-address"));
        }

        if (query.isWantHoursOfOperation()) {
            search.addChild(new ElementWrapper("want-structured-hours-of-operation"));
        }

        // The cookie saved from an earlier reply is sent back only when one exists and this query
        // is not expanded.
        if ((searchCookie2 != null) && !query.isExpanded()) {
            PlaceResultParser.writeProviderInfo(search, searchCookie2,
                "search-cookie");
        }

        if (query.isWithPhotos()) {
            search.addChild(new ElementWrapper("want-distance-to-user"));
        }

        if (query.isWantPoiCookies()) {
            search.addChild(new ElementWrapper("want-poi-cookies"));
        }

        appendContentTypes(search);
    }

    /**
     * want-content-types is always added, even when no flag is set, in which case it has no
     * children. Each flag adds one content child with a fixed type, in the order shown, so several
     * flags give several children.
     */
    private void appendContentTypes(ElementWrapper search) {
        ElementWrapper contentTypes = new ElementWrapper("want-content-types");

        if (query.isSortByDistance()) {
            ElementWrapper content = new ElementWrapper("content");
            StringAttributes.setString(content, "type", "poi");
            contentTypes.addChild(content);
        }

        if (query.isSortByRelevance()) {
            ElementWrapper content = new ElementWrapper("content");
            StringAttributes.setString(content, "type", "address");
            contentTypes.addChild(content);
        }

        if (query.isOffline()) {
            ElementWrapper content = new ElementWrapper("content");
            StringAttributes.setString(content, "type", "movie");
            contentTypes.addChild(content);
        }

        if (query.isAllowCached()) {
            ElementWrapper content = new ElementWrapper("content");
            StringAttributes.setString(content, "type", "event");
            contentTypes.addChild(content);
        }

        if (query.isAllowRefresh()) {
            ElementWrapper content = new ElementWrapper("content");
            StringAttributes.setString(content, "type", "fuel-price");
            contentTypes.addChild(content);
        }

        if (query.isWantWeather()) {
            ElementWrapper content = new ElementWrapper("content");
            StringAttributes.setString(content, "type", "weather");
            contentTypes.addChild(content);
        }

        if (query.isWantCoupon()) {
            ElementWrapper content = new ElementWrapper("content");
            StringAttributes.setString(content, "type", "coupon");
            contentTypes.addChild(content);
        }

        search.addChild(contentTypes);
    }

    /**
     * Freeform-type body. It adds the address from appendAddress after the filter and puts the
     * compact and extended address flags before the scheme. Unlike the box and route bodies, it
     * adds no want-content-types.
     */
    private void buildPremiumXml(ElementWrapper search) {
        buildPositionXml(search);
        appendBox(search);
        appendIterCommand(search);

        if (query.getSearchFilter() != null) {
            search.addChild(SearchXmlCodec.buildSearchFilterElement(
                    query.getSearchFilter()));
        }

        appendAddress(search);

        if (query.isWantCompactAddress()) {
            search.addChild(new ElementWrapper("want-compact-address"));
        }

        if (query.isWantExtendedAddress()) {
            search.addChild(new ElementWrapper("want-extended-address"));
        }

        StringAttributes.setString(search, "scheme", query.getScheme());

        if (query.getLanguage() != null) {
            StringAttributes.setString(search, "language",
                query.getLanguage());
        }

        // Premium placement follows the same rules as in buildRouteXml, including the
        // positive-size check on the image.
        if (query.isWantPremium()) {
            ElementWrapper wantPremium = new ElementWrapper(
                    "want-premium-placement", search);

            if ((query.getExtraPairs() != null) &&
                    (query.getExtraPairs().size() > 0)) {
                Vector tmp = query.getExtraPairs();

                for (int i = 0; i < tmp.size(); i++) {
                    wantPremium.addChild(SearchXmlCodec.buildPairElement(
                            (Pair) tmp.elementAt(i)));
                }
            }

            if ((query.getFormat() != null) &&
                    (query.getStartIndex() > 0) && (query.getMaxResults() > 0)) {
                ElementWrapper image = new ElementWrapper("image",
                        wantPremium);
                StringAttributes.setString(image, "format", query.getFormat());
                IntAttributes.setInt(image, "width", query.getStartIndex());
                IntAttributes.setInt(image, "height", query.getMaxResults());
            }
        }

        if ((searchCookie2 != null) && !query.isExpanded()) {
            PlaceResultParser.writeProviderInfo(search, searchCookie2,
                "search-cookie");
        }

        if (query.isWantPoiCookies()) {
            search.addChild(new ElementWrapper("want-poi-cookies"));
        }
    }

    /**
     * Icon-type body: position and iter-command but no box, then the filter, scheme, language and
     * the icon-id and poi-cookie flags.
     */
    private void buildIconXml(ElementWrapper search) {
        buildPositionXml(search);
        appendIterCommand(search);

        if (query.getSearchFilter() != null) {
            search.addChild(SearchXmlCodec.buildSearchFilterElement(
                    query.getSearchFilter()));
        }

        StringAttributes.setString(search, "scheme", query.getScheme());

        if (query.getLanguage() != null) {
            StringAttributes.setString(search, "language",
                query.getLanguage());
        }

        if (query.isWantIconId()) {
            search.addChild(new ElementWrapper("want-icon-id"));
        }

        if (query.isWantPoiCookies()) {
            search.addChild(new ElementWrapper("want-poi-cookies"));
        }
    }

    /**
     * Related-type body: it skips buildPositionXml, so no position or directed element is sent,
     * and it starts with the box.
     */
    private void buildRelatedXml(ElementWrapper search) {
        appendBox(search);
        appendIterCommand(search);

        if (query.getSearchFilter() != null) {
            search.addChild(SearchXmlCodec.buildSearchFilterElement(
                    query.getSearchFilter()));
        }

        StringAttributes.setString(search, "scheme", query.getScheme());

        if (query.getLanguage() != null) {
            StringAttributes.setString(search, "language",
                query.getLanguage());
        }

        if (query.isWantSearchResultId()) {
            search.addChild(new ElementWrapper("want-search-result-id"));
        }

        appendContentTypes(search);

        if (query.isWantPoiCookies()) {
            search.addChild(new ElementWrapper("want-poi-cookies"));
        }
    }

    /**
     * getPosition must be non-null, since it is read without a check; a value of -999.0 in either
     * coordinate drops that position. The second position comes from getGeoPosition, may be null,
     * and is added after the first under the same rule.
     */
    private void buildPositionXml(ElementWrapper search) {
        GeoPosition pos = query.getPosition();

        // -999.0 marks an unset coordinate
        if ((pos.getLatitude() != -999.0) && (pos.getLongitude() != -999.0)) {
            search.addChild(PositionXmlBuilder.buildPosition(pos));

            // directed is added only for fix type 2 when the source type is not 2, so
            // route-corridor requests never carry it.
            if ((pos.getFixType() == 2) && (query.getSourceType() != 2)) {
                search.addChild(new ElementWrapper("directed"));
            }
        }

        GeoPosition geo = query.getGeoPosition();

        if ((geo != null) && (geo.getLatitude() != -999.0) &&
                (geo.getLongitude() != -999.0)) {
            search.addChild(PositionXmlBuilder.buildPosition(geo));
        }
    }

    /**
     * Both corners are needed; with either one missing, no box is written. The start point is
     * added before the end point.
     */
    private void appendBox(ElementWrapper search) {
        if ((query.getStartPoint() == null) || (query.getEndPoint() == null)) {
            return;
        }

        ElementWrapper box = new ElementWrapper("box");
        search.addChild(box);
        box.addChild(GeoPoint.fromLocation(query.getStartPoint()));
        box.addChild(GeoPoint.fromLocation(query.getEndPoint()));
    }

    /**
     * Always adds an iter-command carrying the query's state bytes and page size. Search style 2
     * gives next, 3 gives prev, and any other value, for example 0 or 1, gives start.
     */
    private void appendIterCommand(ElementWrapper search) {
        ElementWrapper iterCommand = new ElementWrapper("iter-command");
        search.addChild(iterCommand);
        iterCommand.setAttribute("state", (byte[]) query.getState());

        String command = "start";

        if (query.getSearchStyle() == 2) {
            command = "next";
        } else if (query.getSearchStyle() == 3) {
            command = "prev";
        }

        StringAttributes.setString(iterCommand, "command", command);
        IntAttributes.setInt(iterCommand, "number", query.getPageSize());
    }

    /**
     * Writes an address only for location types 9, 1 and 3 (freeform, street, airport); any other
     * type, or a null location, adds nothing.
     */
    private void appendAddress(ElementWrapper search) {
        Location2 loc = query.getLocation();

        if (loc == null) {
            return;
        }

        if ((loc.getType() != 9) && (loc.getType() != 1) &&
                (loc.getType() != 3)) {
            return;
        }

        ElementWrapper addrElement = new ElementWrapper("address");
        search.addChild(addrElement);

        String addressType;

        if (loc.getType() == 9) {
            addressType = "freeform";
            addrElement.setAttributeText("type", addressType);
        } else if (loc.getType() == 1) {
            addressType = "street";
            addrElement.setAttributeText("type", addressType);
        } else if (loc.getType() == 3) {
            addressType = "airport";
            addrElement.setAttributeText("type", addressType);
        }

        // A non-empty freeform is written for all three types. An empty or null freeform is
        // written as empty only for type 9 and left out otherwise; for example type 1 with a null
        // freeform gets no freeform attribute.
        String freeForm;

        if ((loc.getFreeform() != null) && !loc.getFreeform().equals("")) {
            freeForm = loc.getFreeform();
            addrElement.setAttributeText("freeform", freeForm);
        } else if (loc.getType() == 9) {
            freeForm = "";
            addrElement.setAttributeText("freeform", freeForm);
        }

        // Every remaining field is always written, with null and empty both becoming an empty
        // string, so each address element carries the same attribute set.
        String value = ((loc.getAddress() != null) &&
                !loc.getAddress().equals("")) ? loc.getAddress() : "";

        addrElement.setAttributeText("sa", value);
        value = ((loc.getCrossStreet() != null) &&
            !loc.getCrossStreet().equals("")) ? loc.getCrossStreet() : "";
        addrElement.setAttributeText("xstr", value);

        value = ((loc.getStreet() != null) && !loc.getStreet().equals(""))
            ? loc.getStreet() : "";

        addrElement.setAttributeText("str", value);

        value = ((loc.getCity() != null) && !loc.getCity().equals(""))
            ? loc.getCity() : "";

        addrElement.setAttributeText("city", value);

        value = ((loc.getState() != null) && !loc.getState().equals(""))
            ? loc.getState() : "";

        addrElement.setAttributeText("state", value);

        value = ((loc.getPostalCode() != null) &&
            !loc.getPostalCode().equals("")) ? loc.getPostalCode() : "";

        addrElement.setAttributeText("postal", value);

        value = ((loc.getCounty() != null) && !loc.getCounty().equals(""))
            ? loc.getCounty() : "";

        addrElement.setAttributeText("county", value);

        value = ((loc.getCountry() != null) && !loc.getCountry().equals(""))
            ? loc.getCountry() : "";

        addrElement.setAttributeText("country", value);

        value = ((loc.getAirport() != null) && !loc.getAirport().equals(""))
            ? loc.getAirport() : "";

        addrElement.setAttributeText("airport", value);
    }

    /**
     * Returns the keyword held by the query, not anything from the built request.
     */
    public String getQueryString() {
        return query.getKeyword();
    }

    /**
     * The constructor limits requestType to the five codes, so exactly one builder runs on the
     * request element passed in.
     */
    @Override
    public void fillQuery(ElementWrapper request) {
        switch (requestType) {
        case TYPE_ROUTE:
            buildRouteXml(request);

            break;

        case TYPE_BOX:
            buildBasicXml(request);

            break;

        case TYPE_FREEFORM:
            buildPremiumXml(request);

            break;

        case TYPE_ICON:
            buildIconXml(request);

            break;

        case TYPE_RELATED:
            buildRelatedXml(request);

            break;
        }
    }

    /**
     * The search cookie is saved before the error check, so even an error reply can replace it.
     */
    @Override
    public void notifyResult(RequestListener2 payload, Node result) {
        SearchPayload cookie = PlaceResultParser.parseProviderResult(result,
                "search-cookie");

        if (cookie != null) {
            setSearchCookie2(cookie);
        }

        // When settings flag 14 is on, the event cookie is stored on the query, possibly as null,
        // and the inherited iterIndex is set from the analytics call. That call takes the route
        // info when the query has one.
        if (NavCore.getInstance().getSettings().isEnabled(14)) {
            query.setExtraData(PlaceResultParser.parseProviderResult(result,
                    "search-event-cookie"));

            if (query.getRouteInfo() != null) {
                iterIndex = Analytics2.sendSearchResultWith(query,
                        query.getRouteInfo());
            } else {
                iterIndex = Analytics2.sendSearchResult(query);
            }
        }

        Node error = ChildLookup.getOnlyChild(result, "search-error");

        // An error reply goes only to notifyError and a normal reply only to the listener, never
        // both. The long code is cast to int, so values outside the int range wrap.
        if (error != null) {
            notifyError(payload,
                new NBException((int) LittleEndianLongAttributes.getLittleEndianLong(
                        error, "code")));
        } else {
            responseHandler.notifyResult(payload, result);
        }
    }

    /**
     * Returns the same query object the builders read, so changes made through it affect the next
     * fillQuery.
     */
    public SingleSearchRequest2 getSearchQuery() {
        return query;
    }

    @Override
    protected String getType() {
        return "search";
    }
}
