/*
 * Passes sync callbacks to a CouponsListener. onSync forwards the request array to it, getCallback
 * exposes it to the base class, and onStatusUpdate logs when the session flag is set and then
 * always throws.
 */
package evridor.sdk;

import android.util.Log;

import com.evridor.common.internal.LtkConstants;

public class JccSyncListener extends BasePlaceListener implements SyncListener2 {

	CouponsListener syncHandler;
	private static final String logTag = "JCCSyncListenerImpl";

	public JccSyncListener(CouponsListener sncHandlr) {
		this.syncHandler = sncHandlr;
	}

	@Override
	protected FlagStatusCallback getCallback() {
		return this.syncHandler;
	}
	
	@Override
	public void onStatusUpdate(TimedName[] timedNames, ResponseHandler saveRespCallback) {
		if (LtkConstants.SESSION_ACTIVE) {			
			Log.d(logTag, "onStatusUpdate");
			for(TimedName tname : timedNames)
				Log.d(logTag, tname.getName() + " : " + tname.getTimestamp());
		}
		// Thrown whether or not logging ran, so this listener must not be given status updates.
		throw new RuntimeException(logTag + "::onStatusUpdate() should not be called here");
	}

	@Override
	public void onSync(BaseRequest2[] requests, ValidatedRequest payload) {
		if (LtkConstants.SESSION_ACTIVE) {
			Log.d(logTag, "onSync");
		}
		// The payload argument is not forwarded; only the requests reach the handler.
		this.syncHandler.onCouponsReceived(requests);
	}
}
