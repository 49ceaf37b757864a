package com.evridor.search.singlesearch;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.RelatedSearch;
import com.evridor.common.data.SearchRegion;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.singlesearch.SingleSearch;
import com.jalnetec.nb.search.singlesearch.SingleSearchFilter;
import com.jalnetec.nb.search.singlesearch.SingleSearchRequest2;

import evridor.sdk.RequestHandle;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchUtils;
import evridor.sdk.ItemList5;
import evridor.sdk.SingleSearchListener2;
import evridor.sdk.SingleSearchListenerImpl;

/**
 * Executes a local search used for theater and delivers its results to a given
 * {@link TheaterSingleSearchListener}.
 *
 * @see TheaterSingleSearchListener
 */
public class TheaterSingleSearchRequest implements LTKObject, LTKRequest
{
    /**
     * Pairs the native search object with its parameters. It is returned by getInternalObject and
     * used by start, cancel and progress checks.
     */
    private RequestHandle searchHandle;

    /**
     * Creates a theater search request that fetches the next or previous
     * results of the given previous request.
     *
     * @param context
     * @param previousRequest
     * @param theaterSearchInformation
     * @param iteratorCommand 2 for the next results, 3 for the previous results
     * @param listener
     */
    public TheaterSingleSearchRequest(LTKContext context, LTKRequest previousRequest, SingleSearchInformation theaterSearchInformation,
                                      byte iteratorCommand,
                                      TheaterSingleSearchListener listener)
    {
        // All four arguments are null-checked before anything is cast. A null previousRequest is
        // reported under the TheaterSingleSearchRequest name.
        SingleSearchValidator.requireNonNull(LTKContext.class.getSimpleName(), context);
        SingleSearchValidator.requireNonNull(TheaterSingleSearchRequest.class.getSimpleName(),
                                             previousRequest);
        SingleSearchValidator.requireNonNull(SingleSearchInformation.class.getSimpleName(),
                                             theaterSearchInformation);
        SingleSearchValidator.requireNonNull(TheaterSingleSearchListener.class.getSimpleName(),
                                             listener);

        // Only 2 (next) and 3 (previous) are accepted. Any other byte fails before the previous
        // request is touched.
        if (iteratorCommand != 2 && iteratorCommand != 3) {
            throw new IllegalArgumentException("invalid iteratorCommand");
        }
        // Only paging forward needs more results. Asking for previous results (3) is allowed even
        // when hasMoreResults() is false.
        if (iteratorCommand == 2 && (!theaterSearchInformation.hasMoreResults())) {
            throw new IllegalStateException("There are no more results for this request");
        }
        //Change the SingleSearchRequest2 instance contained in previousRequest to include iterative commands
        SingleSearchRequest2 internalRequest2 = (SingleSearchRequest2) ((RequestHandle) previousRequest.getInternalObject()).getOperation();
        // previousRequest must wrap a RequestHandle holding a SingleSearchRequest2, and the
        // information must wrap ItemList5, or these casts throw ClassCastException. The
        // same parameter object is then wrapped in this request's handle rather than rebuilt.
        internalRequest2.setSearchStyle(iteratorCommand, (ItemList5) theaterSearchInformation.getInternalObject());
        //wrap the given listener for the native search
        SingleSearchListenerImpl listenerImpl = new SingleSearchListenerImpl(this, listener);
        // The context's internal object must be an NBIContextImpl.
        NBIContextImpl contextImpl = (NBIContextImpl) context.getInternalObject();
        SingleSearch factory = SearchRequestFactory
                .createSingleSearch(new SingleSearchListener2(listenerImpl),
                                    contextImpl.getNavBuilderContext());
        searchHandle = new RequestHandle(factory, internalRequest2);
    }

    /**
     * Creates a local search request that will search automatically using the
     * data contained in the given related search.
     *
     * @param context
     * @param relatedSearch
     * @param regions
     * @param listener
     * @param config
     */
    public TheaterSingleSearchRequest(LTKContext context, RelatedSearch relatedSearch,
                                      SearchRegion[] regions,
                                      TheaterSingleSearchListener listener,
                                      SingleSearchConfiguration config)
    {
        // relatedSearch goes in the listener position, so that slot's null check covers it. The
        // real listener is checked on the next line.
        SingleSearchValidator.validateSearchArguments(context, regions, relatedSearch, config);
        SingleSearchValidator.requireNonNull(TheaterSingleSearchListener.class.getSimpleName(),
                                             listener);
        // There is no keyword and the native type is 0, so the search is driven only by the
        // related search's filter.
        SingleSearchRequest2 internalRequest2 = SingleSearchParameterFactory
                .createSingleSearchParameters(context,
                                              null,
                                              regions,
                                              0,
                                              (SearchFilter) relatedSearch.getSearchFilter()
                                                      .getInternalObject(),
                                              config);
        //wrap the given listener for the native search
        SingleSearchListenerImpl listenerImpl = new SingleSearchListenerImpl(this, listener);
        NBIContextImpl contextImpl = (NBIContextImpl) context.getInternalObject();
        SingleSearch factory = SearchRequestFactory
                .createSingleSearch(new SingleSearchListener2(listenerImpl),
                                    contextImpl.getNavBuilderContext());
        searchHandle = new RequestHandle(factory, internalRequest2);
    }

