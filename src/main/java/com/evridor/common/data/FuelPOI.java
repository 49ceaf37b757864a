package com.evridor.common.data;

import com.jalnetec.nb.data.LandmarkItem;
import com.jalnetec.nb.data.FuelStatus;

/**
 * Represent a fuel place. It expands POI with FuelStatus information.
 */
public class FuelPOI extends POI {

	private LandmarkItem poi;
	
	private FuelStatus cheapestGas;

	public FuelPOI(Object landmarkItem) {
		super(landmarkItem);
		// Keeps its own typed reference, which getInternalObject returns. A non-LandmarkItem
		// argument throws ClassCastException.
		this.poi = (LandmarkItem) landmarkItem;
	}

	@Override
	public Object getInternalObject() {
		return this.poi;
	}
	

	/**
	 * The price of the cheapest gas, if it has been set.
	 * 
	 * @return the cheapest price, or null if none is known.
	 */
	public Double getCheapestPrice() {
		// Null when no fuel status was set or the status carries no price.
		if (this.cheapestGas != null && this.cheapestGas.getFuelPrice() != null) {
			return this.cheapestGas.getFuelPrice().getValue();
		}
		return null;
	}

	/**
	 * Get the place details.
	 * 
	 * @return the place details.
	 */
	public FuelPlace getFuelPlace() {
		// Builds a new FuelPlace on each call.
		return new FuelPlace(this.poi.getLandmark());
	}

	/**
	 * sets the cheapest gas. this method is for internal.
	 * 
	 * @param fuelStatus the internal fuel status; null is ignored.
	 * 
	 */
	public void setCheapestGas(Object fuelStatus) {
		// A null argument leaves any earlier value in place, so the cheapest gas can't be cleared
		// once set.
		if (fuelStatus == null)
			return;
		this.cheapestGas = (FuelStatus)fuelStatus;
	}
}
