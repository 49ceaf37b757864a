package com.evridor.common.analytics;

import evridor.sdk.SessionListener;

/**
 * Listener for analytics session events. An instance is registered with
 * {@link Analytics#setAnalyticsSessionListener(AnalyticsSessionListener)};
 * override {@link #onSessionCreated(byte[], byte[])} to be notified when an
 * analytics session is created.
 *
 */
public class AnalyticsSessionListener implements SessionListener {

    /*
     * (non-Javadoc)
     * @see evridor.sdk.SessionCreatedListener#onSessionCreated(byte[],
     * byte[])
     */
    @Override
    public void onSessionCreated(byte[] sessionId, byte[] signedSessionBlob) {
    }

}
