/*
 * Adapts a Vector to IndexedStore, reading and writing the given Vector in place; set takes the
 * position first, then the item.
 */
package evridor.sdk;

import java.util.Vector;

public class VectorList implements IndexedStore {
    private Vector items;

    public VectorList(Vector items) {
        this.items = items;
    }

    public int size() {
        return items.size();
    }

    public Object get(int pos) {
        return items.elementAt(pos);
    }

    public void set(int pos, Object item) {
        items.setElementAt(item, pos);
    }

}
