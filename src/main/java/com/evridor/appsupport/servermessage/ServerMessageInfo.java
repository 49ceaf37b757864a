/*
 * Exposes the activation and expiration times of a server message from an SDK TileMetadata record.
 */
package com.evridor.appsupport.servermessage;

import evridor.sdk.TileMetadata;

public class ServerMessageInfo {

    private TileMetadata infoData;

    public ServerMessageInfo(Object dataObject) {
        // The argument must be a TileMetadata, or the cast throws ClassCastException.
        infoData = (TileMetadata) dataObject;
    }

    public long getActivationTime() {
        return infoData.getTimestamp();
    }

    public long getExpirationTime() {
        return infoData.getExpiry();
    }

}
