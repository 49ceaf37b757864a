package evridor.sdk;

import com.jalnetec.nb.RequestListener;

/**
 * Receives the place-sync replies: the changed records of a sync (ValidatedRequest) and the last
 * change times of a status query (ResponseHandler).
 */
public interface SyncListener2 extends RequestListener {
    void onSync(BaseRequest2[] requests, ValidatedRequest request);

    void onStatusUpdate(TimedName[] statuses, ResponseHandler handler);
}
