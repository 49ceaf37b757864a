/*
 * Holds names and a tile listener until execute runs a ResponseHandler over them, using the
 * NavEngine drawn from the given context.
 */
package evridor.sdk;

import com.evridor.common.LTKContext;
import com.evridor.common.internal.NBIContextImpl;
import com.jalnetec.nb.NavEngine;

public class ServiceLauncher {
    String[] names;
    TileListener listener;

    public ServiceLauncher(String[] names, TileListener listener) {
        this.names = names;
        this.listener = listener;
    }

    public void execute(LTKContext context) {
        // The context's internal object must be an NBIContextImpl, or the cast throws
        // ClassCastException.
        NavEngine engine = ((NBIContextImpl) context.getInternalObject()).getNavBuilderContext();
        ResponseHandler.create(new SyncStatusPlaceListener(listener), engine).handle(new StringArrayHolder(names));
    }

}
