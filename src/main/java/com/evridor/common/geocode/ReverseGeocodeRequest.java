package com.evridor.common.geocode;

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
 * A class that represents a reverse geocode request. This request allows a
 * client to obtain the address represented by a latitude/longitude pair.
 * To receive the result, a reverse geocode listener will be called.
 *
 */
public class ReverseGeocodeRequest implements LTKObject, LTKRequest {
    /**
     * Assigned in the constructor, which throws instead of returning when this is not set. Start,
     * cancel and progress calls use it.
     */
    private ServiceRequest3 request;

    /**
     * The marker built from the constructor's coordinates and passed to process on start.
     */
    private MapMarker searchRequest;

    private LTKContext context;

    private ReverseGeocodeListener listener;

    /**
     * Constructor for reverse geocode request. Once the request is done,
     * the application will get back the address for the given latitude
     * and longitude.
     *
     * @param context The LTKContext object
     * @param latitude The latitude of this marker
     * @param longitude The longitude of this marker
     * @param visible The visibility of the marker
     * @param listener The reverse geocode listener
     *
     * @throws IllegalArgumentException If any of the context and listener
     * is null.
     */
    public ReverseGeocodeRequest(LTKContext context, double latitude,
                                 double longitude, boolean visible,
                                 ReverseGeocodeListener listener) {
        // Valid arguments are handled first. On failure, context is checked before listener, so
        // with both null the message names context. Coordinates are not range-checked.
        if(context != null && listener != null){
            this.context = context;
            this.listener = listener;
            searchRequest = new MapMarker(latitude, longitude);
            searchRequest.setVisible(visible);

            ReverseGeocodeListenerImpl navreverseGeocodeListener =
                new ReverseGeocodeListenerImpl(this, this.listener);

            // The context's internal object must be an NBIContextImpl, or ClassCastException is
            // thrown here.
            NBIContextImpl context_nbi = (NBIContextImpl) this.context.
                                                              getInternalObject();

            request = SearchRequestFactory.createReverseGeocodeManager(new ReverseGeocodeListener2(navreverseGeocodeListener),
                                                         context_nbi.getNavBuilderContext());

        } else {
            if(context == null) {
                throw new IllegalArgumentException("context is null");
            } else {
                throw new IllegalArgumentException("listener is null");
            }
        }

     }

    /**
     * Cancel current outstanding reverse geocode request.
     */
    @Override
    public void cancelRequest(){
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "ReverseGeocodeRequest.cancelRequest()", "");
        }

        // The two log calls bracket the cancel. If it throws, only the first is written.
        request.cancelRequest();

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "ReverseGeocodeRequest.cancelRequest()", "");
        }

    }

    /**
     * Get the internal object wrapped by this object.
     *
     * @return The internal object wrapped by this object.
     */

    @Override
    public Object getInternalObject() {
        return this.request;
    }

    /**
     * Query whether a request is in progress.
     *
     * @return true if a request is in progress, false otherwise.
     */

    @Override
    public boolean isRequestInProgress() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "ReverseGeocodeRequest.isRequestInProgress()", "");
        }

        // Captured before the second log call so the logged value matches the result.
        boolean isInProgress = request.isRequestInProgress();

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "ReverseGeocodeRequest.isRequestInProgress()", "" + isInProgress);
        }

         return isInProgress;
     }

    /**
     * To start the reverse geocode request asynchronously. The result will
     * be returned through ReverseGeocodeListener.
     * @see ReverseGeocodeListener
     */
    @Override
    public void startRequest() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "ReverseGeocodeRequest.startRequest()", "");
        }

        // Sends the marker built at construction. Repeated calls send the same marker, and results
        // come back through the listener.
        request.process(searchRequest);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "ReverseGeocodeRequest.startRequest()", "");
        }
    }
 }
