/*
 * Passes sync status updates on to a TileListener. The same object also serves as the status
 * callback for the base class's cancel, error and timeout reports.
 */
package evridor.sdk;

import android.util.Log;

import com.evridor.common.internal.LtkConstants;

public class SyncStatusPlaceListener extends BasePlaceListener
        implements SyncListener2
{
    /**
     * Set once in the constructor. A null value would fail on the first status update or on the
     * first cancel, error or timeout.
     */
    TileListener callback;
    private static final String LOG_TAG2 = "SyncStatusPlaceListenerImpl";

    public SyncStatusPlaceListener(TileListener callback)
    {
        this.callback = callback;
    }

    @Override
    protected FlagStatusCallback getCallback() {
        return this.callback;
    }

    @Override
    public void onStatusUpdate(TimedName[] statuses, ResponseHandler handler)
    {
        if (LtkConstants.SESSION_ACTIVE)
        {
            Log.d("SyncStatusPlaceListenerImpl", "onStatusUpdate");
            // This loop only logs each name and timestamp while a session is active. The same
            // array goes to onTilesReceived either way.
            for (TimedName status : statuses)
            {
                Log.d("SyncStatusPlaceListenerImpl", status.getName() + " : " + status.getTimestamp());
            }
        }
        this.callback.onTilesReceived(statuses);
    }

    @Override
    public void onSync(BaseRequest2[] requests, ValidatedRequest request)
    {
        if (LtkConstants.SESSION_ACTIVE)
            Log.d("SyncStatusPlaceListenerImpl", "onSync");
        // Throws on every call after logging, so this listener can only take status updates, never
        // full sync results.
        throw new RuntimeException("JCCSyncStatusListenerImpl::onSync should not be called here");
    }
}
