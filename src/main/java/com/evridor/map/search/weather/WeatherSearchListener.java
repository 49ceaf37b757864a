/*
 * Callback that receives a weather search's result together with its request.
 */
package com.evridor.map.search.weather;

import com.evridor.common.LTKListener;

public interface WeatherSearchListener extends LTKListener {
	public void onWeatherSearch(WeatherSearchInformation info,
			WeatherSearchRequest request);
}
