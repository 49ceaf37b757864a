/*
 * Carries a quick-search query on top of the single-search params and holds the quick searches
 * chosen by the user. It overrides the search info and request accessors with its own fields. Any
 * code that reaches them through the accessors, even as a SingleSearchParams, therefore reads this
 * class's copies, and the parent's private fields stay unused.
 */
package com.evridor.search.ui.internal.search.params;

import com.evridor.common.data.SearchRegion;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.singlesearch.SingleSearchRequest;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.model.QuickSearch;

public class QuickSearchParams extends SingleSearchParams {
    private QuickSearch[] quickSearchs;
    private SingleSearchInformation searchInfo;
    private SingleSearchRequest searchRequest;

    public QuickSearchParams(SearchCallback searchCallback) {
        super(searchCallback);
    }

    public QuickSearchParams(SearchCallback searchCallback, SearchRegion region) {
        super(searchCallback, region);
    }

    /**
     * Returns the array as stored. SearchWrapper sets it only after checking that it is non-null
     * and non-empty.
     */
    public QuickSearch[] getQuickSearchs() {
        return quickSearchs;
    }

    @Override
    public SingleSearchInformation getSearchInfo() {
        return searchInfo;
    }

    @Override
    public SingleSearchRequest getSearchRequest() {
        return searchRequest;
    }

    public void setQuickSearchs(QuickSearch[] quickSearchs) {
        this.quickSearchs = quickSearchs;
    }

    @Override
    public void setSearchInfo(SingleSearchInformation searchInfo) {
        this.searchInfo = searchInfo;
    }

    @Override
    public void setSearchRequest(SingleSearchRequest searchRequest) {
        this.searchRequest = searchRequest;
    }
}
