/*
 * Adapts an ItemList5 result object to the weather single-search interface, forwarding counts,
 * paging state and entries to it.
 */
package evridor.sdk;

import com.evridor.common.data.WeatherPOI;
import com.evridor.search.singlesearch.WeatherSingleSearchInformation;
import com.jalnetec.nb.data.WaypointItem;

public class PlaceWeatherResults implements WeatherSingleSearchInformation {

    private ItemList5 place;

    /**
     * The cast happens here, so a wrong object type fails at construction with ClassCastException.
     */
    public PlaceWeatherResults(Object obj) {
        place = (ItemList5) obj;
    }

    public Object getResults() {
        return place.getState();
    }

    @Override
    public Object getInternalObject() {
        return place;
    }

    @Override
    public int getResultCount() {
        return place.getCount();
    }

    @Override
    public WeatherPOI getWeatherPOI(int index) {
        // Each call wraps the entry in a new WeatherPOI, and the entry must be a WaypointItem.
        WaypointItem wpItem = (WaypointItem) place.getEntry(index);
        return new WeatherPOI(wpItem);
    }

    @Override
    public boolean hasMoreResults() {
        return place.hasMoreResults();
    }

}
