/*
 * Turns request lifecycle callbacks into status reports on a callback that the subclass supplies.
 * Cancel, error and timeout each send a numeric status with text. Start, progress and completion
 * are only logged, and only while a session is active.
 */
package evridor.sdk;

import android.util.Log;

import com.evridor.common.internal.LtkConstants;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.RequestListener;

public abstract class BasePlaceListener implements RequestListener
{
    private static final String LOG_TAG = "PlaceListener";

    /**
     * Called on each cancel, error and timeout, so it has to return a non-null callback by the
     * time any of those arrive.
     */
    protected abstract FlagStatusCallback getCallback();

    @Override
    public void onRequestCancelled(RequestHandle request)
    {
        if (LtkConstants.SESSION_ACTIVE)
        {
            Log.d("PlaceListener", "onRequestCancelled");
        }
        // A cancel reports status 2 with the text "Cancel".
        getCallback().onStatus(2, "Cancel");
    }

    @Override
    public void onRequestComplete(RequestHandle request)
    {
        if (LtkConstants.SESSION_ACTIVE)
            Log.d("PlaceListener", "onRequestComplete");
    }

    @Override
    public void onRequestError(NBException e, RequestHandle request)
    {
        if (LtkConstants.SESSION_ACTIVE)
        {
            Log.d("PlaceListener", "onRequestError: " + e.getMessage());
        }
        // Errors report status 4. The text is the exception's toString, which includes the class
        // name, while the log line above shows only getMessage.
        getCallback().onStatus(4, e.toString());
    }

    @Override
    public void onRequestProgress(int progress, RequestHandle request)
    {
        if (LtkConstants.SESSION_ACTIVE)
            Log.d("PlaceListener", "onRequestProgress");
    }

    @Override
    public void onRequestStart(RequestHandle request)
    {
        if (LtkConstants.SESSION_ACTIVE)
            Log.d("PlaceListener", "onRequestStart");
    }

    @Override
    public void onRequestTimedOut(RequestHandle request)
    {
        if (LtkConstants.SESSION_ACTIVE)
        {
            Log.d("PlaceListener", "onRequestTimedOut");
        }
        // A timeout reports status 1 with the text "Timeout".
        getCallback().onStatus(1, "Timeout");
    }
}
