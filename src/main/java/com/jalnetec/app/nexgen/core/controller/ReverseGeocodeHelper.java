/*
 * Sends reverse-geocode requests for a latitude and longitude through ReverseGeocodeRequest,
 * keeping at most one request. A new request is dropped, without calling its listener, while the
 * current one is in progress. cancelRequest cancels any held request and forgets it.
 */
package com.jalnetec.app.nexgen.core.controller;

import com.evridor.common.LTKContext;
import com.evridor.common.geocode.ReverseGeocodeListener;
import com.evridor.common.geocode.ReverseGeocodeRequest;
import com.jalnetec.app.nexgen.support.Logger;

public class ReverseGeocodeHelper {
    private static String TAG = "k";

    private ReverseGeocodeRequest revGeocodeRequest;
    private LTKContext ltkContext;

    ReverseGeocodeHelper(LTKContext ltkContext) {
        this.ltkContext = ltkContext;
    }

    void cancelRequest() {
        if(revGeocodeRequest != null) {
            Logger.debug(TAG, "[cancelRequest]cancel rev request");
            revGeocodeRequest.cancelRequest();
        }
        revGeocodeRequest = null;
    }

    /**
     * A finished request, or none at all, is simply replaced by the new one; only a request still
     * in progress blocks it.
     */
    void requestReverseGeocode(double lat, double lon, ReverseGeocodeListener revGeocodeListener) {
        if(revGeocodeRequest != null && revGeocodeRequest.isRequestInProgress()) {
            Logger.debug(TAG, "[requestRevGeocode]there is another rev request in progress");
            return;
        }

        Logger.debug(TAG, "[requestRevGeocode]send rev request");
        revGeocodeRequest = new ReverseGeocodeRequest(ltkContext,lat,lon, false, revGeocodeListener);
        revGeocodeRequest.startRequest();
    }
}
