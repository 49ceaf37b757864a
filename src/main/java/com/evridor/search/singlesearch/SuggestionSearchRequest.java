/*
 * Builds a suggestion, interest or explore search. It validates the arguments, creates native
 * parameters through SingleSearchParameterFactory, sets the filter source by search type, and
 * pairs a native SingleSearch with those parameters in a RequestHandle. Results reach the caller's
 * listener through an adapter that is given this request. Starting and cancelling go through the
 * shared SuggestionSearchScheduler rather than through the handle, and the constructor hands the
 * context to that scheduler. Only isRequestInProgress reads the handle directly.
 */
package com.evridor.search.singlesearch;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.SearchRegion;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.jalnetec.nb.search.singlesearch.SingleSearch;
import com.jalnetec.nb.search.singlesearch.SingleSearchFilter;
import com.jalnetec.nb.search.singlesearch.SingleSearchRequest2;

import evridor.sdk.RequestHandle;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SuggestionSearchHandler2;

/**
 * Executes a suggestion search and delivers its results to a {@link SuggestionSearchListener}.
 * <p/>
 * The count of results is returned by
 * {@link SuggestionSearchInformation#getResultCount()}.
 * Retrieve each result by
 * {@link SuggestionSearchInformation#getSuggestMatch(int)}
 * <p/>
 * The searchTypes for the suggestion search are defined as static fields in
 * this class.
 *
 * @see SuggestionSearchListener
 * @see SuggestionSearchInformation
 */
public class SuggestionSearchRequest implements LTKObject, LTKRequest
{
    /**
     * Search type for suggestions.
     */
    public static final int SEARCH_TYPE_SUGGEST = 1;

    /**
     * Search type for interest search.
     */
    public static final int SEARCH_TYPE_INTEREST = 2;

    /**
     * Search type for explore search.
     */
    public static final int SEARCH_TYPE_EXPLORE = 3;

    /**
     * Set once in the constructor; returned by getInternalObject and queried for progress.
     */
    private RequestHandle searchHandle;

    public SuggestionSearchRequest(LTKContext context, int searchType, String query,
                                   SearchRegion[] searchRegions, SuggestionSearchListener listener,
                                   SingleSearchConfiguration configuration)
    {
        SingleSearchValidator.validateSearchArguments(context, searchRegions, listener,
                                                      configuration);
        // The query is checked only after the shared context, listener, region and configuration
        // checks.
        SingleSearchValidator.requireNonEmptyString("keyword", query);

        if (configuration.getSliceSize() == -1) {
            configuration.setSliceSize(10);
        }

        // Null is passed where other requests pass a SearchFilter. The casts below assume that
        // getSearchFilter returns a SingleSearchFilter, and they throw ClassCastException
        // otherwise.
        SingleSearchRequest2 searchParam = SingleSearchParameterFactory.createSingleSearchParameters(
                context,
                query,
                searchRegions,
                toNativeSearchType(searchType),
                null,
                configuration);

        // interest and explore searches use another source than plain suggestions
        if (searchType == SEARCH_TYPE_INTEREST || searchType == SEARCH_TYPE_EXPLORE) {
            ((SingleSearchFilter) searchParam.getSearchFilter()).setSource((byte) 32);
        } else {
            ((SingleSearchFilter) searchParam.getSearchFilter()).setSource((byte) 21);
        }

        // The adapter is given this request so that callbacks can pass it back to the listener as
        // the request argument.
        SuggestionSearchListenerImpl listenerAdapter = new SuggestionSearchListenerImpl(this,
                                                                                        listener);
        // The context's internal object must be an NBIContextImpl, or this cast throws
        // ClassCastException.
        NBIContextImpl contextImpl = (NBIContextImpl) context.getInternalObject();
        SingleSearch searchFactory = SearchRequestFactory.createSuggestSearch(new SuggestionSearchHandler2(
                listenerAdapter),
                                                                                 contextImpl.getNavBuilderContext());
        searchHandle = new RequestHandle(searchFactory, searchParam);

        // The context goes to the process-wide scheduler instance, which startRequest and
        // cancelRequest also use.
        SuggestionSearchScheduler scheduler = SuggestionSearchScheduler.getInstance();
        scheduler.setContext(context);
    }

    /**
     * Interest (2) maps to 9. Suggest (1), explore (3) and any unknown value take the result 2.
     * For example, explore 3 matches no case, falls to default and returns 2.
     */
    private int toNativeSearchType(int searchType)
    {
        switch (searchType) {
            case SEARCH_TYPE_SUGGEST:
                return 2;
            case SEARCH_TYPE_INTEREST:
                return 9;
            default:
                return 2;
        }
    }

    /**
     * Cancels through the scheduler, passing this request, rather than calling cancel on the
     * handle. Log entries tagged 0 and 1 bracket the call.
     */
    @Override
    public void cancelRequest()
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                                      "SingleSearchRequest.cancelRequest()", "");
        }
        SuggestionSearchScheduler scheduler = SuggestionSearchScheduler.getInstance();
        scheduler.cancelRequest(this);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                                      "SingleSearchRequest.cancelRequest()", "");
        }
    }

    @Override
    public Object getInternalObject()
    {
        return searchHandle;
    }

    /**
     * Reads progress from the handle itself, not from the scheduler.
     */
    @Override
    public boolean isRequestInProgress()
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                                      "SingleSearchRequest.isRequestInProgress()", "");
        }
        boolean isRequestInProgress = searchHandle.isInProgress();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                                      "SingleSearchRequest.isRequestInProgress()",
                                      Boolean.toString(isRequestInProgress));
        }
        return isRequestInProgress;
    }

    /**
     * Hands this request to the scheduler instead of executing the handle's SingleSearch directly,
     * as the theater and weather requests do.
     */
    @Override
    public void startRequest()
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                                      "SingleSearchRequest.startRequest()", "");
        }

        SuggestionSearchScheduler scheduler = SuggestionSearchScheduler.getInstance();
        scheduler.scheduleRequest(this);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                                      "SingleSearchRequest.startRequest()", "");
        }
    }
}
