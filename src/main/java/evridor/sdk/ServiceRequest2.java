/*
 * An abstract request handle whose factory returns a GeocodeRequest2 built from the listener and
 * engine, with no checks. execute takes a SegmentCursor.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class ServiceRequest2 implements RequestHandle {
	protected ServiceRequest2() {
	}

	public static ServiceRequest2 create(final ResultListener3 listener,
			final NavEngine context) {
		return new GeocodeRequest2(listener, context);
	}

	public abstract void execute(SegmentCursor cursor);
}
