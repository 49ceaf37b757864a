/*
 * Abstract request handle whose create returns an AsrRequest2 only for a non-null, valid engine
 * and a non-null listener, otherwise throwing IllegalArgumentException; subclasses supply
 * applyOptions and sendRequest.
 */
package evridor.sdk;

import com.jalnetec.asr.AsrRequest2;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class RequestService implements RequestHandle {
	protected RequestService() {
	}

	public static RequestService create(NavEventListener2 listener, NavEngine engine) {
		if (engine != null && engine.isValid() && listener != null) {
			return new AsrRequest2(listener);
		} else {
			throw new IllegalArgumentException("Context or listener either null or invalid ");
		}
	}

	public abstract void applyOptions(LocationRecord3 options);

	public abstract void sendRequest(TrackingReporter reporter);
}
