package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.CurrencyValue;

/**
 * The class which maintains the price information of a place.
 */
public class Price implements LTKObject{
    private CurrencyValue nativePrice;

    /**
     * Wraps the given native value, and any other type fails with ClassCastException. Every getter
     * reads through to it.
     */
    public Price(Object jccPrice) {
        this.nativePrice = (CurrencyValue) jccPrice;
    }

    /**
     * Get the currency type of this price entry.
     * 
     * @return String currency.
     */
    public String getCurrency() {
        return nativePrice.getCurrency();
    }

	/* (non-Javadoc)
	 * @see com.evridor.common.LTKObject#getInternalObject()
	 */
	public Object getInternalObject() {
		return nativePrice;
	}

    /**
     * Get the updated time.
     * 
     * @return Long updated time.
     */
    public long getUpdatedTime() {
        return nativePrice.getUpdatedTime();
    }

    /**
     * Get the numerical value of this price entry.
     * 
     * @return Double numerical price.
     */
    public double getValue() {
        return nativePrice.getValue();
    }

    /**
     * Get the string description of the price.
     * 
     * @return String price description.
     */
    public String toString() {
    	// Value, a space, then the currency, for example 12.5 USD.
    	return new StringBuffer().append(getValue()).append(" ").append(getCurrency()).toString();
    }
}
