package com.evridor.common.data;

/**
 * Fuel summary which includes all type of fuels, and the average for all the fuel stations and the lowest for all the
 * fuels.
 * 
 */
public class FuelSummary {

	private FuelProduct average;
	private FuelProduct low;

	/**
	 * Neither argument is checked, so either getter may return null.
	 */
	public FuelSummary(FuelProduct avg, FuelProduct low){
		this.average = avg;
		this.low = low;
	}
	
	/**
	 * Package-private, so only this package can replace the average after construction.
	 */
	void setAverage(FuelProduct average){
		this.average = average; 
	}
	
	/**
	 * Package-private, so only this package can replace the low after construction.
	 */
	void setLow(FuelProduct low){
		this.low = low;
	}
	
	/**
	 * Summary of the average for all the fuel stations.
	 * 
	 * @return the average fuel price.
	 */
	public FuelProduct getAverage() {
		return this.average;
	}

	/**
	 * Summary of the lowest there is for all fuels.
	 * 
	 * @return the lowest fuel price.
	 */
	public FuelProduct getLow() {
		return this.low;
	}
	
}
