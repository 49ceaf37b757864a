/*
 * Adds one flag, which asks for icon ids, to the base params for a suggestion-list request.
 */
package com.evridor.search.ui.internal.search.params;

import com.evridor.common.data.SearchRegion;
import com.evridor.search.ui.internal.search.SearchCallback;

public class SuggestionListParams extends SearchParams {
    /**
     * Defaults to false. SearchWrapper.requestSyncInterest sets it to true before it passes these
     * params on to the interest sync request.
     */
    private boolean wantIconId;

    public SuggestionListParams(SearchCallback searchCallback) {
        super(searchCallback);
    }

    public SuggestionListParams(SearchCallback searchCallback, SearchRegion region) {
        super(searchCallback, region);
    }

    public SuggestionListParams(SearchCallback searchCallback, SearchRegion region, int resultCount) {
        super(searchCallback, region, resultCount);
    }

    public boolean isWantIconId() {
        return wantIconId;
    }

    public void setWantIconId(boolean wantIconId) {
        this.wantIconId = wantIconId;
    }
}
