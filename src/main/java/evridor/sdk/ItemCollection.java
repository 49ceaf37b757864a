/*
 * A ResponseBody that keeps DataRecord items in a Vector in the order added.
 */
package evridor.sdk;

import java.util.Vector;

public class ItemCollection extends ResponseBody implements IndexedList {

    Vector items;

    public ItemCollection() {
        items = new Vector();
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public DataRecord getItem(int index) {
        // An index outside 0..size()-1 throws from Vector.elementAt.
        return (DataRecord) items.elementAt(index);
    }

    public void addItem(DataRecord item) {
        items.addElement(item);
    }
}
