/*
 * Adapts a single-search callback for the movie listener. When a result arrives, it wraps the item
 * list in a SearchInformationWrapper and passes it, together with the original request, to the
 * MovieSingleSearchListener held by RequestListenerAdapter. When logging is enabled, entry and
 * exit log records surround that call.
 */
package evridor.sdk;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;
import com.evridor.search.singlesearch.MovieSingleSearchListener;
import com.evridor.search.singlesearch.MovieSingleSearchRequest;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.search.singlesearch.SingleSearchListener2;

/**
 * Receives single search results and reports them to a
 * MovieSingleSearchListener.
 */
public class MovieSingleSearchListenerImpl extends RequestListenerAdapter
        implements SingleSearchListener2 {

    /**
     * The listener must be a MovieSingleSearchListener and the request a MovieSingleSearchRequest,
     * because onSingleResult casts the adapter's mListener and mRequest to these types.
     */
    public MovieSingleSearchListenerImpl(MovieSingleSearchRequest request,
            MovieSingleSearchListener listener) {
        super(request, listener);
    }

    // ----------------------------------------
    // implementation of SingleSearchListener2
    // ----------------------------------------

    @Override
    public void onSingleResult(ItemList5 itemList, RequestHandle handle) {
        if (LtkConstants.LOGGING_ENABLED) {
            // Byte 2 is logged before the listener call and byte 3 after it, so the two records
            // bracket the delivery.
            SegmentLogger.logNbiApiCall((byte) 2,
                    "SingleSearchListenerImpl.onSingleSearch()", "");
        }
        MovieSingleSearchListener singleSearchListener = (MovieSingleSearchListener) mListener;

        SearchInformationWrapper wrappedInfo = new SearchInformationWrapper(
                itemList);

        singleSearchListener.onSingleSearch(wrappedInfo,
                (MovieSingleSearchRequest) mRequest);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "SingleSearchListenerImpl.onSingleSearch()", "");
        }
    }
}
