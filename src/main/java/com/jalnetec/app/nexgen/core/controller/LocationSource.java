/*
 * Location backend used by LocationEngine: single fixes, continuous tracking, cancelling each one,
 * a last-known-fix query and a provider-name setter. The listener passed to a request is the same
 * one that must be passed to cancel it.
 */
package com.jalnetec.app.nexgen.core.controller;

import com.evridor.location.LocationException;
import com.evridor.location.LocationListener;

public interface LocationSource {

    public void release();

    public void requestSingleFix(LocationListener listener, int mode) throws LocationException;

    public void startTracking(LocationListener listener) throws LocationException;

    public void setProviderName(String providerName);

    public void cancelRequest(LocationListener listener) throws LocationException;

    public void stopTracking(LocationListener listener) throws LocationException;

    /**
     * Declares no exception, so each implementation deals with its own failures.
     */
    public void requestLastFix(LocationListener listener);
}
