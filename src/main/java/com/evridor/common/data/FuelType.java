package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.BrandInfo;

/**
 * Thin wrapper over a BrandInfo for a fuel's brand and type.
 */
public class FuelType implements LTKObject {

	/** the internal brand info object.*/
	private BrandInfo fuelType;
	
	public FuelType(Object fuelRange) {
		// No null check. A null argument makes every getter throw NullPointerException.
		this.fuelType = (BrandInfo) fuelRange;
	}

	@Override
	public Object getInternalObject() {
		return this.fuelType;
	}
	
	/**
	 * The brand name of a gas station.
	 * 
	 * @return the brand name of this gas station.
	 */
	public String getBrandName() {
		return this.fuelType.getBrandName();
	}

	/**
	 * The code of a fuel type.
	 * 
	 * @return the fuel type code of this gas station.
	 */
	public String getTypeCode() {
		return this.fuelType.getTypeCode();
	}

	/**
	 * The name of a fuel type.
	 * 
	 * @return the name of a fuel type.
	 */
	public String getTypeName() {
		return this.fuelType.getTypeName();
	}

}
