/*
 * Keeps the list of route warning regions that currently cover the position value and publishes it
 * to the navigation state on each location update. After the base processor runs, process acts
 * only when the route settings contain KEY_36. With state flags of 5 or 7 it walks the route's
 * warnings, updating the list and setting paused when any region covers the position; with other
 * flags it publishes null and clears paused.
 */
package evridor.sdk;

import com.jalnetec.nb.navigation.internal.NavigationContext;
import com.jalnetec.nb.navigation.internal.NavigationRoute;
import com.jalnetec.nb.navigation.internal.NavigationState;
import com.jalnetec.nb.navigation.internal.NavDataProvider;
import com.jalnetec.nb.navigation.internal.RecordList;
import com.jalnetec.nb.navigation.internal.RouteRegion;

import java.util.Enumeration;
import java.util.Vector;

public class RouteHighlighter extends BaseProcessor {
    /**
     * Persists across updates, so a region stays listed while the position remains inside it;
     * reset starts a fresh list.
     */
    private RecordList highlights = new RecordList();

    public RouteHighlighter(NavDataProvider store) {
        super(store);
    }

    @Override
    public void reset() {
        this.highlights = new RecordList();
    }

    @Override
    public void process(GpsLocation location, NavigationContext navState, ItemListener listener) {
        super.process(location, navState, listener);
        // When the route has no special regions requested, the state is left untouched, including
        // earlier highlights and the paused flag.
        if (!navState.getRouteRequest().getSettings().contains(SettingsStore.KEY_36)) {
            return;
        }
        NavigationState s = (NavigationState) navState.getNavigationState();
        short flags = s.getFlags();
        boolean highlighted = false;
        RecordList select;
        if (flags != 5 && s.getFlags() != 7) {
            select = null;
        } else {
            Vector warnings = ((NavigationRoute) navState.getRoute()).getWarnings();
            if (warnings == null) {
                return;
            }
            if (warnings.size() == 0) {
                return;
            }
            double currPosition = navState.getNavigationState().getAccuracy();
            Enumeration en = warnings.elements();
            while (en.hasMoreElements()) {
                RouteRegion r = (RouteRegion) en.nextElement();
                // Regions not yet reached give a negative offset and are left unchanged. For
                // example, with a region start of 100 and length 50, a value of 130 gives an
                // offset of 30 and the region is listed. A value of 160 gives 60, beyond the
                // length, and the region is removed.
                double offset = currPosition - r.getStartPosition();
                if (offset >= 0.0d) {
                    if (offset < 0.0d || offset > r.getLength()) {
                        if (this.highlights.accepts(r)) {
                            this.highlights.remove(r);
                        }
                    } else {
                        if (!this.highlights.accepts(r)) {
                            this.highlights.add(r);
                        }
                        highlighted = true;
                    }
                }
            }
            select = this.highlights;
        }
        s.setTrafficInfo(select);
        // paused is true only when at least one warning region contained the current value during
        // this update.
        s.setPaused(highlighted);
    }
}
