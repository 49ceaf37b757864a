package com.evridor.map.search.fuel;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.FuelPOI;
import com.evridor.common.data.FuelProduct;

/**
 * This interface defines the returned information from the Search for Fuel.
 */
public interface FuelSearchInformation extends LTKInformation {

    /**
     * The get average FuelProduct
     *
     * @return average fuel product or {@code null} if the data is not available
     */
    FuelProduct getAverage();

    /**
     * The getFuelPOI method returns a FuelPOI at the specified index.
     *
     * @param index
     *            Index of the FuelPOI object to get.
     * @return FuelPOI object
     */
    FuelPOI getFuelPOI(int index);

    /**
     * Get low FuelProduct
     *
     * @return low FuelProduct or {@code null} if the data is not available
     */
    FuelProduct getLow();

    /**
     * Returns the number of FuelPOI objects in the specified search
     * information.
     *
     * @return Number of FuelPOI objects.
     */
    int getResultCount();

}
