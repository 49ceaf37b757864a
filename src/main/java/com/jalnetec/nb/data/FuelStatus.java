/*
 * Holds fuel information: a price, a range value typed as BrandInfo, a unit code and two flags.
 */
package com.jalnetec.nb.data;

public class FuelStatus {

    /**
     * Unit codes stored by setFuelUnit; the field reads 0, which is neither code, until
     * setFuelUnit is called.
     */
    public static final short UNIT_GALLON = 1;

    public static final short UNIT_LITRES = 2;

    private CurrencyValue fuelPrice;

    private BrandInfo fuelRange;

    private short fuelUnit;

    private boolean average;

    private boolean low;

    public void setFuelPrice(CurrencyValue fuelPrice) {
        this.fuelPrice = fuelPrice;
    }

    public void setFuelRange(BrandInfo fuelRange) {
        this.fuelRange = fuelRange;
    }

    public void setAverage(boolean average) {
        this.average = average;
    }

    public void setLow(boolean low) {
        this.low = low;
    }

    public void setFuelUnit(String fuelUnit) {
        // Only g, in either case, selects UNIT_GALLON, so "G" gives 1 and "l" gives 2; null throws
        // NullPointerException.
        this.fuelUnit = (fuelUnit.equalsIgnoreCase("g")) ? UNIT_GALLON : UNIT_LITRES;
    }

    /**
     * Returns the fuelUnit.
     * 
     * @return short
     */
    public short getFuelUnit() {
        return fuelUnit;
    }

    /**
     * Returns the average.
     * 
     * @return boolean
     */
    public boolean isAverage() {
        return average;
    }

    /**
     * Returns the low.
     * 
     * @return boolean
     */
    public boolean isLow() {
        return low;
    }

    /**
     * Returns the fuelPrice.
     * 
     * @return CurrencyValue
     */
    public CurrencyValue getFuelPrice() {
        return fuelPrice;
    }

    /**
     * Returns the fuelRange.
     * 
     * @return BrandInfo
     */
    public BrandInfo getFuelRange() {
        return fuelRange;
    }

}
