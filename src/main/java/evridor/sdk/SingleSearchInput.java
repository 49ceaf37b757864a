/*
 * Mutable holder for a first input line and a SearchFilter, both null until set, which other code
 * reads as a SuggestMatchInfo.
 */
package evridor.sdk;

import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.singlesearch.SuggestMatchInfo;

public class SingleSearchInput implements SuggestMatchInfo {
    private String line1 = null;

    private SearchFilter filter = null;

    public void setFilter(SearchFilter s) {
        filter = s;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    @Override
    public String getLine1() {
        return line1;
    }

    @Override
    public SearchFilter getSearchFilter() {
        return filter;
    }

}
