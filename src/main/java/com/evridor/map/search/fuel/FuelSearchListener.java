package com.evridor.map.search.fuel;

import com.evridor.common.LTKListener;

/**
 * A listener interface to receive notification on completion of FuelSearch.
 * Application that wants to be notified of the completion of FuelSearch need to
 * implement this interface to receive the callback.
 */
public interface FuelSearchListener extends LTKListener {

    /**
     * The onFuelSearch method is called when FuelSearch is completed.
     *
     * @param information
     *            Information object that is the result of the search.
     * @param request
     *            Request object associated with the search.
     */
    void onFuelSearch(FuelSearchInformation information, FuelSearchRequest request);

}
