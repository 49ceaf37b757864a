/*
 * Holds the weather data shown by a weather detail widget and redraws that widget whenever new
 * data is set.
 */
package com.evridor.search.ui.widget.detail;

import com.evridor.common.LTKContext;
import com.evridor.common.data.WeatherPOI;

public class WeatherDetailControl {

    private WeatherPOI weather;
    private WeatherDetailWidget widget;

    public WeatherDetailControl(LTKContext context, WeatherDetailWidget widget) {
        this.widget = widget;
    }
    
    public WeatherPOI getWeather() {
        return weather;
    }

    /**
     * The widget refreshes immediately, so it can read the new value through getWeather right
     * away.
     */
    public void setWeather(WeatherPOI weather) {
        this.weather = weather;
        widget.refresh();
    }
}
