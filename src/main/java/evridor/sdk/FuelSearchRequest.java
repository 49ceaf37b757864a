/*
 * Builds a search request around a position, stores the brand as the scheme, and attaches a fuel
 * filter that receives the filter string and follows changes to the source type.
 */
package evridor.sdk;

import com.jalnetec.nb.search.SearchRequestBase;
import com.jalnetec.nb.search.fuel.internal.FuelSearchFilter;

public class FuelSearchRequest
	extends SearchRequestBase {

	public static final String PARAM_A = "r";
    public static final String PARAM_B = "d";
    public static final String PARAM_C = "e";
	public static final String PARAM_D = "a";
	
	public FuelSearchRequest(GeoPosition geoPosition, String brand) {
		this(geoPosition, brand, null);
	}
	
	/**
	 * A null filter leaves the FuelSearchFilter without a filter string.
	 */
	public FuelSearchRequest(GeoPosition geoPosition, String brand, String filter) {
		super(geoPosition);
		scheme = brand;
		searchFilter = new FuelSearchFilter();		
		if (null != filter) {
			setFilter(filter);
		}		
	}
	
	@Override
	public void setSourceType(byte source) {
		// The source is passed on to the filter as well, so the request and its filter carry the
		// same source.
		super.setSourceType(source);
		searchFilter.setSource(source);
	}
	
	public void setFilter(String filter) {
		((FuelSearchFilter)searchFilter).setFilter(filter);
	}
}
