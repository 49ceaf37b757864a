/*
 * Lets only one geocode request run at a time by keeping the most recent request in a single
 * static slot that every caller shares. The address, free-text, next and previous methods each
 * check that slot first: while the stored request reports it is in progress, they log the attempt
 * and return, and the new request's listener gets no callback. Otherwise they replace the stored
 * request and start the new one. cancelRequest cancels whatever is stored and empties the slot.
 */
package com.evridor.search.ui.internal.location;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Address;
import com.evridor.common.geocode.GeocodeInformation;
import com.evridor.common.geocode.GeocodeListener;
import com.evridor.common.geocode.GeocodeRequest;
import com.evridor.common.util.Logt;

public class GeoCodeEngine {
    /**
     * Static, so every caller and every request method reads and replaces the same reference.
     */
    private static GeocodeRequest currentRequest;
    private static String TAG = "GeoCodeEngine";

    public static void cancelRequest() {
        if (currentRequest != null) {
            Logt.d(TAG, "[cancelRequest]cancel request");
            currentRequest.cancelRequest();
        }
        // The slot is cleared whether or not anything was cancelled, so the next request method
        // always starts a new request.
        currentRequest = null;
    }

    public static void requestGeoCode(LTKContext ltkContext, Address address,
            GeocodeListener listener) {
        // A finished request still in the slot does not block; only one that reports it is in
        // progress does.
        if (currentRequest != null && currentRequest.isRequestInProgress()) {
            Logt.d(TAG, "[requestGeoCode]there is a Geocode request in progress");
            return;
        }

        Logt.d(TAG, "[requestGeoCode]send geocode request");
        // Overwriting the slot drops the reference to the previous request, which by this point is
        // no longer in progress.
        currentRequest = new GeocodeRequest(ltkContext, address, -1,
                listener);
        currentRequest.startRequest();
    }

    /**
     * Same flow as the Address overload, but the geocode request is built from a plain address
     * string.
     */
    public static void requestGeoCode(LTKContext ltkContext, String address, GeocodeListener listener) {

        if (currentRequest != null && currentRequest.isRequestInProgress()) {
            Logt.d(TAG, "[requestGeoCode]there is a Geocode request in progress");
            return;
        }

        Logt.d(TAG, "[requestGeoCode]send geocode request");
        currentRequest = new GeocodeRequest(ltkContext, address, -1,
                listener);
        currentRequest.startRequest();
    }

    /**
     * Builds the request from earlier GeocodeInformation instead of an address, under the same
     * single-request guard.
     */
    public static void requestNext(LTKContext ltkContext, GeocodeInformation prevGeocodeInfo,
            GeocodeListener listener) {
        if (currentRequest != null && currentRequest.isRequestInProgress()) {
            Logt.d(TAG, "[requestNext]Another Geocode request is in progress");
            return;
        }

        Logt.d(TAG, "[requestNext]send request");
        currentRequest = new GeocodeRequest(ltkContext, prevGeocodeInfo, 2,
                listener);
        currentRequest.startRequest();
    }

    /**
     * Mirrors requestNext, passing 3 where requestNext passes 2 in the same argument position.
     */
    public static void requestPrev(LTKContext ltkContext, GeocodeInformation prevGeocodeInfo,
            GeocodeListener listener) {
        if (currentRequest != null && currentRequest.isRequestInProgress()) {
            Logt.d(TAG, "[requestPrev]Another Geocode request is in progress");
            return;
        }

        Logt.d(TAG, "[requestPrev]send request");
        currentRequest = new GeocodeRequest(ltkContext, prevGeocodeInfo,
                3,
                listener);
        currentRequest.startRequest();
    }

}
