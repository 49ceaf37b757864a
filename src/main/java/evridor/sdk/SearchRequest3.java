package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.search.AbstractSearchTask;
import com.jalnetec.nb.search.fuel.internal.FuelSearchImpl;

/**
 * Entry point for fuel searches. create returns a FuelSearchImpl, and subclasses supply execute.
 */
public abstract class SearchRequest3 extends AbstractSearchTask {

    /**
     * Constructor used by derived classes
     */
    protected SearchRequest3() {
    }

    /**
     * Initialize a new fuel search with a specified
     * <code>NavEngine</code>.
     * 
     * @param listeners the listener of the search
     * 
     * @param navEngine the context in which the search takes place.
     * 
     * @return the new search instance
     */
    public static SearchRequest3 create(EventListener3 listeners,
            NavEngine navEngine) {

        // Checks run before construction, so an invalid engine or a null listener throws
        // IllegalArgumentException. The engine is checked first, so when both are bad the message
        // is "Invalid Context".
        if (navEngine == null || !navEngine.isValid()) {
            throw new IllegalArgumentException("Invalid Context");
        }
        if (listeners == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        return new FuelSearchImpl(listeners, navEngine);

    }

    /**
     * Execute the fuel search based on the given request.
     * 
     * @param options the search criteria
     */
    public abstract void execute(FuelSearchRequest options);
}
