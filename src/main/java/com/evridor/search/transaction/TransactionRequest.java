package com.evridor.search.transaction;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.POI;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.search.VendorSource;

import java.util.Iterator;

import evridor.sdk.CouponOffer2;
import evridor.sdk.GeoPoint2;
import evridor.sdk.InvocationContext2;
import evridor.sdk.PlaceEventCookie;
import evridor.sdk.RequestHandler;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.TransactionQuery;
import evridor.sdk.TransactionResponseListener;

/**
 * The class that is used to create a transaction request.
 */
public class TransactionRequest implements LTKObject, LTKRequest {
    /**
     * Only vendor sources with this name are searched for the requested coupon.
     */
    private static String vendorFilter = "ENT";
    
    private TransactionQuery params;
    private InvocationContext2 invocationInfo;
    private RequestHandler internalRequest;

    /**
     * Constructs a new instance of TransactionRequest.
     * @param context LTKContext instance. Must not be <code>null</code>. 
     * @param listener TransactionListener object. Must not be <code>null</code>.  
     * @param action Action to be applied on the coupon.
     * @param poi The POI offering the coupon.
     * @param couponId The coupon id.
     * @param invocationContext The additional information used to track the event 
     * in action logger or other common capture utility. 
     */
    public TransactionRequest(LTKContext context, TransactionListener listener, String action, POI poi, String couponId, InvocationContext invocationContext) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        
        params = new TransactionQuery();
        params.setAction(action);
        params.setId(couponId);
        // The request language follows the context's locale.
        params.setLanguage(((NBIContextImpl)context.getInternalObject()).getLocale());
        
        // Copies the caller's invocation context into the internal form. Latitude and longitude go
        // into a new GeoPoint2.
        invocationInfo = new InvocationContext2();
        invocationInfo.setInputSource(invocationContext.getInputSource());
        invocationInfo.setInvocationMethod(invocationContext.getInvocationMethod());
        invocationInfo.setScreenId(invocationContext.getScreenId());
        invocationInfo.setSourceModule(invocationContext.getSourceModule());
        GeoPoint2 geoPoint = new GeoPoint2();
        geoPoint.setLatitude(invocationContext.getPoint().getLatitude());
        geoPoint.setLongitude(invocationContext.getPoint().getLongitude());
        invocationInfo.setPoint(geoPoint);
        
        // The POI must wrap a PlaceResult whose children are VendorSource entries.
        PlaceResult placeResult = (PlaceResult) poi.getInternalObject();
        Iterator iterator = placeResult.getChildren().iterator();
        while(iterator.hasNext()) {
            VendorSource source = (VendorSource) iterator.next();
            // Sources with another vendor name, or with no vendor list, are skipped.
            if(vendorFilter.equals(source.getVendorName()) && source.getVendorList() != null) {
                Iterator it = source.getVendorList().iterator();
                while(it.hasNext()) {
                    CouponOffer2 coupon = (CouponOffer2) it.next();
                    // Each coupon whose id matches adds its transaction and a cookie. With
                    // duplicate ids, params collects all of them, and the handler from the last
                    // match is kept.
                    if (coupon.getId().equals(couponId)) {
                        params.addExtra(coupon.getTransaction());
                        // The cookie is added even when the place has no event cookie. In that
                        // case its fields are left unset.
                        PlaceEventCookie cookie = new PlaceEventCookie();
                        if (placeResult.getPlace().getMetadata() != null) {
                            cookie.setProviderId(placeResult.getPlace().getMetadata().getProviderId());
                            cookie.setState(placeResult.getPlace().getMetadata().getState());
                        }
                        params.addCondition(cookie);
                        TransactionListenerImpl transactionListener = new TransactionListenerImpl(this, listener);
                        NBIContextImpl nbiContext = (NBIContextImpl) context.getInternalObject();
                        // internalRequest is created only when a coupon matches. Otherwise it
                        // stays null.
                        this.internalRequest = SearchRequestFactory.createTransactionManager(new TransactionResponseListener(transactionListener), nbiContext.getNavBuilderContext());
                    }
                }
            }
        }
        
    }
    
    /**
     * Cancels the pending request.
     */
    @Override
    public void cancelRequest() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "TransactionRequest.cancelRequest()", "");
        }

        // Delegates to the handler built in the constructor.
        if (internalRequest != null) {
            internalRequest.cancelRequest();
        }

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "TransactionRequest.cancelRequest()", "");
        }
    }

    /**
     * Returns the implementation-specific object associated with this instance.  
     */
    @Override
    public Object getInternalObject() {
        return internalRequest;
    }

    /**
     * To determine whether a search request is in progress.
     * 
     * @return boolean true if a request is in progress.
     */
    @Override
    public boolean isRequestInProgress() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "TransactionRequest.isRequestInProgress()", "");
        }

        boolean result = internalRequest != null && internalRequest.isRequestInProgress();

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "TransactionRequest.isRequestInProgress()", result
                    + "");
        }

        return result;
    }

    /**
     * Once a request is created, then the startRequest is invoked to proceed the processing.
     */
    @Override
    public void startRequest() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "TransactionRequest.startRequest()", "");
        }

        // Sends the query and invocation info built at construction. Nothing is re-read from the
        // POI here.
        if (internalRequest != null) {
            internalRequest.sendRequestWithOptions(params, invocationInfo);
        }

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "TransactionRequest.startRequest()", "");
        }
    }
}
