/*
 * Builds one license request from the caller's action, ids, promo code, client version and list of
 * License entries, and hands it to the SDK Request type when startRequest is called. The
 * constructor puts all of this into a PlaceRequestParams at once, so nothing is read from the
 * arguments later. LicenseListenerImpl is created here and passed to Request.create, and it turns
 * SDK license callbacks into LicenseListener calls that name this request.
 */
package com.evridor.appsupport.license;

import com.evridor.appsupport.license.internal.LicenseListenerImpl;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;

import java.util.Vector;

import evridor.sdk.PlaceRequestParams;
import evridor.sdk.Request;
import evridor.sdk.RequestParams2;

public class LicenseRequest implements LTKObject, LTKRequest {

    public static final String ACTION_DELETE = "Delete";
    public static final String ACTION_CREATE = "Create";
    public static final String ACTION_LIST = "List";
    public static final String ACTION_UPDATE = "Update";
    public static final String ACTION_VALIDATE = "Validate";

    private LicenseListenerImpl listenerImpl;

    private PlaceRequestParams internalRequest;
    private LTKContext ltkContext;

    /**
     * <p>
     * Construction method.
     * </p>
     * 
     * @param pLTKContext
     * @param pLicenseListener
     * @param pAction
     * @param pLicenseKey
     * @param pProductID
     * @param pRequestUUID
     * @param pTransactionUUID
     * @param pPromoCode
     * @param pClientVersion
     * @param pExtraTwo
     *            optional, may be null
     * @param pVector
     */
    public LicenseRequest(LTKContext pLTKContext, LicenseListener pLicenseListener, String pAction,
            String pLicenseKey, String pProductID, String pRequestUUID, String pTransactionUUID, String pPromoCode,
            String pClientVersion, String pExtraTwo, Vector pVector) {
        if (pLTKContext == null) {
            throw new IllegalArgumentException("ltkContext is null");
        }
        if (pLicenseListener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        ltkContext = pLTKContext;
        internalRequest = new PlaceRequestParams(pAction, pLicenseKey, pProductID, pRequestUUID, pTransactionUUID,
                pPromoCode, pClientVersion);
        StringBuilder sb = new StringBuilder();
        // Extra carries the locale as language and country joined by a hyphen; for example,
        // language "en" and country "US" give "en-US".
        sb.append(ltkContext.getLanguage()).append("-").append(ltkContext.getCountryCode());
        internalRequest.setExtra(sb.toString());
        // extraTwo is set only when one is given, so a null leaves the PlaceRequestParams value
        // untouched.
        if (pExtraTwo != null) {
            internalRequest.setExtraTwo(pExtraTwo);
        }
        // pVector must be non-null and hold only License objects built around RequestParams2, or
        // this loop throws NullPointerException or ClassCastException; an empty vector adds no
        // items.
        int size = pVector.size();
        for (int i = 0; i < size; i++) {
            Object pObject = ((License) pVector.elementAt(i)).getInternalObject();
            internalRequest.addItem((RequestParams2) pObject);
        }
        // The adapter is created only after the params are complete, and it keeps this request so
        // the listener can be told which LicenseRequest a result belongs to.
        listenerImpl = new LicenseListenerImpl(this, pLicenseListener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evridor.common.LTKRequest#cancelRequest()
     */
    @Override
    public void cancelRequest() {
        // do nothing.
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evridor.common.LTKObject#getInternalObject()
     */
    @Override
    public Object getInternalObject() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evridor.common.LTKRequest#isRequestInProgress()
     */
    @Override
    public boolean isRequestInProgress() {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evridor.common.LTKRequest#startRequest()
     */
    @Override
    public void startRequest() {
        // Log codes 0 and 1 mark the start and end of the start call when logging is on.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "App2appHandler.startRequest()", "");
        }

        // Each call builds a new local Request and gives it the same PlaceRequestParams, so a
        // second start passes the same data again; no Request is kept, so cancelRequest and
        // isRequestInProgress have no state to check.
        Request request = Request
                .create(listenerImpl, ((NBIContextImpl) ltkContext.getInternalObject()).getNavBuilderContext());
        request.onResult(internalRequest);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "App2appHandler.startRequest()", "");
        }
    }
}
