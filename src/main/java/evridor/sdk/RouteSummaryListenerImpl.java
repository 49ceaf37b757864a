/*
 * Handles search-style callbacks for a route summary request, but only onLandmarks produces a
 * result. It wraps the route of the first element in a route summary and passes it, together with
 * the original request, to the stored listener. The other three callbacks do nothing. The request
 * and listener are kept by the adapter base class as mRequest and mListener.
 */
package evridor.sdk;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;
import com.evridor.navigation.route.RouteSummaryListener;
import com.evridor.navigation.route.RouteSummaryRequest;

import java.util.Vector;

public class RouteSummaryListenerImpl extends RequestListenerAdapter implements SearchResultListener3{

    public RouteSummaryListenerImpl(RouteSummaryRequest request, RouteSummaryListener routeSummaryListener) {
        super(request, routeSummaryListener);
    }

    @Override
    public void onSearchResult(ServiceRegistry3 result) {
    }

    @Override
    public void onLandmarks(Vector vectorSearchResult) {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2, "RouteSummaryListenerImpl.onRouteProcessed()", "");
        }
        // Only element 0 is used. An empty vector throws ArrayIndexOutOfBoundsException, and an
        // element that is not a ServiceRegistry3 throws ClassCastException.
        ServiceRegistry3 routeResult = (ServiceRegistry3) vectorSearchResult.elementAt(0);
        // The summary is built from the route alone, and the casts on the next line fail if the
        // base class holds a different listener or request type.
        RouteSummaryImpl routeSummary = new RouteSummaryImpl(routeResult.getRoute());

        ((RouteSummaryListener)mListener).onRouteSummary(routeSummary, (RouteSummaryRequest)mRequest);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3, "RouteSummaryListenerImpl.onRouteProcessed()", "");
        }

    }

    @Override
    public void onCategories(Vector vectorSearchResult) {
    }

    @Override
    public void onAlerts(Vector vectorSearchResult) {

    }

}
