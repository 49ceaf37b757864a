package com.evridor.search.fuel;

import com.evridor.common.LTKListener;

/**
 * Notification when a fuel search completes. You must implement this interface to create a callback mechanism 
 * between your application and the search engine. This interface defines the required callback for the fuel search 
 * engine when a fuel search completes.
 * <p>
 * Sample code usage -
 * <pre class="prettyprint">
 * public class MyActivity implements FuelSearchListener {
 * 
 * // Create a fuel search query.
 *	public void startFuelSearch(){			
 *		LTKContext ltkContext = this.getLTKContext();
 *		FuelSearchRequest request = new FuelSearchRequest(ltkContext, SEARCH_REGION, FILTER_NAME,
 *				FuelSearchRequest.FUEL_GASOLINE, 15, DEFAULT_SEARCH_MODE, this);
 *		request.startRequest();
 * 	}
 *	
 *	public void onFuelSearch(FuelSearchInformation searchInformation,
 * 							FuelSearchRequest searchRequest) {
 *		// Process the information from search engine.
 *	}
 * }
 * </pre>
 * @see FuelSearchInformation
 * @see FuelSearchRequest
 **/
public interface FuelSearchListener extends LTKListener {
	/**
	 * Called when the search engine is finished processing a fuel search, and
	 * notifies the service consumer of the results.
	 * 
	 * @param searchInformation
	 *            Returns a FuelSearchInformation object
	 * @param searchRequest
	 *            Returns a FuelSearchRequest object.
	 */
	public void onFuelSearch(FuelSearchInformation searchInformation, FuelSearchRequest searchRequest);
}
