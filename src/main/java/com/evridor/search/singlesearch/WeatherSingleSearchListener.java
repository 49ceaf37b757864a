package com.evridor.search.singlesearch;

import com.evridor.common.LTKListener;

/**
 * Interface for responding to completion of a {@link WeatherSingleSearchRequest}.
 *
 * @see WeatherSingleSearchRequest
 */
public interface WeatherSingleSearchListener extends LTKListener
{
    /**
     * This method is called when the search request is finished.
     *
     * @param information contains the requested data.
     * @param request     the search request this callback is responding to.
     */
    void onWeatherSingleSearch(WeatherSingleSearchInformation information,
                               WeatherSingleSearchRequest request);
}
