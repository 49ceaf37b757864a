/*
 * Bridges SDK emergency-roadside-service callbacks to an RSAERSHandler. Each SDK callback drops
 * its RequestHandle and calls the matching handler method. ERS results arrive as AddressFields and
 * are reduced to a phone number string.
 */
package com.evridor.appsupport.roadsideassist;

import com.evridor.location.Location;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.data.PhoneNumber;

import evridor.sdk.AddressFields;
import evridor.sdk.ERSInformationListener;
import evridor.sdk.GpsLocation;
import evridor.sdk.LocationConverter;

public class RSAERSListener implements ERSInformationListener {

    private RSAERSHandler handler;

    public RSAERSListener(RSAERSHandler handler) {
        this.handler = handler;
    }

    /**
     * A helper for callers that turns an app Location into the GpsLocation that RSARequest
     * accepts; no callback here uses it.
     */
    public GpsLocation locationToGPSPosition(Location position) {
        return LocationConverter.convertLocation(position);
    }

    @Override
    public void onERSInformation(AddressFields addressFields,
            RequestHandle handle) {
        // The number is built only from addressFields.getUrl(), with the other PhoneNumber fields
        // left at zero or null, and the handler receives its toString() form.
        PhoneNumber phoneNumber = new PhoneNumber(0, null, null,
                addressFields.getUrl());
        handler.onERSInformation(phoneNumber.toString());
    }

    @Override
    public void onRequestCancelled(RequestHandle handle) {
        handler.onRequestCancelled();
    }

    @Override
    public void onRequestComplete(RequestHandle handle) {
        handler.onRequestComplete();
    }

    @Override
    public void onRequestError(NBException error, RequestHandle handle) {
        // The handler is told only that an error happened, because the NBException itself is not
        // passed on.
        handler.onRequestError();
    }

    @Override
    public void onRequestProgress(int percentage, RequestHandle handle) {
        handler.onRequestProgress(percentage);
    }

    @Override
    public void onRequestStart(RequestHandle handle) {
        handler.onRequestStart();
    }

    @Override
    public void onRequestTimedOut(RequestHandle handle) {
        handler.onRequestTimedOut();
    }

}
