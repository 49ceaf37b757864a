/*
 * Carries an interest search. It holds the chosen interests plus the request and result objects of
 * the single search that runs for them. The three array getters split the interests by their type
 * string into brand names, category names and category codes, and the searching code reads those.
 * SearchWrapper fills the interests after swapping these params in, and then starts the card
 * search.
 */
package com.evridor.search.ui.internal.search.params;

import com.evridor.common.data.SearchRegion;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.singlesearch.SingleSearchRequest;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.model.Interest;

import java.util.ArrayList;
import java.util.List;

public class InterestSearchParams extends SearchParams {
    private Interest[] interests;
    private SingleSearchInformation searchInfo;
    private SingleSearchRequest searchRequest;

    public InterestSearchParams(SearchCallback searchCallback) {
        super(searchCallback);
    }

    public InterestSearchParams(SearchCallback searchCallback, SearchRegion region) {
        super(searchCallback, region);
    }

    /**
     * Returns the names of the interests whose type is "brand", in array order. It returns an
     * empty array when none match. The interests must be set first, and each type must be
     * non-null, because equals is called on the type.
     */
    public String[] getBrands() {
        List<String> result = new ArrayList<String>();
        for (Interest i : interests) {
            if (i.getType().equals("brand")) {
                result.add(i.getName());
            }
        }
        return result.toArray(new String[] {});
    }

    /**
     * Uses the same filter as getCategoryCodes, on the type "categorie", but collects names. At
     * matching indexes the two results line up.
     */
    public String[] getCategories() {
        List<String> result = new ArrayList<String>();
        for (Interest i : interests) {
            if (i.getType().equals("categorie")) {
                result.add(i.getName());
            }
        }
        return result.toArray(new String[] {});
    }

    /**
     * For interests like [brand A, categorie B (code b1), categorie C (code c1)], this returns
     * ["b1", "c1"], while getCategories returns ["B", "C"].
     */
    public String[] getCategoryCodes() {
        List<String> result = new ArrayList<String>();
        for (Interest i : interests) {
            if (i.getType().equals("categorie")) {
                result.add(i.getCode());
            }
        }
        return result.toArray(new String[] {});
    }

    public Interest[] getInterests() {
        return interests;
    }

    public SingleSearchInformation getSearchInfo() {
        return searchInfo;
    }

    public SingleSearchRequest getSearchRequest() {
        return searchRequest;
    }

    public void setInterests(Interest[] interests) {
        this.interests = interests;
    }

    public void setSearchInfo(SingleSearchInformation searchInfo) {
        this.searchInfo = searchInfo;
    }

    public void setSearchRequest(SingleSearchRequest searchRequest) {
        this.searchRequest = searchRequest;
    }

}
