/*
 * Holds response items in a Vector in insertion order and exposes them by index and count.
 */
package evridor.sdk;

import java.util.Vector;

public class ItemList4 extends ResponseBody implements IndexedCollection2 {

	Vector items = new Vector();

	@Override
	public NamedValue2 getItem(int index) {
		return (NamedValue2) items.elementAt(index);
	}

	public void addItem(NamedValue2 item) {
		items.addElement(item);
	}

	@Override
	public int count() {
		return items.size();
	}
}
