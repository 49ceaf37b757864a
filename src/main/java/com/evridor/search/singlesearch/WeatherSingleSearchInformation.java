package com.evridor.search.singlesearch;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.WeatherPOI;

/**
 * Interface for accessing the result of a {@link WeatherSingleSearchRequest}.
 * An instance of this interface can only be obtained from
 * {@link WeatherSingleSearchListener#onWeatherSingleSearch(WeatherSingleSearchInformation, WeatherSingleSearchRequest)}
 * <p>
 * The result is weather POIs and the count of weather POIs that match the search criteria.
 * Obtain the count of weather POI matches by
 * {@link WeatherSingleSearchInformation#getResultCount()}
 * Obtain each weather POI match by
 * {@link WeatherSingleSearchInformation#getWeatherPOI(int)}
 * </p>
 */
public interface WeatherSingleSearchInformation extends LTKInformation
{
    /**
     * Get the count of {@link WeatherPOI}s received.
     *
     * @return The count of {@link WeatherPOI}s received.
     */
    int getResultCount();

    /**
     * Get the {@link WeatherPOI} at the specified index.
     *
     * @param index zero-based
     * @return The weather POI at the specified index.
     */
    WeatherPOI getWeatherPOI(int index);
}
