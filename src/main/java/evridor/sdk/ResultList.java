/*
 * Serves route data from a Vector of LocationSet items and a Range header. Both are filled only
 * through setters, so setItems must be called before any segment or maneuver lookup, and every
 * element must be a LocationSet.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.LocationSet;
import com.jalnetec.nb.data.Range;

import java.util.Vector;

public class ResultList implements RouteDataSource {
    
    private Vector items;
    private Range header;

    @Override
    public Location2 getSegment(int index) {
        // A segment is the request location of the LocationSet at that index. An out-of-range
        // index throws from Vector.elementAt.
        return ((LocationSet) items.elementAt(index)).getRequest();
    }

    @Override
    public Range getHeader() {
        return header;
    }

    public void setHeader(Range value) {
        header = value;
    }

    public void setItems(Vector value) {
        items = value;
    }

    @Override
    public int getSegmentCount() {
        return items.size();
    }

    @Override
    public LocationSet getManeuver(int index) {
        return (LocationSet) (items.elementAt(index));
    }
}
