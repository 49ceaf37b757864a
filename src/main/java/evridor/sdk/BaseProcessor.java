package evridor.sdk;

import com.jalnetec.nb.navigation.internal.InstructionStateListener;
import com.jalnetec.nb.navigation.internal.NavDataProvider;
import com.jalnetec.nb.navigation.internal.NavigationContext;

/**
 * A step of the navigation chain: NavController hands each new position to its processors in
 * order, and resets and destroys them with the session.
 */
public abstract class BaseProcessor implements InstructionStateListener {

    protected NavDataProvider provider;

    /** The routing settings of the navigation. */
    protected RoutingConfig config;

    protected int verbosity;

    protected BaseProcessor(NavDataProvider provider) {
        this.provider = provider;
        this.config = provider.getRouteData();
    }

    /**
     * Processes a new position on the route of the context; results go to the listener.
     */
    public void process(GpsLocation location, NavigationContext context, ItemListener listener) {
    }

    /** Forgets the state of the current route. */
    public void reset() {
    }

    /** Releases what the processor holds; it is not used afterwards. */
    public void destroy() {
    }

    /** Reports a change of the navigation status. */
    public void onStatusChanged(int status) {
    }

    public void setVerbosity(int verbosity) {
        this.verbosity = verbosity;
    }
}
