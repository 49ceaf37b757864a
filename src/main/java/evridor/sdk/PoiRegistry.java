/*
 * Keeps BaseLayer objects keyed by layer name and serves them in index order. OrderCache builds
 * the sorted lists lazily from the current entries and keeps them until add2 or remove clears
 * them. first and findActive both read the descending list.
 */
package evridor.sdk;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// Holds layers by name, with cached orderings by index.
public class PoiRegistry
{
  /**
   * Maps layer name to BaseLayer; a second layer with the same name replaces the first.
   */
  private Hashtable entries = new Hashtable();
  private OrderCache order  = new OrderCache();

  class OrderCache
  {
    private Vector ascending;
    private Vector descending;

    private void addAll(Vector dest, Hashtable table)
    {
      Enumeration walker = table.elements();
      while (walker.hasMoreElements())
      {
        dest.add(walker.nextElement());
      }
    }

    /**
     * Copies all layers, then sorts them by getIndex in rising order; for example, indexes 5, 2, 9
     * give 2, 5, 9.
     */
    private void fillAscending(Vector dest, Hashtable table)
    {
      addAll(dest, table);
      HeapSorter2.sort(dest, new HeapSorter2.ElementComparator()
      {
        @Override
        public int compare(Object left, Object right)
        {
          BaseLayer counter1 = (BaseLayer) left;
          BaseLayer counter2 = (BaseLayer) right;
          return (counter1.getIndex() < counter2.getIndex()) ? -1 : 1;
        }
      });
    }

    private void fillDescending(Vector dest, Hashtable table)
    {
      addAll(dest, table);
      HeapSorter2.sort(dest, new HeapSorter2.ElementComparator()
      {
        @Override
        public int compare(Object left, Object right)
        {
          BaseLayer counter1 = (BaseLayer) left;
          BaseLayer counter2 = (BaseLayer) right;
          return (counter1.getIndex() > counter2.getIndex()) ? -1 : 1;
        }
      });
    }

    void clear()
    {
      // Dropping both lists forces the next getAscending or getDescending to rebuild from entries.
      ascending = null;
      descending = null;
    }

    Vector getAscending()
    {
      if (ascending == null)
      {
        ascending = new Vector();
        fillAscending(ascending, entries);
      }
      return ascending;
    }

    Vector getDescending()
    {
      if (descending == null)
      {
        descending = new Vector();
        fillDescending(descending, entries);
      }
      return descending;
    }
  }

  /**
   * Returns the layer with the highest index, or null when the registry is empty.
   */
  public BaseLayer first()
  {
    Vector descending = order.getDescending();
    if (descending.size() > 0)
    {
      return (BaseLayer) (descending.elementAt(0));
    }
    return null;
  }

  public BaseLayer get(String key)
  {
    return (BaseLayer) entries.get(key);
  }

  /**
   * Clearing the cache makes the next ordered read include this layer.
   */
  public void add2(BaseLayer layer)
  {
    order.clear();
    entries.put(layer.getLayerName(), layer);
  }

  /**
   * Scans from the highest index down and returns the first visible layer, or null if none is
   * visible.
   */
  public BaseLayer findActive()
  {
    Vector visibles = order.getDescending();
    if (visibles != null)
    {
      for (int index = 0; index < visibles.size(); index++)
      {
        BaseLayer layer = (BaseLayer) visibles.elementAt(index);
        if (layer.isVisible())
        {
          return layer;
        }
      }
    }
    return null;
  }

  public void remove(BaseLayer layer)
  {
    order.clear();
    entries.remove(layer.getLayerName());
  }

  /**
   * Returns the cached Vector itself, which stays the same object until the next add2 or remove.
   */
  public Vector getAscending()
  {
    return order.getAscending();
  }

  public Vector getDescending()
  {
    return order.getDescending();
  }
}
