package com.evridor.search.fuel;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.FuelPOI;
import com.evridor.common.data.FuelProduct;

/**
 * Provides information about the search results for all stations found matching
 * the request properties.
 * <p>
 * Why use this class?
 * <ul>
 * <li>Retrieves summary information from the fuel search results.</li>
 * <li>Access the individual fuel POIs in the search results.</li>
 * </ul>
 * Sample Code -
 * 
 * <pre class="prettyprint">
 * if (ltk == null || searchView == null) {
 * 	return;
 * }
 * LTKContext nbContext = ltk.getContext();
 * 
 * // Creates a fuel search request
 * FuelSearchRequest fuelSearchRequest = new FuelSearchRequest(
 * 							nbContext, SEARCH_REGION, FILTER_NAME,
 * 							FuelSearchRequest.FUEL_GASOLINE,
 *      					SLICESIZE, DEFAULT_SEARCH_MODE,
 *        					this);
 * 
 * // Starts the request
 * fuelSearchRequest.startRequest();
 * 
 * public void onFuelSearch(FuelSearchInformation searchInfo, FuelSearchRequest request) {
 * 		System.out.println("Number of fuel search results available for this search = " + searchInfo.getResultCount());
 *		System.out.println("Average price for the fuel stations in the search results" + searchInfo.getAverage());
 *		System.out.println("Low price for the fuel stations in the search results" + searchInfo.getLow());
 *		System.out.println("POI at index 1 in search result: " + searchInfo.getFuelPOI(1));
 * }
 * 
 * </pre>
 * 
 * @see FuelSearchRequest
 * @see FuelSearchListener
 */
public interface FuelSearchInformation extends LTKInformation {
    
    /**
     * Returns the average fuel price of the fuel stations in the search result.
     * 
     * @return A Fuel Product object that returns an Average Fuel price of the
     *         Fuels stations in the search result. Returns <b>null</b> if
     *         response is null.
     */
    public FuelProduct getAverage();
    
    /**
     * Returns information about the station at location given by the index in
     * the search result.
     * 
     * @param index
     *            Location of fuel station in the search result
     * @return A FuelPOI object that returns information about the FuelStation
     *         depending on the passed index.
     */
    public FuelPOI getFuelPOI(int index);
    
    /**
     * This method returns low price for the fuel.
     * 
     * @return A Fuel Product object that returns Low Fuel price for the Fuels 
     *         Search results. Returns <b>null</b> if response is null.
     */
    public FuelProduct getLow();
    
    /**
     * Gets the count of fuel search results in this search.
     * 
     * @return Number of results returned for the fuel search
     */
    public int getResultCount();

}
