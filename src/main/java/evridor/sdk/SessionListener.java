package evridor.sdk;

/**
 * Callback told the identifier and key of each new session.
 */
public interface SessionListener {
    /**
     * Called when a new session is created.
     * 
     * @param sessionId the identifier of the session
     * @param sessionKey the key of the session
     */
    public void onSessionCreated(byte[] sessionId, byte[] sessionKey);
}
