package com.jalnetec.nb.search.fuel.internal;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;

/**
 * Filter of the fuel search: the fuel type code ("r", "d", "e"), kept once.
 */
public class FuelSearchFilter extends SearchFilter {

	public void setFilter(String fuelType) {
		putFilter(new Pair("fuel-type", fuelType));
	}
}
