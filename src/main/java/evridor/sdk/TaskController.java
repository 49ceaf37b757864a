/*
 * Declares start, stop and cancel for a task; the factory always returns a MapTileLoader built
 * from the engine and lifecycle.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;

public abstract class TaskController {
    public abstract void start();
    public abstract void stop();
    public abstract void cancel();
    
    public static TaskController create(NavEngine navEngine, Lifecycle system) {
        return new MapTileLoader(navEngine, system);
    }
}
