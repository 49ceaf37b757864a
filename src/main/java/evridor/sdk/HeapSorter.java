/*
 * Sorts a Vector, or the front of an Object array, in place with heap sort, through
 * IndexedCollection views so that one algorithm serves both. heapify builds a max-heap; then the
 * largest item is swapped to the end and the heap shrinks by one until a single item remains,
 * which gives ascending order.
 */
package evridor.sdk;

import java.util.Vector;

public class HeapSorter {
    private IndexedCollection source;
    private ItemComparator comparator;
    private int size;

    private HeapSorter(IndexedCollection indexedCollection, ItemComparator itemComparator) {
        source = indexedCollection;       
        comparator = itemComparator;
        size = indexedCollection.size();
    }

    private void heapSort() {
        heapify();
        // Example: [3,1,2] is already a heap; the loop swaps it to [2,1,3], sifts, then swaps it
        // to [1,2,3].
        while (size > 1) {
            size--;
            swap(0, size);
            siftDown(0);
        }
    }

    private void siftDown(int i) {
        for (int childPosition = 2 * i + 1; childPosition < size; childPosition = 2 * childPosition + 1) {
            // Only a compare result of exactly 1 counts as greater; any other non-zero value is
            // treated as less, so comparators must return 1, 0 or -1.
            if (childPosition + 1 < size && comparator.compare(source.get(childPosition + 1), source.get(childPosition)) == 1)
                childPosition++;
            int c = comparator.compare(source.get(i), source.get(childPosition));
            if (c == 0)
                return;
            if (c == 1)
                break;
            swap(i, childPosition);
            i = childPosition;
        }

    }

    private void swap(int i, int j) {
        Object temp = source.get(i);
        source.set(source.get(j), i);
        source.set(temp, j);
    }

    public static void sort(Vector list, ItemComparator itemComparator) {
        VectorList2 vlist = new VectorList2(list);
        (new HeapSorter(vlist, itemComparator)).heapSort();
        return;
    }

    public static void sort(Object list[], int size, ItemComparator comparator) {
        ObjectArrayView oaview = new ObjectArrayView(list, size);
        (new HeapSorter(oaview, comparator)).heapSort();
        return;
    }

    public static void sort(Object list[], ItemComparator comparator) {
        sort(list, list.length, comparator);
    }

    private void heapify() {
        // Starts at the last node that has a child: with 7 items that is index 2, whose children
        // are 5 and 6.
        for (int i = size / 2 - 1; i >= 0; i--)
            siftDown(i);

    }
}
