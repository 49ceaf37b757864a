package com.evridor.search.ui.internal.location;

import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.common.geocode.GeocodeInformation;
import com.evridor.common.geocode.GeocodeListener;
import com.evridor.common.geocode.GeocodeRequest;

/**
 * Simple geocode listener which does nothing. Developer should use this class
 * when he only want to response some of listener's callback. For example, he
 * only cares {@link #onGeocode(GeocodeInformation, GeocodeRequest)} api
 */
public class GeocodeListenerAdapter implements GeocodeListener {

    /* (non-Javadoc)
     * @see com.evridor.common.geocode.GeocodeListener#onGeocode(com.evridor.common.geocode.GeocodeInformation,
     * com.evridor.common.geocode.GeocodeRequest)
     */
    @Override
    public void onGeocode(GeocodeInformation gecodeInfo, GeocodeRequest request) {
    }

    /**
     * Cancellation, completion, errors, progress, start and timeouts are all ignored unless a
     * subclass overrides the matching method. A failed request therefore reports nothing to a
     * caller that overrides only onGeocode.
     */
    @Override
    public void onRequestCancelled(LTKRequest request) {
    }

    @Override
    public void onRequestComplete(LTKRequest request) {
    }

    @Override
    public void onRequestError(LTKException ltkException, LTKRequest request) {
    }

    @Override
    public void onRequestProgress(int progress, LTKRequest request) {
    }

    @Override
    public void onRequestStart(LTKRequest request) {
    }

    @Override
    public void onRequestTimeOut(LTKRequest request) {
    }

}
