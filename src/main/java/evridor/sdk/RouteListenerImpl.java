/*
 * Turns processed route results into RouteInformationImpl objects for a RouteListener. onLandmarks
 * wraps each element of the incoming Vector and delivers the array together with the original
 * RouteRequest. The search-result, category and alert callbacks do nothing.
 */
package evridor.sdk;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;
import com.evridor.navigation.route.RouteListener;
import com.evridor.navigation.route.RouteRequest;

import java.util.Vector;

/**
 * Receives processed routes and reports them to a RouteListener.
 */
public class RouteListenerImpl extends RequestListenerAdapter implements
        SearchResultListener3 {

    public RouteListenerImpl(RouteRequest request, RouteListener listener) {
        super(request, listener);
    }

    // ----------------------------------------
    // implementation of SearchResultListener3
    // ----------------------------------------
    @Override
    public void onSearchResult(ServiceRegistry3 serviceRegistry3) {
    }

    @Override
    public void onLandmarks(Vector landmarks) {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "RouteListenerImpl.onRouteProcessed()", "");
        }
        // An empty Vector yields a zero-length array that is still delivered; a null Vector throws
        // NullPointerException.
        int routeCount = landmarks.size();

        RouteInformationImpl routes[] = new RouteInformationImpl[routeCount];
        for (int i = 0; i < routeCount; i++) {
            // Each element must be a ServiceRegistry3, or the cast throws ClassCastException. The
            // array keeps the Vector's order, so element 0 becomes routes[0].
            ServiceRegistry3 nbRoute = (ServiceRegistry3) landmarks.elementAt(i);
            routes[i] = new RouteInformationImpl(nbRoute);
        }

        RouteListener routeListener = (RouteListener) mListener;
        routeListener.onRoute(routes, (RouteRequest) mRequest);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "RouteListenerImpl.onRouteProcessed()", "");
        }
    }

    @Override
    public void onCategories(Vector categories) {

    }

    @Override
    public void onAlerts(Vector alerts) {

    }

}
