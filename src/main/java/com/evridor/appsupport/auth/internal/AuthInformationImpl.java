/*
 * Adapts one auth result object, held from construction, to the AuthInformation interface by
 * reading its fields. Items become features, extras become server messages, the start and end
 * points become the client-store and subscribed messages, kind is the status code and name is the
 * transaction id. Most getters return null, zero or 1 when no response was given, but getFeature
 * and getMessage expect a non-null response and an index below the matching count.
 */
package com.evridor.appsupport.auth.internal;

import com.evridor.appsupport.auth.AuthInformation;
import com.evridor.appsupport.auth.Feature;
import com.evridor.appsupport.servermessage.ServerMessage;

import java.util.Vector;

import evridor.sdk.AbstractRequest;
import evridor.sdk.NamedEntry2;
import evridor.sdk.ResultGroup2;

/**
 * This is the implementation of Authentication Information.
 */
public class AuthInformationImpl implements AuthInformation {
    private ResultGroup2 response;

    /**
     * Constructor.
     * 
     * @param response
     *            the internal auth response object.
     */
    public AuthInformationImpl(Object response) {
        // The cast throws ClassCastException for any non-null argument that is not a ResultGroup2;
        // a null argument is kept and makes the guarded getters return their fallbacks.
        this.response = (ResultGroup2) response;
    }

    @Override
    public ServerMessage getClientStoreMessage() {
        // The response and its start point must both be present, or null is returned and no
        // message is built.
        if (response != null && response.getStartPoint() != null) {
            return new ServerMessage(response.getStartPoint());
        } else {
            return null;
        }
    }

    @Override
    public Feature getFeature(int idx) {
        // idx must be in 0..getFeatureCount()-1 or elementAt throws; each call wraps the entry in
        // a new Feature.
        return new Feature((NamedEntry2) response.getItems().elementAt(idx));
    }

    @Override
    public int getFeatureCount() {
        if (response != null) {
            return response.getItems().size();
        } else {
            return 0;
        }
    }

    @Override
    public Vector getFeatures() {
        if (response != null) {
            // Elements are the raw NamedEntry2 entries that getFeature casts, not Feature
            // wrappers.
            return response.getItems();
        } else {
            return null;
        }
    }

    public Object getInternalObject() {
        return response;
    }

    @Override
    public ServerMessage getMessage(int idx) {
        // Extras entries are cast to AbstractRequest; idx must be below getMessageCount().
        return new ServerMessage((AbstractRequest) response.getExtras()
                .elementAt(idx));
    }

    @Override
    public int getMessageCount() {
        if (response != null) {
            return response.getExtras().size();
        } else {
            return 0;
        }
    }

    @Override
    public Vector getMessages() {
        if (response != null) {
            return response.getExtras();
        } else {
            return null;
        }
    }

    @Override
    public int getStatusCode() {
        if (response != null) {
            return response.getKind();
        } else {
            // With no response the status code is 1, not 0.
            return 1;
        }
    }

    @Override
    public ServerMessage getSubscribedMessage() {
        // The end point is used here, where getClientStoreMessage uses the start point.
        if (response != null && response.getEndPoint() != null) {
            return new ServerMessage(response.getEndPoint());
        } else {
            return null;
        }
    }

    @Override
    public String getTransactionid() {
        if (response != null) {
            return response.getName();
        } else {
            return null;
        }
    }
}
