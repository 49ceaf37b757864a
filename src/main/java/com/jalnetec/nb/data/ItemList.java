/*
 * Extends Place2 with an ordered Vector of FuelStatus items, appended by addItem and read back by
 * index.
 */
package com.jalnetec.nb.data;

import java.util.Vector;

public class ItemList extends Place2{
	protected Vector items = new Vector();

	public void addItem(FuelStatus item){
		items.addElement(item);
	}

	public FuelStatus getItem(int index){
		return (FuelStatus) items.elementAt(index);
	}

	public int getItemCount(){
		return items.size();
	}
}
