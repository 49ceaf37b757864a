/*
 * Exposes a RouteInfo4 object through the RouteSummaryInformation interface, reading distance,
 * duration and via text directly from it. The wrapped object is also returned as the internal
 * object.
 */
package evridor.sdk;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.route.RouteSummaryInformation;

public class RouteSummaryImpl
    implements RouteSummaryInformation
{
    private RouteInfo4 summary;

    public RouteSummaryImpl(Object routeInfo)
    {
        // Any argument that is not a RouteInfo4 throws ClassCastException here; a null argument is
        // stored as null.
        this.summary = ((RouteInfo4)routeInfo);
    }

    @Override
    public double getDistance()
    {
        return this.summary.getTotalDistance();
    }

    @Override
    public Object getInternalObject()
    {
        return this.summary;
    }

    @Override
    public long getTime()
    {
        return (long)this.summary.getDuration();
    }

    @Override
    public String getVia()
    {
        return this.summary.getVia();
    }

    @Override
    public boolean hasMoreResults()
    {
        // The result is always false. When logging is enabled, the call is logged with code 0 on
        // entry and code 1 on exit, with the result included.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte)0, "RouteSummaryInformationImpl.hasMoreResults()", "");
        }
        boolean hasMoreResults = false;
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte)1, "RouteSummaryInformationImpl.hasMoreResults()", "" + hasMoreResults);
        }

        return hasMoreResults;
    }
}
