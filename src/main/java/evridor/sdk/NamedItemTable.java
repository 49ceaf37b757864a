/*
 * Maps names to NoopCallback items in a Hashtable and offers index access through a cached Vector
 * of the values. put and clear discard the cache so the next getAt or size2 rebuilds it. Index
 * order follows Hashtable enumeration, not insertion.
 */
package evridor.sdk;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class NamedItemTable {

    private Hashtable          table;
    private Vector             cachedList;

    public NamedItemTable() {
        table = new Hashtable();
        cachedList = null;
    }

    private Vector buildList() {
        if (cachedList == null) {
            cachedList = new Vector();
            Enumeration values = table.elements();
            while (values.hasMoreElements()) {
                cachedList.add(values.nextElement());
            }
        }
        return cachedList;
    }

    private void invalidateList() {
        cachedList = null;
    }

    /**
     * Indexes into the cached value list, building it first if put or clear discarded it.
     */
    public NoopCallback getAt(int index) {
        return (NoopCallback) buildList().get(index);
    }

    public NoopCallback getByName(String name) {
        return (NoopCallback) table.get(name);
    }

    public void clear() {
        invalidateList();
        table.clear();
    }

    public void put(String name, NoopCallback item) {
        invalidateList();
        // An existing name is replaced, so the count stays the same.
        table.put(name, item);
    }

    public int size2() {
        return buildList().size();
    }
}
