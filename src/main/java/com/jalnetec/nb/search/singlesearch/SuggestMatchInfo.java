/*
 * Read access to a suggestion's search filter and first display line.
 */
package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.search.SearchFilter;

public interface SuggestMatchInfo {
    public SearchFilter getSearchFilter();

    public String getLine1();
}
