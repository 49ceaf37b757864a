/*
 * Sorts an IndexedStore in place by repeated gapped insertion passes, taking one gap per pass from
 * an iterator built on the list size until that iterator reports active.
 */
package evridor.sdk;

public class ShellSorter {
    private IndexedStore list;
    private ItemComparator comparator;
    private Prioritized chunks;

    private ShellSorter(IndexedStore list, ItemComparator comparator, Prioritized chunks) {
        this.list = list;
        this.comparator = comparator;
        this.chunks = chunks;
    }

    private void sortAll() {
        while (!chunks.isActive()) {
            sortPass(chunks.getPriority());
        }
    }

    /**
     * Insertion sort over elements chunkSize apart; chunkSize must be positive. Each element moves
     * back past those it does not compare greater than, so equal elements can swap. With gap 2 on
     * [5,3,1], 1 moves before 5, giving [1,3,5].
     */
    private void sortPass(int chunkSize) {
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            int j = i;
            while (j >= chunkSize) {
                Object other = list.get(j - chunkSize);
                if (comparator.compare(obj, other) > 0) break;
                list.set(j, other);
                j -= chunkSize;
            }
            list.set(j, obj);
        }
    }

    public static void sort(IndexedStore evictableList, ItemComparator comparator) {
        FibonacciIterator chunks = new FibonacciIterator(evictableList.size());
        new ShellSorter(evictableList, comparator, chunks).sortAll();
    }
}
