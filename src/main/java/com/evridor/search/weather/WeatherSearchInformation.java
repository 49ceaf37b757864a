package com.evridor.search.weather;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.WeatherPOI;

/**
 * Result handed to WeatherSearchListener when a weather search completes.
 */
public interface WeatherSearchInformation extends LTKInformation{
	
	/**
	 * Returns the WeatherPOI.
	 * @return the weather POI, or null if there is none
	 */
	WeatherPOI getWeatherPOI();
}
