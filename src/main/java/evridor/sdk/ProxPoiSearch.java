/*
 * Sends a proxpoi search built from a SearchRequestBase and relays the outcome to a
 * RequestListener3. fillQuery turns the request into children and attributes of the top element:
 * position, optional bounding box, an iteration command, filter, scheme, route data, language,
 * premium placement and a series of flag elements. Each notify callback first runs the base class
 * handling and then forwards to the listener, except that notifyResult reroutes responses carrying
 * a proxpoi-error into notifyError. A static search cookie links requests: it is stored from any
 * response that carries one and sent with later non-expanded requests.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.GeoPoint;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.internal.data.PlaceResultParser;
import com.jalnetec.nb.internal.data.PositionXmlBuilder;
import com.jalnetec.nb.internal.data.SearchXmlCodec;
import com.jalnetec.nb.search.SearchPayload;
import com.jalnetec.nb.search.SearchRequestBase;

import java.util.Vector;

public class ProxPoiSearch extends NetRequest {
    public static final String COMMAND_NEXT = "next";
    public static final String COMMAND_PREV = "prev";
    public static final String COMMAND_START = "start";
    /**
     * Shared by every instance; it stays null until a response carries a search-cookie, and each
     * later one replaces it.
     */
    static SearchPayload searchCookie = null;
    protected int iterIndex;
    private volatile boolean mCanceled;
    private RequestListener3 mListener;
    protected SearchRequestBase searchRequest;

    private static void setSearchCookie(SearchPayload cookie) {
        searchCookie = cookie;
    }

    protected ProxPoiSearch(SearchRequestBase query, RequestListener3 listener) {
        this.mListener = listener;
        this.searchRequest = query;
        // Calls searchRequest immediately, so a null query fails here.
        super.setParams(searchRequest.getRouteInfo());
    }

    private void writeLocation(ElementWrapper topElement) {
        GeoPosition location = this.searchRequest.getPosition();
        topElement.addChild(PositionXmlBuilder.buildPosition(location));
        // directed is added only for fix type 2, and only when the source type is not 2; every
        // other combination sends the position alone.
        if (location.getFixType() == 2 && this.searchRequest.getSourceType() != 2) {
            topElement.addChild(new ElementWrapper("directed"));
        }
    }

    private void writeBox(ElementWrapper topElement) {
        ElementWrapper boxNode;
        // Both corners are required; with only one set, no box element is written at all.
        if (this.searchRequest.getStartPoint() != null && this.searchRequest.getEndPoint() != null) {
            boxNode = new ElementWrapper("box");
            topElement.addChild(boxNode);
            boxNode.addChild(GeoPoint.fromLocation(this.searchRequest.getStartPoint()));
            boxNode.addChild(GeoPoint.fromLocation(this.searchRequest.getEndPoint()));
        }
    }

    private void writeIterCommand(ElementWrapper topElement) {
        ElementWrapper iterNode = new ElementWrapper("iter-command");
        topElement.addChild(iterNode);
        iterNode.setAttribute("state", (byte[]) this.searchRequest.getState());
        // Search style 2 selects next and 3 selects prev; any other value, including 0, falls back
        // to start.
        String cmd = COMMAND_START;
        if (this.searchRequest.getSearchStyle() == 2) {
            cmd = COMMAND_NEXT;
        } else if (this.searchRequest.getSearchStyle() == 3) {
            cmd = COMMAND_PREV;
        }
        StringAttributes.setString(iterNode, "command", cmd);
        IntAttributes.setInt(iterNode, "number", this.searchRequest.getPageSize());
    }

    public boolean isCancelled() {
        return this.mCanceled;
    }

    public int getIterIndex() {
        return this.iterIndex;
    }

    @Override
    public void fillQuery(ElementWrapper topElement) {
        writeLocation(topElement);
        writeBox(topElement);
        writeIterCommand(topElement);
        if (this.searchRequest.getSearchFilter() != null) {
            topElement.addChild(SearchXmlCodec.buildSearchFilterElement(this.searchRequest.getSearchFilter()));
        }
        StringAttributes.setString(topElement, "scheme", this.searchRequest.getScheme());
        byte[] routeId = this.searchRequest.getRouteID();
        if (routeId != null) {
            // Source type 2 puts the route into a route-corridor child, with the result index as
            // distance and a width only when non-zero. Any other source type sets route-id on the
            // top element itself, plus maneuver unless it is -1.
            if (this.searchRequest.getSourceType() == 2) {
                int count;
                ElementWrapper corridor = new ElementWrapper("route-corridor", topElement);
                corridor.setAttribute("route-id", routeId);
                LittleEndianLongAttributes.setLittleEndianLong(corridor, "distance", this.searchRequest.getResultIndex());
                if (this.searchRequest.getWidth() != 0) {
                    LittleEndianLongAttributes.setLittleEndianLong(corridor, "width", this.searchRequest.getWidth());
                }
                if (FeatureFlags.flagFour) {
                    Vector list = new Vector();
                    // With no filter, N is 0 and the list stays empty. Otherwise only the values
                    // of pairs keyed "category" are kept; for example, (category,a), (name,b),
                    // (category,c) gives [a, c].
                    int N = this.searchRequest.getSearchFilter() == null ? 0 : this.searchRequest.getSearchFilter().getFilterCount();
                    for (count = 0; count < N; count++) {
                        Pair pair = this.searchRequest.getSearchFilter().getFilter(count);
                        if (pair.getKey().equals("category")) {
                            list.addElement(pair.getValue());
                        }
                    }
                    ConfigLogger.logSearch(this.searchRequest.getPosition().getLatitude(), this.searchRequest.getPosition().getLongitude(), this.searchRequest.getResultIndex(), this.searchRequest.getWidth(), "", this.searchRequest.getScheme(), this.searchRequest.getPageSize(), list);
                }
            } else {
                topElement.setAttribute("route-id", routeId);
                if (this.searchRequest.getManeuverNumber() != -1) {
                    IntAttributes.setInt(topElement, "maneuver", this.searchRequest.getManeuverNumber());
                }
            }
        }
        if (this.searchRequest.getLanguage() != null) {
            StringAttributes.setString(topElement, "language", this.searchRequest.getLanguage());
        }
        if (this.searchRequest.isWantPremium()) {
            ElementWrapper wpp = new ElementWrapper("want-premium-placement", topElement);
            // Extra pairs are copied in order as children of want-premium-placement; a null or
            // empty vector adds none.
            if (!(this.searchRequest.getExtraPairs() == null || this.searchRequest.getExtraPairs().size() <= 0)) {
                Vector pairs = this.searchRequest.getExtraPairs();
                for (int i = 0; i < pairs.size(); i++) {
                    wpp.addChild(SearchXmlCodec.buildPairElement((Pair) pairs.elementAt(i)));
                }
            }
            // The image child needs a non-null format and a positive start index and max results,
            // which are written as its width and height; if any of these is missing, the element
            // is omitted.
            if (!(this.searchRequest.getFormat() == null || this.searchRequest.getStartIndex() <= 0 || this.searchRequest.getMaxResults() <= 0)) {
                ElementWrapper image = new ElementWrapper("image", wpp);
                StringAttributes.setString(image, "format", this.searchRequest.getFormat());
                IntAttributes.setInt(image, "width", this.searchRequest.getStartIndex());
                IntAttributes.setInt(image, "height", this.searchRequest.getMaxResults());
            }
        }
        // Each of the following request flags adds one empty marker element; which element a flag
        // produces is fixed only by these lines.
        if (this.searchRequest.isAvoidTolls()) {
            topElement.addChild(new ElementWrapper("want-enhanced-pois"));
        }
        if (this.searchRequest.autoUpdate) {
            topElement.addChild(new ElementWrapper("want-non-proximity-pois"));
        }
        if (this.searchRequest.isAvoidHighways()) {
            topElement.addChild(new ElementWrapper("want-formatted"));
        }
        if (this.searchRequest.isPaging()) {
            topElement.addChild(new ElementWrapper("want-spelling-suggestions"));
        }
        if (this.searchRequest.isVerbose()) {
            topElement.addChild(new ElementWrapper("want-extended-details"));
        }
        // The stored cookie is sent only when one exists and the request is not expanded.
        if (!(searchCookie == null || this.searchRequest.isExpanded())) {
            PlaceResultParser.writeProviderInfo(topElement, searchCookie, "search-cookie");
        }
        if (this.searchRequest.isWantDetails()) {
            topElement.addChild(new ElementWrapper("enforce-slice-size"));
        }
    }

    @Override
    public void notifyStarted(RequestListener2 requester) {
        super.notifyStarted(requester);
        this.mListener.notifyStarted(requester);
    }

    @Override
    public void notifyProgress(RequestListener2 requester, int subtask) {
        super.notifyProgress(requester, subtask);
        this.mListener.notifyProgress(requester, subtask);
    }

    @Override
    public void notifyResult(RequestListener2 requester, Node results) {
        Node errorNode;
        // The cookie is taken before the error check, so even an error response can replace the
        // shared cookie; a response without one leaves the old value in place.
        SearchPayload payload = PlaceResultParser.parseProviderResult(results, "search-cookie");
        if (payload != null) {
            setSearchCookie(payload);
        }
        if (NavCore.getInstance().getSettings().isEnabled(14) && this.searchRequest.getSourceType() == 0) {
            // Stores whatever the parser returns for search-event-cookie, which may be null, but
            // only when setting 14 is enabled and the source type is 0.
            this.searchRequest.setExtraData(PlaceResultParser.parseProviderResult(results, "search-event-cookie"));
        }
        // On a proxpoi-error child, the code is read as a little-endian long and narrowed to int,
        // and the listener gets notifyError instead of the result.
        errorNode = ChildLookup.getOnlyChild(results, "proxpoi-error");
        if (errorNode != null) {
            notifyError(requester, new NBException((int) LittleEndianLongAttributes.getLittleEndianLong(errorNode, "code")));
            return;
        }
        this.mListener.notifyResult(requester, results);
    }

    @Override
    public void notifyError(RequestListener2 requester, NBException error) {
        super.notifyError(requester, error);
        this.mListener.notifyError(requester, error);
    }

    @Override
    public void notifyCancelled(RequestListener2 requester) {
        super.notifyCancelled(requester);
        this.mListener.notifyCancelled(requester);
    }

    @Override
    protected String getType() {
        return "proxpoi";
    }

    @Override
    public boolean cancel() {
        // The flag is set whatever super.cancel returns, so isCancelled reports true even when the
        // base class did not cancel.
        boolean cancelled = super.cancel();
        this.mCanceled = true;
        return cancelled;
    }
}
