/*
 * Adds a search keyword to the base params and serves as the parent of the single-search params.
 * The keyword starts as an empty string. A caller may leave it that way, or replace it through the
 * three-argument constructor or the setter.
 */
package com.evridor.search.ui.internal.search.params;

import com.evridor.common.data.SearchRegion;
import com.evridor.search.ui.internal.search.SearchCallback;

public class KeywordSearchParams extends SearchParams {
    private String keyword = "";

    public KeywordSearchParams(SearchCallback searchCallback) {
        super(searchCallback);
    }

    public KeywordSearchParams(SearchCallback searchCallback, SearchRegion region) {
        super(searchCallback, region);
    }

    public KeywordSearchParams(SearchCallback searchCallback, SearchRegion region, String keyword) {
        super(searchCallback, region);
        this.keyword = keyword;

    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Stores the value as given, so null is kept. Only the initial value is guaranteed non-null.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
