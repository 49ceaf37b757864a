/*
 * Sorts a Vector of CacheEntry objects by lastAccessAt, oldest first, using HeapSorter. compare
 * never returns 0: equal times give 1.
 */
package evridor.sdk;

import java.util.Vector;

public class ItemOrdering
    implements VectorListener2, ItemComparator
{

    @Override
    public void onVectors(Vector objects)
    {
        HeapSorter.sort(objects, this);
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        CacheEntry item1 = (CacheEntry)obj;
        CacheEntry item2 = (CacheEntry)obj1;

        if(item1.lastAccessAt < item2.lastAccessAt)
        {
            return -1;
        } else
        {
            return 1;
        }
    }
}
