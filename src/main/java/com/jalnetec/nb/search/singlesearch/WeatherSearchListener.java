package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.RequestListener;

import evridor.sdk.ItemList5;

/**
 * Used by search object to communicate information to the application about the status of the search.
 * 
 */
public interface WeatherSearchListener extends RequestListener {
    /**
     * Called when weather results are available for the current request.
     * 
     * @param resultSet results of search
     * @param handle the request handle associated with this weather search request
     */
    public void onWeatherResult(ItemList5 resultSet, RequestHandle handle);
}
