/*
 * Queue that rejects null and already-contained objects, and re-sorts all items with the given
 * ItemComparator after each add.
 */
package evridor.sdk;

public class UniqueObjectList extends BaseQueue {
    private ItemComparator owner;

    public UniqueObjectList(ItemComparator itemcmp) {
        owner = itemcmp;
    }

    @Override
    public boolean offer(Object obj) {
        if (obj != null && !items.contains(obj)) {
            items.addElement(obj);
            MergeSorter.sort(items, owner);
            return true;
        }
        return false;
    }
}
