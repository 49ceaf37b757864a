package com.evridor.common.geocode;

import com.evridor.common.LTKListener;

/**
 * Listener for reverse geocode processed asynchronously.
 *
 */
public interface ReverseGeocodeListener extends LTKListener {

    /**
     * Called when a reverse geocode request has been processed.
     *
     * @param information reverse geocode information
     * @param request reverse geocode request
     */
    void onReverseGeocode(ReverseGeocodeInformation information,
                          ReverseGeocodeRequest request);

}
