/*
 * Presents an SDK ResultGroup as LicenseInformation by reading each field from one ResultGroup
 * accessor: error code from getText, error description from getCode, request id from getLabel,
 * transaction id from getDescription, promo code from getHint, promo description from getNotes,
 * licenses from getItems and the server message from getParser. Every getter returns null when the
 * wrapped result is null, so callers get null fields instead of an exception.
 */
package com.evridor.appsupport.license.internal;

import com.evridor.appsupport.license.LicenseInformation;
import com.evridor.appsupport.servermessage.ServerMessage;

import java.util.Vector;

import evridor.sdk.AbstractRequest;
import evridor.sdk.ResultGroup;

public class LicenseInformationImpl implements LicenseInformation {
    private ResultGroup internalInfo;

    /**
     * Accepts null; any non-null argument that is not a ResultGroup fails the cast with
     * ClassCastException.
     */
    public LicenseInformationImpl(Object pLicenseInfo) {
        internalInfo = (ResultGroup) pLicenseInfo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.evridor.appsupport.license.LicenseInformation#getErrorCode()
     */
    @Override
    public String getErrorCode() {
        if (internalInfo != null) {
            return internalInfo.getText();
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.evridor.appsupport.license.LicenseInformation#getErrorDescription
     * ()
     */
    @Override
    public String getErrorDescription() {
        if (internalInfo != null) {
            return internalInfo.getCode();
        }
        return null;
    }

    /**
     * Returns the wrapped ResultGroup, or null, for code that needs the SDK object.
     */
    public Object getInternalObject() {
        return internalInfo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.evridor.appsupport.license.LicenseInformation#getLicenses()
     */
    @Override
    public Vector getLicenses() {
        if (internalInfo != null) {
            // The vector from getItems is returned as it is, with its elements not wrapped.
            return internalInfo.getItems();
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.evridor.appsupport.license.LicenseInformation#getMessage()
     */
    @Override
    public ServerMessage getMessage() {
        // A message is built only when the result has a parser; each call wraps that parser in a
        // new ServerMessage, so two calls return different objects around the same parser.
        AbstractRequest internalMessage = null;
        if (internalInfo != null) {
            internalMessage = internalInfo.getParser();
        }
        return internalMessage != null ? new ServerMessage(internalMessage) : null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.evridor.appsupport.license.LicenseInformation#getPromoCode()
     */
    @Override
    public String getPromoCode() {
        if (internalInfo != null) {
            return internalInfo.getHint();
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.evridor.appsupport.license.LicenseInformation#getPromoDescription
     * ()
     */
    @Override
    public String getPromoDescription() {
        if (internalInfo != null) {
            return internalInfo.getNotes();
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.evridor.appsupport.license.LicenseInformation#getRequestId()
     */
    @Override
    public String getRequestId() {
        if (internalInfo != null) {
            return internalInfo.getLabel();
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.evridor.appsupport.license.LicenseInformation#getTransactionId
     * ()
     */
    @Override
    public String getTransactionId() {
        if (internalInfo != null) {
            return internalInfo.getDescription();
        }
        return null;
    }

}
