package com.evridor.common.data;

import com.jalnetec.nb.data.WaypointItem;
import com.jalnetec.nb.data.WeatherReport;

/**
 * This class extends the POI class. The internal data is wrapped by the
 * WaypointItem.
 */
public class WeatherPOI extends POI {
    private WaypointItem poiData;

    /**
     * Builds its own WaypointItem from the place's report and the distance, then sets the waypoint
     * again through setWeatherPlace.
     */
    public WeatherPOI(WeatherPlace weather,
                      double distance) {
        super(weather, distance);
        poiData = new WaypointItem((WeatherReport) weather.getInternalObject(),
                                   distance);
        setWeatherPlace(weather);
    }

    /**
     * Wraps an existing item. The cast fails here unless the argument is a WaypointItem.
     */
    public WeatherPOI(Object wi) {
        super(wi);
        poiData = (WaypointItem) wi;
    }

    void setWeatherPlace(WeatherPlace place) {
        poiData.setWaypoint((WeatherReport) place.getInternalObject());
    }

    /**
     * Get the weather place data of this POI.
     *
     * @return The weather place data.
     */
    public WeatherPlace getWeatherPlace() {
        // Creates a new wrapper on each call, so results from two calls are never the same object.
        return new WeatherPlace(poiData.getWaypoint());
    }
}
