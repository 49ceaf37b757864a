/*
 * Binds an ExtendedPoiSearch request to a listener as a ProxPoiSearch task, and returns the
 * inherited searchRequest typed as ExtendedPoiSearch.
 */
package com.jalnetec.nb.search.poi.internal;

import evridor.sdk.ExtendedPoiSearch;
import evridor.sdk.ProxPoiSearch;
import evridor.sdk.RequestListener3;

class LocalSearchTask extends ProxPoiSearch {
    LocalSearchTask(ExtendedPoiSearch request, RequestListener3 listener) {
        super(request, listener);
    }

    public ExtendedPoiSearch getSearchRequest() {
        return (ExtendedPoiSearch) searchRequest;
    }

}
