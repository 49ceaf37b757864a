/*
 * Read-only access to a POI search's results by count and index.
 */
package com.evridor.map.search.poi;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.POI;

public interface POISearchInformation
		extends LTKInformation{

	public POI getPOI(int index);

	public int getResultCount();
}
