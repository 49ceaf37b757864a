package com.evridor.appsupport.license;

import com.evridor.appsupport.servermessage.ServerMessage;

import java.util.Vector;

/**
 * Read-only view of a license response, passed to LicenseListener.onLicenses. Every getter may
 * return null, including getLicenses and getMessage, so callers check each value before using it.
 */
public interface LicenseInformation {
    
    /**
     * The error code of the response, or null.
     * 
     * @return errorCode
     */
    public String getErrorCode();

    /**
     * The error description of the response, or null.
     * 
     * @return errorDescription
     */
    public String getErrorDescription();

    /**
     * The request id of the response, or null.
     * 
     * @return requestUUID
     */
    public String getRequestId();

    /**
     * The transaction id of the response, or null.
     * 
     * @return transactionUUID
     */
    public String getTransactionId();

    /**
     * The promo code of the response, or null.
     * 
     * @return promoCode
     */
    public String getPromoCode();

    /**
     * The promo description of the response, or null.
     * 
     * @return promoDescription
     */
    public String getPromoDescription();

    /**
     * The licenses of the response, or null.
     * 
     * @return Vector
     */
    public Vector getLicenses();

    /**
     * The server message of the response, or null.
     */
    public ServerMessage getMessage();
}
