/*
 * Runs one metadata request at a time through a UnifiedMapHandler. start checks the in-progress
 * flag and the input, marks the request running and tells the source before starting the task.
 * notifyResult passes the handler's reportSelection result to the source as an event and then
 * reports completion.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;

public class MetadataRequest extends SyncRequest3 {

	public MetadataRequest(AbstractEventListener listener, NavEngine engine) {
		super(listener, engine);
	}

	public static MetadataRequest create(AbstractEventListener listener,
			NavEngine engine) {
		return new MetadataRequest(listener, engine);
	}

	public void start(MapRequestParams params) {
		// This class clears the flag only in notifyResult, so a second start before the reply
		// throws.
		if (inProgress) {
			throw new IllegalStateException("Another request is in progress");
		}
		if (params == null) {
			throw new IllegalArgumentException("Invalid input parameter");
		}
		task = new UnifiedMapHandler(params, this);
		inProgress = true;
		source.onRequestStart(this);
		task.start();
	}

	@Override
	public void startTask(PagedResult pResult) {
		// Paged continuation is not supported, so every call throws.
		throw new IllegalStateException();
	}

	@Override
	public void notifyResult(RequestListener2 request, Node result) {
		try {
			// The flag is cleared before the source is called back, so the source can start a new
			// request from onEvent or onRequestComplete.
			inProgress = false;
			UnifiedMapHandler handler = (UnifiedMapHandler) task;
			((AbstractEventListener) source).onEvent(handler.reportSelection(), this);
			source.onRequestComplete(this);
		}
		// Any failure while delivering the result, including one thrown by
		// onResult, is reported to the source as error 66.
		catch (Exception e) {
			if (FeatureFlags.debugLogging) {
				Log2
						.log(
								"NbmMSH Internal exception on MetadataSource handling",
								68719476736L,
								(byte) 2);
				Log2.logException(e,
						68719476736L,
						(byte) 2);
			}
			source.onRequestError(new NBException(66,
					e), this);
		}

	}

}
