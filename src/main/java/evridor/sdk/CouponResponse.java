/*
 * Fetches the user's existing coupon clippings and hands the parsed list to a ClipCouponCallback.
 * onProgress builds a GetExistingClippingsRequest and starts it through the base class; when the
 * reply arrives, notifyResult turns its coupon-data children into CouponData items and calls the
 * callback. Completion is reported in finally, with an error only when parsing or the callback
 * threw.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;

import java.util.Enumeration;

public class CouponResponse
        extends BaseRequest
        implements ProgressListener2 {
    GetExistingClippingsRequest handler;
    ClipCouponCallback listener2;

    public CouponResponse(ClipCouponCallback listener, NavEngine engine) {
        super(listener, engine);
        this.listener2 = listener;
    }

    /**
     * Adds one CouponData per coupon-data child in document order, then loads the iteration
     * result into the list's state.
     */
    private IndexedList parseCouponsResponse(Node node) {
        ItemCollection list = new ItemCollection();

        Node child = null;
        // The body fetches each child and the update clause adds it, so every coupon-data child is
        // parsed once, in order; the trailing hasMoreElements in that clause has its result
        // dropped.
        for (Enumeration enumeration = node.getChildrenNamed("coupon-data"); enumeration.hasMoreElements(); list.addItem(CouponData.parse(child)), enumeration.hasMoreElements()) {
            child = (Node) enumeration.nextElement();
        }
        list.load(parseIterResult(node));
        return list;
    }

    @Override
    public void onProgress(NavSettings settings) {
        this.handler = new GetExistingClippingsRequest(settings, this);
        super.startRequest(this.handler);
    }

    @Override
    public void notifyResult(RequestListener2 handle, Node element) {
        NBException error = null;
        try {
            super.reset();
            IndexedList resultList = parseCouponsResponse(element);
            this.listener2.onClipCouponResult(resultList, this);
        } catch (Exception ex) {
            // Any exception, from parsing or from the callback, is wrapped with code 0x42.
            error = new NBException(0x42, ex);
        } finally {
            // completes with the parsing exception, if any; otherwise with null
            super.notifyComplete(error);
        }
    }
}
