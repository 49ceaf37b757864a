package com.evridor.search.reversegeocode;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;

import evridor.sdk.MapMarker;
import evridor.sdk.ReverseGeocodeListener2;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.ServiceRequest3;

/**
 * ReverseGeocodeRequest class represents a reverse geocoding request, resolving a location to an address.
 * <p>
 * Example usage:<br/>
 * <p>
 * 1. Create a request:<br/>
 * ReverseGeocodeRequest request = new ReverseGeocodeRequest(ltkContext,<br/>
 * &nbsp &nbsp&nbsp&nbsp &nbsp &nbsp&nbsp&nbsp latitude, longitude, true, listener);<br/>
 * <p>
 * 2. Start request:<br/>
 * request.startRequest()<br/>
 * 
 */
public class ReverseGeocodeRequest implements LTKObject, LTKRequest {

    /** Context */
    private LTKContext context;

    /** Request handle */
    private ServiceRequest3 requestHandle;

    /** Reverse geocoding listener */
    private ReverseGeocodeListener listener;

    /** Sample location */
    private MapMarker location;

    /**
     * Constructs a request that triggers a reverse geocoding operation.
     * 
     * @param ltkContext
     *            LTKContext holds configuration and information of the SDK
     * @param latitude
     *            latitude of location that will be resolved to address
     * @param longitude
     *            longitude of location that will be resolved to address
     * @param isSnapToRoad
     *            whether to snap the location to a road
     * @param containerClass
     *            A class that implements the {@link ReverseGeocodeListener} interface must be set.
     * @see #startRequest()
     */
    public ReverseGeocodeRequest(LTKContext ltkContext, double latitude,
            double longitude, boolean isSnapToRoad,
            ReverseGeocodeListener containerClass) {
        // Both arguments are checked before any field is set. A null context would fail at the
        // internal-object cast, and a null listener would receive no result.
        if (ltkContext == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (containerClass == null) {
            throw new IllegalArgumentException("listener is null");
        }
        this.context = ltkContext;
        this.listener = containerClass;
        // The coordinates are wrapped in a MapMarker, and the isSnapToRoad flag is carried by the
        // marker's visible property.
        this.location = new MapMarker(latitude, longitude);
        this.location.setVisible(isSnapToRoad);

        // The adapter pairs the user listener with this request, so onReverseGeocode receives
        // both.
        ReverseGeocodeListenerImpl containerClassImpl = new ReverseGeocodeListenerImpl(
                this, this.listener);
        // The cast requires the context's internal object to be an NBIContextImpl; any other type
        // throws ClassCastException here.
        NBIContextImpl contextImpl = (NBIContextImpl) this.context
                .getInternalObject();
        // The handle is created once per request object. startRequest and cancelRequest reuse it
        // and never recreate it.
        this.requestHandle = SearchRequestFactory.createReverseGeocodeManager(
                new ReverseGeocodeListener2(containerClassImpl),
                contextImpl.getNavBuilderContext());
    }

    @Override
    public void cancelRequest() {
        // Log code 0 marks entry and 1 marks exit. The same pattern is used in the other methods.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "ReverseGeocodeRequest.cancelRequest()", "");
        }
        this.requestHandle.cancelRequest();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "ReverseGeocodeRequest.cancelRequest()", "");
        }
    }

    @Override
    public Object getInternalObject() {
        return this.requestHandle;
    }

    @Override
    public boolean isRequestInProgress() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "ReverseGeocodeRequest.isRequestInProgress()", "");
        }
        // The result is held in a variable so it can be logged on exit before being returned.
        boolean result = this.requestHandle.isRequestInProgress();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "ReverseGeocodeRequest.isRequestInProgress()", "" + result);
        }
        return result;
    }

    @Override
    public void startRequest() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "ReverseGeocodeRequest.startRequest()", "");
        }
        // Sends the marker built in the constructor, so repeated starts query the same location.
        this.requestHandle.process(this.location);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "ReverseGeocodeRequest.startRequest()", "");
        }
    }

}