    /**
     * Executes a theater single search for all theaters near a given location and
     * delivers its results to a given {@link TheaterSingleSearchListener}.
     *
     * @param context       Context of the request
     * @param regions       Regions of theater single search
     * @param listener      The listener respond to complete of theater single search
     * @param configuration Configuration for theater single search
     */
    public TheaterSingleSearchRequest(LTKContext context, SearchRegion[] regions,
                                      TheaterSingleSearchListener listener,
                                      SingleSearchConfiguration configuration)
    {
        // The configuration must already carry a slice size from 1 to 50 once this returns.
        SingleSearchValidator.validateSearchArguments(context, regions, listener, configuration);
        if (configuration.getSliceSize() == -1) {
            configuration.setExtendedConfiguration(10);
        }

        // Native type 12 is used with no keyword or filter. Source 29 is then set on the filter
        // the factory built.
        SingleSearchRequest2 internalRequest2 = SingleSearchParameterFactory
                .createSingleSearchParameters(context,
                                              null,
                                              regions,
                                              12,
                                              null,
                                              configuration);
        ((SingleSearchFilter) internalRequest2.getSearchFilter())
                .setSource((byte) 29);
        final SingleSearchListenerImpl listenerImpl = new SingleSearchListenerImpl(this, listener);
        final NBIContextImpl contextImpl = (NBIContextImpl) context.getInternalObject();
        SingleSearch factory = SearchRequestFactory
                .createSingleSearch(new SingleSearchListener2(listenerImpl),
                                    contextImpl.getNavBuilderContext());
        searchHandle = new RequestHandle(factory, internalRequest2);
    }

    /**
     * Executes a local search request for Movie to show the movie schedule in the theater
     * near given location or the movie schedule of given theaterId.
     *
     * @param context       Context of the request
     * @param regions       Regions of theater single search
     * @param listener      The listener respond to complete of theater single search
     * @param configuration Configuration for theater single search
     * @param theaterId     theater id of the movie schedule will be searched
     * @param startTime     the start time of the movie show date and time which will be searched
     * @param movieName     the name of the movie to search
     */
    public TheaterSingleSearchRequest(LTKContext context, SearchRegion[] regions,
                                      TheaterSingleSearchListener listener,
                                      SingleSearchConfiguration configuration, String theaterId,
                                      String startTime, String movieName)
    {
        // The three extra strings are only null-checked, so empty strings pass. movieName is
        // reported under the name keyName.
        SingleSearchValidator.validateSearchArguments(context, regions, listener, configuration);
        SingleSearchValidator.requireNonNull("theaterID", theaterId);
        SingleSearchValidator.requireNonNull("startTime", startTime);
        SingleSearchValidator.requireNonNull("keyName", movieName);

        if (configuration.getSliceSize() == -1) {
            configuration.setExtendedConfiguration(10);
        }

        // The movie name is the query and the native type is 1. The theater-list constructor
        // instead passes no query and type 12.
        SingleSearchRequest2 internalRequest2 = SingleSearchParameterFactory
                .createSingleSearchParameters(context, movieName, regions,
                                              1, null,
                                              configuration);
        // Theater id and start time travel as key-value pairs added to the factory-built filter,
        // before the source byte is set.
        internalRequest2.getSearchFilter()
                .addFilter(new Pair("theater-id", theaterId));
        internalRequest2.getSearchFilter()
                .addFilter(new Pair("start-time", startTime));
        ((SingleSearchFilter) internalRequest2.getSearchFilter())
                .setSource((byte) 29);
        final SingleSearchListenerImpl listenerImpl = new SingleSearchListenerImpl(this, listener);
        final NBIContextImpl contextImpl = (NBIContextImpl) context.getInternalObject();
        SingleSearch factory = SearchRequestFactory
                .createSingleSearch(new SingleSearchListener2(listenerImpl),
                                    contextImpl.getNavBuilderContext());
        searchHandle = new RequestHandle(factory, internalRequest2);
    }

    @Override
    public void cancelRequest()
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "SingleSearchRequest.cancelRequest()", "");
        }
        // Cancels the handle directly, since theater requests do not go through a scheduler.
        searchHandle.cancel();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "SingleSearchRequest.cancelRequest()", "");
        }
    }

    @Override
    public Object getInternalObject()
    {
        return searchHandle;
    }

    @Override
    public boolean isRequestInProgress()
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "SingleSearchRequest.isRequestInProgress()", "");
        }
        boolean isRequestInProgress = searchHandle.isInProgress();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "SingleSearchRequest.isRequestInProgress()", "" + isRequestInProgress);
        }
        return isRequestInProgress;
    }

    @Override
    public void startRequest()
    {
        // Each call executes the stored native parameters directly on the native search object.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "SingleSearchRequest.startRequest()", "");
        }
        ((SingleSearch) searchHandle.getRequest()).execute((SingleSearchRequest2) searchHandle.getOperation());
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "SingleSearchRequest.startRequest()", "");
        }
    }

    /**
     * Fills the given invocation context from this request's handle through SearchUtils.
     */
    public void updateInvocationContext(InvocationContext invocationContext)
    {
        SearchUtils.populateSearchEvent(invocationContext, this.searchHandle);
    }
}
