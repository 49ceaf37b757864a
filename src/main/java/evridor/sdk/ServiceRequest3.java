/*
 * Request handle whose create factory returns a GeocodeRequest3 for the given listener and engine.
 * Subclasses implement process, which takes a MapMarker.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

abstract public class ServiceRequest3 implements RequestHandle {
	protected ServiceRequest3() {
	}
	
    public static ServiceRequest3 create(final RouteResultListener3 listener, final NavEngine engine) {
        return new GeocodeRequest3(listener, engine);
    }
	
	abstract public void process(final MapMarker location);
}
