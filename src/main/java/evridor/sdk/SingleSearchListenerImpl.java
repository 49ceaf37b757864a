/*
 * Adapts the internal SingleSearchListener2 callback to a theater-level listener. A single-search
 * result arrives as an ItemList5, is wrapped in a SearchInformationWrapper, and is passed to
 * onSingleSearch with the original request. RequestListenerAdapter holds the request and listener
 * as mRequest and mListener, and they are cast back to theater types at call time.
 */
package evridor.sdk;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;
import com.evridor.search.singlesearch.TheaterSingleSearchListener;
import com.evridor.search.singlesearch.TheaterSingleSearchRequest;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.search.singlesearch.SingleSearchListener2;

/**
 * Implementation of the {@link com.jalnetec.nb.search.singlesearch.SingleSearchListener2} interface.
 */
public class SingleSearchListenerImpl extends RequestListenerAdapter implements SingleSearchListener2
{
    /**
     * Constructor
     *
     * @param request SingleSearch request
     * @param listener Theater's listener for single search
     */
    public SingleSearchListenerImpl(TheaterSingleSearchRequest request, TheaterSingleSearchListener listener)
    {
        super(request, listener);
    }

    /**
     * Delegates to listener.onSingleSearch
     *
     * @see SingleSearchListener2#onSingleResult(ItemList5 , RequestHandle)
     */
    @Override
    public void onSingleResult(ItemList5 searchInfo, RequestHandle handle) {
        final String METHOD_PREFIX = "SingleSearchListenerImpl";

        // When logging is enabled, the delegation is bracketed by two log calls under the same
        // ".onSingleSearch()" name, one before and one after. If the listener throws, the second
        // entry is never written.
        if(LtkConstants.LOGGING_ENABLED)
            SegmentLogger.logNbiApiCall((byte) 2, METHOD_PREFIX + ".onSingleSearch()", "");
        ((TheaterSingleSearchListener)mListener).onSingleSearch(new SearchInformationWrapper(searchInfo),
                (TheaterSingleSearchRequest)mRequest);
        // logging
        if(LtkConstants.LOGGING_ENABLED)
            SegmentLogger.logNbiApiCall((byte) 3, METHOD_PREFIX + ".onSingleSearch()", "");
    }
}
