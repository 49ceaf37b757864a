package com.evridor.search.singlesearch;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.SearchRegion;
import com.evridor.common.internal.NBIContextImpl;
import com.jalnetec.nb.search.singlesearch.SingleSearch;
import com.jalnetec.nb.search.singlesearch.SingleSearchRequest2;

import evridor.sdk.RequestHandle;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SuggestionListAdapter;
import evridor.sdk.SuggestionListRequest2;

/**
 * The SuggestionListRequest class represents requests that map to the Single Search module for explore request. The
 * SuggestionListRequest returns a list of content links (for example, SuggestionList items).
 * 
 */
public class SuggestionListRequest implements LTKObject, LTKRequest {

    private RequestHandle searchRequest;
    /**
     * Default slice size for suggestion lists. It applies only when the configuration's slice size
     * is -1.
     */
    public static final int SLICE_RESULTS_EXPLORE = 50;

    /**
     * Instantiates a new SuggestionListRequest request to retrieve a list of SuggestionList items.
     * 
     * 
     * @param context the active <a href="LTKContext.html">LTKManager</a> object.
     * @param searchRegions regions to search in
     * @param listener the listener the results are returned to
     * @param config the configuration to use for this request.
     * 
     */
    public SuggestionListRequest(LTKContext context,
            SearchRegion[] searchRegions,
            SuggestionListListener listener,
            SingleSearchConfiguration config) {

        // Uses the same validation as the search-argument SingleSearchRequest constructor.
        SingleSearchValidator.validateSearchArguments(context, searchRegions, listener, config);
        // Replaces -1 with 50 in the caller's configuration object, so reusing that configuration
        // for another request keeps 50.
        if (config.getSliceSize() == -1) {
            config.setSliceSize(SLICE_RESULTS_EXPLORE);
        }
        // Search type 13, with no keyword or filter. The source set next marks the request as an
        // explore request.
        SingleSearchRequest2 parms = SingleSearchParameterFactory.createSingleSearchParameters(context, null,
                searchRegions, 13, null, config);
        parms.getSearchFilter().setSource((byte) 32);
        parms.setWantIconId(config.isWantIconId());
        SuggestionListAdapter listenerAdapter = new SuggestionListAdapter(this, listener);
        SingleSearch search = SearchRequestFactory
                .createSuggestionListSearch(new SuggestionListRequest2(listenerAdapter),
                        ((NBIContextImpl) context.getInternalObject()).getNavBuilderContext());
        this.searchRequest = new RequestHandle(search, parms);
    }

    @Override
    public void cancelRequest() {

        // Unlike SingleSearchRequest, these methods log nothing.
        this.searchRequest.cancel();
    }

    @Override
    public Object getInternalObject() {

        return this.searchRequest;
    }

    @Override
    public boolean isRequestInProgress() {

        return this.searchRequest.isInProgress();
    }

    @Override
    public void startRequest() {

        ((SingleSearch) this.searchRequest.getRequest()).execute((SingleSearchRequest2) this.searchRequest
                .getOperation());
    }
}
