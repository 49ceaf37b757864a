package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.FuelStatus;

/**
 * Represent the fuel price information.
 * <br>
 * <ul>
 * <li>1. fuel price: fuel price and currency.
 * <li>2. fuel range: property include fuel type code and brand name.
 * <li>3. The following two constants indicate the fuel price unit.
 * <li>a. UNIT_GALLON
 * <li>b. UNIT_LITRES
 */
public class FuelProduct implements LTKObject {

	/**
	 * Unit codes returned by getFuelUnit.
	 */
	public static final short UNIT_GALLON = 1;

	public static final short UNIT_LITRES = 2;

	/** the internal fuel product.*/
	private FuelStatus product;

	/**
	 * Constructor.
	 * 
	 * @param fuelStatus the internal fuel product
	 * 
	 */
	public FuelProduct(Object fuelStatus) {
		// A null status is rejected up front, so no getter ever dereferences a null product.
		if(null == fuelStatus)
			throw new NullPointerException();
		this.product = (FuelStatus)fuelStatus;
	}

	@Override
	public Object getInternalObject() {
		return this.product;
	}
	
	/**
	 * Fuel price and currency.
	 * 
	 * @return the price of this fuel product.
	 */
	public Price getFuelPrice() {
		// Wraps the price in a new Price object on each call.
		return new Price(this.product.getFuelPrice());
	}

	/**
	 * Property include fuel type code and brand name.
	 * 
	 * @return the fuel type for the fuel
	 */
	public FuelType getFuelType() {
		// Wraps the fuel range in a new FuelType on each call.
		return new FuelType(this.product.getFuelRange());
	}

	/**
	 * Vary from UNIT_GALLON and UNIT_LITRES.
	 * 
	 * @return the fuel product's unit, it may be UNIT_GALLON(each gallon) or UNIT_LITRES(each litre)
	 */
	public short getFuelUnit() {
		// Passed through unchecked; nothing here limits it to UNIT_GALLON or UNIT_LITRES.
		return this.product.getFuelUnit();
	}

	/**
	 * It indicate if the fuel is an average price for this fuel station.
	 * 
	 * @return true if the fuel price of this fuel station is a average value otherwise false.
	 */
	public boolean isAverage() {
		return this.product.isAverage();
	}

	/**
	 * To indicate whether this is the lowest fuel price for this fuel station.
	 * 
	 * @return true if the fuel price of this fuel station is the lowest value otherwise false
	 */
	public boolean isLow() {
		return this.product.isLow();
	}

}
