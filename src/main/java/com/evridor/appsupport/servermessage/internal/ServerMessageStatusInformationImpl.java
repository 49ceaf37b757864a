/*
 * Wraps an SDK FeatureSet, given as an untyped object, as server message status: revoked message
 * IDs come from the set's feature names, and the pending flag comes from its availability.
 */
package com.evridor.appsupport.servermessage.internal;

import com.evridor.appsupport.servermessage.ServerMessageStatusInformation;

import evridor.sdk.FeatureSet;

public class ServerMessageStatusInformationImpl implements
        ServerMessageStatusInformation {
    private FeatureSet statusInfo;
    
    public ServerMessageStatusInformationImpl(Object internalObject) {
        statusInfo = (FeatureSet) internalObject;
    }

    public Object getInternalObject() {
        return statusInfo;
    }

    @Override
    public String[] getRevokedMessageIDs() {
        return statusInfo.getFeatureNames();
    }

    @Override
    public boolean isMessageIsPending() {
        return statusInfo.isAvailable();
    }

}
