/*
 * Declares route event callbacks, for a map content result, a message, a bare code and
 * coordinates, plus start and stop code constants.
 */
package evridor.sdk;

public interface RouteEventListener {
    
    void onResult(MapContentInfo mapContentInfo);     

    static final int eventCodeStart = 10001;
    static final int eventCodeStop = 10002;

    void onMessage(int eventCode, String eventMessage);

    void onCode(int eventCode);

    void onCoordinatesReceived(double before, double []intBefore);
    
}
