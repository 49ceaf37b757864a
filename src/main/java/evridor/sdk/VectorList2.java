/*
 * Presents a Vector as an IndexedCollection; every read and write goes straight to the wrapped
 * Vector, which the caller still holds.
 */
package evridor.sdk;

import java.util.Vector;

class VectorList2 implements IndexedCollection {
    Vector items;

    VectorList2(Vector strs) {
        items = strs;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object get(int i) {
        return items.elementAt(i);
    }

    @Override
    public void set(Object o, int i) {
        items.setElementAt(o, i);
    }
}
