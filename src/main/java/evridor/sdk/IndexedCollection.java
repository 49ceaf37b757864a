package evridor.sdk;

/**
 * Random access to the items that MergeSorter and HeapSorter sort in place.
 */
public interface IndexedCollection {

    public int size();

    public Object get(int index);

    public void set(Object item, int index);
}
