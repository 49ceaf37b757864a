/*
 * Factory and contract for sync requesters: create checks its arguments and returns an
 * MvsRequestManager, while createDefault uses the native bridge of the NavCore singleton.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;

public abstract class DataSync {
	protected DataSync() {
	}

	public static DataSync create(NavEngine context, RequestCallback listener) {
		// The listener is checked first, so with both arguments null the listener message is
		// thrown.
		if (listener == null) {
			throw new IllegalArgumentException("listener is null");
		}

		if (context == null || !context.isValid()) {
			throw new IllegalArgumentException("context is null or invalid");
		}

		return new MvsRequestManager(context, listener);
	}

	public static DataSync createDefault(RequestCallback callback) {
		return DataSync.create(NavCore.getInstance().getNativeBridge(),
				callback);
	}

	public abstract void start();

	public abstract void setOptions(RequestParams options);

	public abstract boolean submit(String service, NBResponse request);
}
