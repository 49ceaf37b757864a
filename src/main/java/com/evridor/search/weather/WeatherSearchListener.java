package com.evridor.search.weather;

import com.evridor.common.LTKListener;

/**
 * Callback for WeatherSearchRequest. The request that produced the result is passed along with it.
 */
public interface WeatherSearchListener extends LTKListener {

    /**
     * Results available callback.
     * @param information Weather search information.
     * @param request Weather search request.
     */
    void onWeatherSearch(WeatherSearchInformation information,
            WeatherSearchRequest request);
}
