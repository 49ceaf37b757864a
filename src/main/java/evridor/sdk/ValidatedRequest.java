/*
 * Base for requests that run against a stop list, with a factory method that checks its inputs.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class ValidatedRequest implements RequestHandle {
	protected ValidatedRequest() {}
	
	public static ValidatedRequest create(SyncListener2 syncListener, NavEngine navEngine) {
		// A null listener, a null engine, or an engine whose isValid() is false throws
		// IllegalArgumentException; otherwise a SyncRequest2 built from the listener is returned.
		if (syncListener == null
				|| navEngine == null || (navEngine != null && !navEngine.isValid())) {
			throw new IllegalArgumentException("Invalid input parameter");
		}
		
		return new SyncRequest2(syncListener);
	}
	
	public abstract void execute(StopList stops);
}
