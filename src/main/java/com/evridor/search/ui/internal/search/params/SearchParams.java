/*
 * Acts as the base holder that the search helpers read for every kind of search. It carries the
 * callback that gets results, an optional region and route id, the invocation context, the
 * requested result count and the advertisement flag. Subclasses add the fields specific to each
 * kind of search.
 */
package com.evridor.search.ui.internal.search.params;

import com.evridor.common.InvocationContext;
import com.evridor.common.data.SearchRegion;
import com.evridor.search.ui.internal.search.SearchCallback;

public class SearchParams {
    private InvocationContext invocationContext;
    private SearchRegion region;
    /**
     * Starts at 10, which meets the rule enforced by setResultCount.
     */
    private int resultCount = 10;
    private byte[] routeId;
    private SearchCallback searchCallback;
    /**
     * Starts at true, but SearchWrapper.replaceParams overwrites it with the wrapper's own flag on
     * each search it starts.
     */
    private boolean wantAdvertisement = true;

    public SearchParams(SearchCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    public SearchParams(SearchCallback searchCallback, SearchRegion region) {
        this.searchCallback = searchCallback;
        this.region = region;
    }

    /**
     * Stores resultCount as given. The multiple-of-five check exists only in setResultCount.
     */
    public SearchParams(SearchCallback searchCallback, SearchRegion region, int resultCount) {
        this.searchCallback = searchCallback;
        this.region = region;
        this.resultCount = resultCount;
    }

    public InvocationContext getInvocationContext() {
        return invocationContext;
    }

    public SearchRegion getRegion() {
        return region;
    }

    public int getResultCount() {
        return resultCount;
    }

    public byte[] getRouteId() {
        return routeId;
    }

    public SearchCallback getSearchCallback() {
        return searchCallback;
    }

    public boolean isWantAdvertisement() {
        return wantAdvertisement;
    }

    public void setInvocationContext(InvocationContext invocationContext) {
        this.invocationContext = invocationContext;
    }

    public void setRegion(SearchRegion region) {
        this.region = region;
    }

    /**
     * Accepts only positive multiples of five: 5, 10 and 15 pass, while 0, 3 and 12 throw
     * IllegalArgumentException and leave the old value in place.
     */
    public void setResultCount(int resultCount) {
        if (resultCount < 5 || resultCount % 5 != 0) {
            throw new IllegalArgumentException("resultCount must >= 5 and resultCount%5 must equals 0");
        }
        this.resultCount = resultCount;
    }

    public void setRouteId(byte[] routeId) {
        this.routeId = routeId;
    }

    public void setSearchCallback(SearchCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    public void setWantAdvertisement(boolean wantAdvertisement) {
        this.wantAdvertisement = wantAdvertisement;
    }

}
