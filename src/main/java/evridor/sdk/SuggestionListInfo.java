/*
 * Adapts a SingleSearchResult to the SuggestionListInformation interface. It casts the constructor
 * argument and passes count and list lookups straight through to it.
 */
package evridor.sdk;

import com.evridor.common.data.SuggestionList;
import com.evridor.search.singlesearch.SuggestionListInformation;
import com.jalnetec.nb.search.singlesearch.SingleSearchResult;

public class SuggestionListInfo implements SuggestionListInformation {

    private SingleSearchResult searchResult;

    /**
     * An argument of any other type throws ClassCastException here. A null argument is stored and
     * makes the later delegating calls throw.
     */
    public SuggestionListInfo(Object internal) {
        searchResult = (SingleSearchResult) internal;
    }

    @Override
    public Object getInternalObject() {
        return searchResult;
    }

    @Override
    public int getResultCount() {
        return searchResult.getResultCount();
    }

    @Override
    public SuggestionList getSuggestionList(int index) {
        return new SuggestionList(searchResult.getList(index));
    }

    @Override
    public boolean hasMoreResults() {
        // Always reports no further results, whatever the wrapped result holds.
        return false;
    }

}
