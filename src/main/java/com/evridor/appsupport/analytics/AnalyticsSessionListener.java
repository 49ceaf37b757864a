package com.evridor.appsupport.analytics;

import evridor.sdk.SessionListener;

/**
 * Implementation of the SessionCallback interface that receives the session created callbacks.<br>
 * 
 */
public class AnalyticsSessionListener implements SessionListener {

    /**
     * The session id and create time are ignored. Override this to act on session creation.
     */
    @Override
    public void onSessionCreated(byte[] sessionId, byte[] sdkCreateTime) {
        // No need to do anything.
    }
}
