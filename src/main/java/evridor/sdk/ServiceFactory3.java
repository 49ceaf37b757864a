/*
 * Static factory that pairs listener types with request implementations. Each create overload
 * validates its arguments and then builds one request object around the listener and the engine.
 * The overload, and so the returned interface, is picked by the argument's declared listener type.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestListener;

public class ServiceFactory3 {

    public static PlaceMessageListener create(ResultListener4 resultListener, NavEngine navEngine) {
        // Validation runs before construction, so no request object is built for bad arguments.
        validateArgs(resultListener, navEngine);
        return new MessageRequest2(resultListener, navEngine);
    }

    public static ProgressListener2 create(ClipCouponCallback resultListener, NavEngine navEngine) {
        validateArgs(resultListener, navEngine);
        return new CouponResponse(resultListener, navEngine);
    }

    public static ResponseListener3 create(ResponseListener2 responseListener, NavEngine navEngine) {
        validateArgs(responseListener, navEngine);
        return new LoyaltyRequest(responseListener, navEngine);
    }

    public static ResultListener8 create(ResultListener7 resultListener, NavEngine navEngine) {
        validateArgs(resultListener, navEngine);
        return new NavRequestTask(resultListener, navEngine);
    }

    public static ResultListener5 create(SearchResultListener2 searchResultsListener, NavEngine navEngine) {
        validateArgs(searchResultsListener, navEngine);
        return new StatusResponseHandler2(searchResultsListener, navEngine);
    }

    public static ResponseListener4 create(RouteResultListener4 routeListener, NavEngine navEngine) {
        validateArgs(routeListener, navEngine);
        return new RequestHandler3(routeListener, navEngine);
    }

    public static PlaceResponseListener create(ResultCallback callback, NavEngine navEngine) {
        validateArgs(callback, navEngine);
        return new AddressLookupRequest(callback, navEngine);
    }

    public static TileCallback create(RequestEventListener listener, NavEngine navEngine) {
        validateArgs(listener, navEngine);
        return new ClippingRequestHandler(listener, navEngine);
    }

    public static StatusListener create(ClipCouponListener listener, NavEngine navEngine) {
        validateArgs(listener, navEngine);
        return new ClippingStatusRequest(listener, navEngine);
    }

    public static RouteCallback create(ResultCallback2 listener, NavEngine navEngine) {
        validateArgs(listener, navEngine);
        return new StatusResponseHandler(listener, navEngine);
    }

    /**
     * The engine is checked first, so when both arguments are bad the message is "Invalid
     * Context". An engine whose isValid returns false is rejected the same way as a null one. Each
     * listener type must be a RequestListener to pass through this shared check.
     */
    private static void validateArgs(RequestListener resultListener, NavEngine navEngine) {
        if (navEngine == null || !navEngine.isValid()) {
            throw new IllegalArgumentException("Invalid Context");
        }
        if (resultListener == null) {
            throw new IllegalArgumentException("Listener cannot be null");
        }
    }
}
