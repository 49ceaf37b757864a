package evridor.sdk;

import com.jalnetec.nb.RequestHandle;

/**
 * Receives a RouteEventRecorder result.
 */
public interface DataResultListener extends RequestHandle {

    /**
     * @param record The received record
     */
    public void onResult(RouteEventRecorder record);

}
