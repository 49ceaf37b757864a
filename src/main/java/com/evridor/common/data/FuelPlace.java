/*
 * Treats an internal item list as a place whose items are fuel products, wrapping each indexed
 * item in a new FuelProduct.
 */
package com.evridor.common.data;

import com.jalnetec.nb.data.ItemList;

public class FuelPlace extends Place {

	private ItemList place;

	public FuelPlace(Object itemList) {
		super(itemList);
		this.place = (ItemList) itemList;
	}

	@Override
	public Object getInternalObject() {
		return this.place;
	}
	
	public FuelProduct getFuelProduct(int index){
		return new FuelProduct(this.place.getItem(index));
	}
	
	public int getFuelProductCount(){
		return this.place.getItemCount();
	}
}
