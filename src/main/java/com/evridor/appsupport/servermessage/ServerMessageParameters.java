package com.evridor.appsupport.servermessage;

import evridor.sdk.NamedEntry;

/**
 * Customer id, app id and the notification flag for a ServerMessageRequest.
 */
public class ServerMessageParameters {

    private NamedEntry parameters;

    public ServerMessageParameters(long customerId, String appId) {
        parameters = new NamedEntry(customerId, appId);
    }

    /**
     * Package-private, so only classes in this package reach the underlying NamedEntry.
     */
    NamedEntry getParameters() {
        return parameters;
    }

    /**
     * Whether the SDK will listen for a particular notification. This method
     * wraps {@link NamedEntry#setActive(boolean)}
     * 
     * @param want
     *            set if SDK should listen for this particular message
     */
    public void setWantMessageNotification(boolean want) {
        parameters.setActive(want);
    }

}
