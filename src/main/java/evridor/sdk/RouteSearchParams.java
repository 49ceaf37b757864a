/*
 * Collects the inputs of one route search: SpatialItem entries read back by index, TaggedValue
 * items returned as the live Vector, a label, and enabled, complete and cancelled flags that all
 * start false. The one-argument constructor starts the entry list with that item.
 */
package evridor.sdk;

import java.util.Vector;

public final class RouteSearchParams	{

	private boolean		enabled			= false;
	private boolean		complete		= false;
	private boolean		cancelled		= false;
	private String		label			= null;
	private Vector		items			= new Vector();
	private Vector		entries			= new Vector();

	public RouteSearchParams() {
	}

	public RouteSearchParams(SpatialItem item) {

		entries.addElement(item);
	}

	public int entryCount() {

		return entries.size();
	}

	public SpatialItem getEntry(int index) {

		// Entries are added only as SpatialItem, so the cast holds; an index outside
		// 0..entryCount()-1 throws ArrayIndexOutOfBoundsException.
		return (SpatialItem)entries.elementAt(index);
	}

	public void setLabel(String lbl) {

		label = lbl;
	}

	public void addEntry(SpatialItem item) {

		entries.addElement(item);
	}

	public void	addItem(TaggedValue item) {

		items.addElement(item);
	}

	public void setEnabled(boolean state) {

		enabled = state;
	}

	public void setComplete(boolean flag) {

		complete = flag;
	}

	public boolean isEnabled() {

		return enabled;
	}

	public void setCancelled(boolean flag) {

		cancelled = flag;
	}

	public boolean isComplete() {

		return complete;
	}

	public boolean isCancelled() {

		return cancelled;
	}

	public String getLabel() {

		return label;
	}

	public Vector getItems() {

		return items;
	}
}
