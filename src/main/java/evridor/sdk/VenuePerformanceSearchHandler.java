package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class VenuePerformanceSearchHandler extends EventSearchRequest {
    public VenuePerformanceSearchHandler(RouteResultListener2 listener) {
        super(listener);
    }

    @Override
    protected void onSearchResults(Request2 poiSearchResult, AbstractSearchListener handle) {
        logEvent("VenuePerformanceSearch");
        // With no listener, the result is logged and then dropped.
        if (this.listener != null) {
            ((RouteResultListener2) this.listener).onResult(poiSearchResult, handle);
        }
    }

    @Override
    public void onRequestStatusUpdate(RequestHandle requestHandle, int requestState, NBException exception, int progressPercentage, Object nbResponseObj) {
        // State 88 must carry a Request2 response and an AbstractSearchListener handle, or
        // the casts fail. All other states go to the base handler.
        if (requestState == 88) {
            onSearchResults((Request2) nbResponseObj, (AbstractSearchListener) requestHandle);
        } else {
            super.onRequestStatusUpdate(requestHandle, requestState, exception, progressPercentage, nbResponseObj);
        }
    }
}
