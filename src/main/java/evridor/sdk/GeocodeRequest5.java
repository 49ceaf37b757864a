/*
 * Sends one geocode query built from a SegmentCursor and relays its lifecycle to a
 * ResultListener3, passing the GeocodeRequest2 callback as the request identity in every listener
 * call. fillQuery adds the address, the result range and, if present, a position element to the
 * outgoing query. When a reply arrives, notifyResult turns the sliceres child into the current
 * range and each locmatch child into a PlaceLocation, packs them into a ResultList, and reports
 * the result and then completion. The start, result, error and cancel hooks each reset the
 * callback's state.
 */
package evridor.sdk;

import tellanex.SegmentLogger;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Range;
import com.jalnetec.nb.internal.data.PlaceLocation;
import com.jalnetec.nb.internal.data.PositionXmlBuilder;
import com.jalnetec.nb.internal.data.SearchXmlCodec;

import java.util.Enumeration;
import java.util.Vector;

public class GeocodeRequest5 extends NetRequest {
    public static final String STREET = "street";

    public static final String INTERSECTION = "intersect";

    public static final String AIRPORT = "airport";

    public static final String PHONE = "phone";

    public static final String FREEFORM = "freeform";

    private Vector results;

    private SegmentCursor request;

    private ResultListener3 listener;

    private GeocodeRequest2 callback;

    /**
     * Starts as the request's range and is replaced by the reply's sliceres range, so after a
     * result it reflects what the reply carried.
     */
    private Range sliceResult;

    GeocodeRequest5(SegmentCursor request, GeocodeRequest2 callback,
            ResultListener3 listener) {
        super();
        this.request = request;
        this.listener = listener;
        this.callback = callback;
        this.sliceResult = request.getRange();
    }

    Range getSliceResult() {
        return this.sliceResult;
    }

    @Override
    public void fillQuery(ElementWrapper query) {
        // Elements are added in a fixed order: address, then range, then the optional position.
        ElementWrapper element = SearchXmlCodec.buildAddressElement(this.request.getSegment());
        query.addChild(element);
        element = SearchXmlCodec.buildRangeElement(this.sliceResult);
        query.addChild(element);
        if (this.request.getMetadata() != null) {
            element = PositionXmlBuilder.buildPosition(this.request
                    .getMetadata());
            query.addChild(element);
        }

        // Logging reads the request's own range rather than sliceResult, so it records the range
        // that was asked for.
        if (FeatureFlags.logEnabled) {
            SegmentLogger.logPlace(this.request.getSegment(),
                    this.request.getRange(), this.request.getMetadata());
        }

    }

    @Override
    public void notifyStarted(RequestListener2 source) {
        super.notifyStarted(source);
        this.listener.onRequestCancelled(this.callback);
        this.callback.resetState();
    }

    @Override
    public void notifyProgress(RequestListener2 source, int progress) {
        super.notifyProgress(source, progress);
        this.listener.onRequestProgress(progress, this.callback);
    }

    @Override
    public void notifyResult(RequestListener2 source, Node reply) {
        this.sliceResult = SearchXmlCodec.parseRange(ChildLookup.getOnlyChild(
                reply, "sliceres"));
        // The capacity is the reply's total child count, an upper bound because only locmatch
        // children are kept. A reply with no locmatch children yields an empty list.
        this.results = new Vector(reply.getChildCount());
        Enumeration matches = reply.getChildrenNamed("locmatch");

        while (matches.hasMoreElements()) {
            Node match = (Node) matches.nextElement();
            this.results.addElement(PlaceLocation.parseLocation(match));
        }

        ResultList resultList = new ResultList();
        resultList.setItems(this.results);
        resultList.setHeader(this.sliceResult);
        // The callback is reset before onResult, so the listener already sees it in its reset
        // state when the result arrives.
        this.callback.resetState();
        this.listener.onResult(resultList, this.callback);
        this.listener.onRequestComplete(this.callback);
    }

    @Override
    public void notifyError(RequestListener2 source, NBException error) {
        // The listener hears about the error before the callback is reset.
        super.notifyError(source, error);
        this.listener.onRequestError(error, this.callback);
        this.callback.resetState();
    }

    @Override
    public void notifyCancelled(RequestListener2 source) {
        super.notifyCancelled(source);
        this.listener.onRequestTimedOut(this.callback);
        this.callback.resetState();
    }

    @Override
    protected String getType() {
        return "geocode";
    }
}
