package com.evridor.common.geocode;

import com.evridor.common.LTKListener;

/**
 * Listener for geocode processed asynchronously.
 *
 */
public interface GeocodeListener extends LTKListener {
    /**
     * Called when a geocode request has been processed.
     *
     * @param geocodeInformation geocode information
     * @param geocodeRequest     geocode request
     */
    void onGeocode(GeocodeInformation geocodeInformation, GeocodeRequest geocodeRequest);
}
