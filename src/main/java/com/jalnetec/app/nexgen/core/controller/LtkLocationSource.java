/*
 * Adapts an evridor LocationProvider to LocationSource by forwarding each request or cancel call
 * to the matching provider method. The first getInstance call builds the single instance, and
 * later calls return it whatever context and config they pass.
 */
package com.jalnetec.app.nexgen.core.controller;

import com.evridor.common.LTKContext;
import com.evridor.location.LocationConfig;
import com.evridor.location.LocationException;
import com.evridor.location.LocationListener;
import com.evridor.location.LocationProvider;

public class LtkLocationSource implements LocationSource {
    private LocationProvider provider;
    private static LtkLocationSource instance;

    private LtkLocationSource(LTKContext context, LocationConfig config)
    {
        // The provider is taken from LocationProvider.getInstance once and kept for the life of
        // this object.
        provider = LocationProvider.getInstance(context, config);
    }


    public static LtkLocationSource getInstance(LTKContext context, LocationConfig config) {
        if (instance == null) {
            instance = new LtkLocationSource( context, config );
        }

        return instance;
    }
    @Override
    public void release() {

    }

    @Override
    public void requestSingleFix(LocationListener listener, int mode) throws LocationException {
        provider.getOneFix(listener, mode);
    }

    @Override
    public void startTracking(LocationListener listener) throws LocationException {
        provider.startReceivingFixes(listener);
    }

    @Override
    public void setProviderName(String providerName) {

    }

    @Override
    public void cancelRequest(LocationListener listener) throws LocationException {
        provider.cancelGetLocation(listener);
    }

    @Override
    public void stopTracking(LocationListener listener) throws LocationException {
        provider.stopReceivingFixes(listener);
    }

    @Override
    public void requestLastFix(LocationListener listener) {
        try {
            provider.getLastLocationFix(listener);
        } catch (LocationException e) {
            e.printStackTrace();
        }
    }

}
