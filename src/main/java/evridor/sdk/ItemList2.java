package evridor.sdk;

import java.util.Vector;

/**
 * fixedFlag is fixed at construction. marked starts false and changes only through setMarked.
 * getItems returns the live vector.
 */
public class ItemList2 {
	private final Vector items = new Vector<>();
	private final boolean fixedFlag;
	private boolean marked;

	public ItemList2() {
		this(false);
	}

	public ItemList2(boolean fixedFlag) {
		this.fixedFlag = fixedFlag;
		marked = false;
	}

	public Vector getItems() {
		return items;
	}

	public void addItem(MapTile item) {
		items.addElement(item);
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public boolean getFixedFlag() {
		return fixedFlag;
	}

	public boolean isMarked() {
		return marked;
	}
}
