package evridor.sdk;

import com.evridor.common.InvocationContext;
import com.jalnetec.nb.search.singlesearch.SingleSearchRequest2;

/**
 *
 * Utility functions common to all search request types.
 */
public abstract class SearchUtils {
    /**
     * Static helpers only. The private constructor and abstract class stop instances.
     */
    private SearchUtils() {
    }

    /**
     * Used to set the common information of a <code>SingleSearchRequest2</code> instance.
     * @param invocationContext the invocation context captured from ltk search request
     * @param ltkRequestHandle the request handle holding the search request object.
     */
    public static void populateSearchEvent(InvocationContext invocationContext, RequestHandle ltkRequestHandle) {
        // A null handle or operation leaves things unchanged. A non-null operation must be a
        // SingleSearchRequest2, or the cast throws. invocationContext and its point must be
        // non-null.
        if (ltkRequestHandle == null) {
            return;
        }

        if (ltkRequestHandle.getOperation() == null) {
            return;
        }

        Object requestOperationObj = ltkRequestHandle.getOperation();
        if (requestOperationObj == null) {
            return;
        }

        SingleSearchRequest2 request = (SingleSearchRequest2) requestOperationObj;

        InvocationContext2 context = new InvocationContext2();
        context.setSourceModule(invocationContext.getSourceModule());
        context.setInputSource(invocationContext.getInputSource());
        context.setInvocationMethod(invocationContext.getInvocationMethod());
        context.setScreenId(invocationContext.getScreenId());
        // The point is copied only when valid. Otherwise the new context carries no point.
        if (invocationContext.getPoint().isValid()) {
            GeoPoint2 point = new GeoPoint2();
            point.setLatitude(Double.valueOf(invocationContext.getPoint().getLatitude())); // Double
            point.setLongitude(Double.valueOf(invocationContext.getPoint().getLongitude())); // Double

            context.setPoint(point);
        }
        // The copied context, not the caller's InvocationContext, is stored on the request.
        request.setRouteInfo(context); // InvocationContext
    }
    
    public static boolean isSupportedMode(int supportedModes)
    {
    	// Only the exact values 0, 2 and 4 pass. Combinations such as 6 are rejected.
    	return (supportedModes == 4) || (supportedModes == 2) || (supportedModes == 0);    		
    }
    
    public static boolean isIndexInRange(int resultSize, int index)
    {
    	// Half-open range. Size 3 accepts 0..2, and size 0 accepts nothing.
    	return (index >= 0) && (index < resultSize);
    }

    /**
     * Checks the filter values for kid friendly and all.
     * @param filterValue the filter string name
     * @return <code>true</code> if the values are equal to the filter values defined;
     *         <code>false</code> otherwise
     */
    public static boolean isDefaultFilter(String filterValue) {
        // Case-sensitive match. A null filter returns false.
        return "All".equals(filterValue) || "KidFriendly".equals(filterValue);
    }
}
