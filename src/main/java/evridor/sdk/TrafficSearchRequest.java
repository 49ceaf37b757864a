/*
 * Abstract search task whose static factory checks its inputs and returns a
 * TrafficSearchRequestImpl. Callers then run execute with their search parameters.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.search.AbstractSearchTask;
import com.jalnetec.nb.search.traffic.internal.TrafficSearchRequestImpl;

public abstract class TrafficSearchRequest extends AbstractSearchTask {
    protected TrafficSearchRequest() {
    }

    /**
     * The engine is checked before the listener, so a call where both are invalid reports the
     * context error.
     */
    public static TrafficSearchRequest create(SearchResponseListener responseListener,
                                              NavEngine navEngine) {
        if ((navEngine == null) || (!(navEngine.isValid()))) {
            throw new IllegalArgumentException("Invalid Context");
        }
        if (responseListener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        return new TrafficSearchRequestImpl(responseListener, navEngine);
    }

    public abstract void execute(SearchParams2 params);
}
