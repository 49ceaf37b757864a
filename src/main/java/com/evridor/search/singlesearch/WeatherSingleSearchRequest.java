package com.evridor.search.singlesearch;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.SearchRegion;
import com.evridor.common.data.WeatherPOI;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.singlesearch.SingleSearch;
import com.jalnetec.nb.search.singlesearch.SingleSearchRequest2;

import evridor.sdk.RequestHandle;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SingleSearchListener3;
import evridor.sdk.WeatherSingleSearchListenerImpl;

/**
 * Executes a weather search and delivers its results to a given
 * {@link WeatherSingleSearchListener}.
 *
 * @see SingleSearchConfiguration
 * @see WeatherSingleSearchListener
 */
public class WeatherSingleSearchRequest implements LTKObject, LTKRequest
{
    /**
     * Pairs the native weather search with its parameters. It is returned by getInternalObject and
     * used by start, cancel and progress checks.
     */
    private RequestHandle searchHandle;

    /**
     * Creates a new weather single search request for the weather POI given as input.
     *
     * @param context context used to build native objects
     * @param weatherPOI POI whose search filter is used for the weather search
     * @param listener invoked when the request is finished
     * @param configuration configuration of the search
     */
    public WeatherSingleSearchRequest(LTKContext context, WeatherPOI weatherPOI,
                                      WeatherSingleSearchListener listener,
                                      SingleSearchConfiguration configuration)
    {
        // Check
        SingleSearchValidator.validateWeatherPoiSearch(context, weatherPOI, configuration);
        // The weather POI check does not cover the listener, so it is checked here. No regions are
        // passed, because the POI's search filter defines the search.
        SingleSearchValidator.requireNonNull(WeatherSingleSearchListener.class.getSimpleName(), listener);

        // Create request2
        SingleSearchRequest2 internalRequest2 = SingleSearchParameterFactory
                .createSingleSearchParameters(context,
                                              null,
                                              null,
                                              0,
                                              (SearchFilter) weatherPOI.getSearchFilter()
                                                      .getInternalObject(),
                                              configuration);

        // Create request
        WeatherSingleSearchListenerImpl listenerImpl = new WeatherSingleSearchListenerImpl(this,
                                                                                           listener);
        // The context's internal object must be an NBIContextImpl. The native search comes from
        // createWeatherSearch, so results arrive through SingleSearchListener3 rather than the
        // listener wrapper the theater requests use.
        NBIContextImpl contextImpl = (NBIContextImpl) context.getInternalObject();
        SingleSearch factory = SearchRequestFactory
                .createSingleSearch(new SingleSearchListener3(listenerImpl),
                                     contextImpl.getNavBuilderContext());
        searchHandle = new RequestHandle(factory, internalRequest2);
    }

    /**
     * Creates a new weather single search request for the current weather around
     * the given search regions.
     *
     * @param context context used to build native objects
     * @param searchRegions the area where the search is executed
     * @param listener invoked when the request is finished
     * @param configuration configuration of the search, such as slice size
     */
    public WeatherSingleSearchRequest(LTKContext context, SearchRegion[] searchRegions,
                                      WeatherSingleSearchListener listener,
                                      SingleSearchConfiguration configuration)
    {
        // Check
        SingleSearchValidator
                .validateSearchArguments(context, searchRegions, listener, configuration);

        // Create request2
        SingleSearchRequest2 internalRequest2 = SingleSearchParameterFactory
                .createSingleSearchParameters(context,
                                              null,
                                              searchRegions,
                                              15,
                                              null,
                                              configuration);
        // The weather kind is requested as a filter pair on top of native type 15. Only current
        // weather is asked for here, and the pair is added after the factory has built the filter.
        internalRequest2.getSearchFilter().addFilter(new Pair("weather-type", "current"));
        // Create request.
        WeatherSingleSearchListenerImpl listenerImpl = new WeatherSingleSearchListenerImpl(this,
                                                                                           listener);
        // The context's internal object must be an NBIContextImpl, as in the POI constructor.
        NBIContextImpl contextImpl = (NBIContextImpl) context.getInternalObject();
        SingleSearch factory = SearchRequestFactory
                .createSingleSearch(new SingleSearchListener3(listenerImpl),
                                     contextImpl.getNavBuilderContext());
        searchHandle = new RequestHandle(factory, internalRequest2);
    }

    /**
     * Cancels the request.
     */
    @Override
    public void cancelRequest()
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "SingleSearchRequest.cancelRequest()", "");
        }
        // Cancels the handle directly, since weather requests do not go through a scheduler.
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

    /**
     * Determines whether this request is currently running.
     *
     * @return <code>true</code> if and only if this request is in progress.
     */
    @Override
    public boolean isRequestInProgress()
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "SingleSearchRequest.isRequestInProgress()", "");
        }
        // Progress is read straight from the handle.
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
}
