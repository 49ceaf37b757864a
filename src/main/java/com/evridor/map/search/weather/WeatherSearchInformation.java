/*
 * Read access to the single weather point produced by a weather search.
 */
package com.evridor.map.search.weather;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.WeatherPOI;

public interface WeatherSearchInformation extends LTKInformation {

    public WeatherPOI getWeatherPOI();

}
