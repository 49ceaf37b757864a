package com.evridor.search.reversegeocode;

import com.evridor.common.LTKListener;

/**
 * The callback to receive the result of a {@link ReverseGeocodeRequest}.
 */
public interface ReverseGeocodeListener extends LTKListener {

    /**
     * Gets called when a reverse geocoding request has been processed and returns the result
     * in information parameter. The corresponding ReverseGeocodeRequest object is also returned.
     * 
     * @param information
     *            Contains the Reverse Geocoding result.
     * 
     * @param request
     *            The request object associated to the request
     */
    public void onReverseGeocode(ReverseGeocodeInformation information,
            ReverseGeocodeRequest request);
}
