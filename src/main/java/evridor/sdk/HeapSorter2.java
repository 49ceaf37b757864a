/*
 * Sorts a Vector, or the first n entries of an Object array, in place. The data is wrapped in an
 * IndexedCollection3 (VectorList3 or ObjectArray), so get and set work on either. Because each
 * root taken off the heap is swapped to the end, the order ends up ascending by the comparator.
 * Each static sort builds a fresh instance, and the private sort then heapifies and extracts.
 */
package evridor.sdk;

import java.util.Vector;

/**
 * 堆排序算法
 * 先将序列调整为最大堆，然后反复把堆顶与末尾元素交换，缩小堆并对堆顶进行下沉，直至堆中只剩一个元素。
 *
 */
public class HeapSorter2
{
  private IndexedCollection3 source;
  private ElementComparator comparator;
  /**
   * Current heap boundary; entries at index size and above are already in their final place.
   */
  private int size;

  private HeapSorter2(IndexedCollection3 paramIndexedCollection3, ElementComparator paramElementComparator)
  {
    this.source = paramIndexedCollection3;
    this.comparator = paramElementComparator;
    this.size = paramIndexedCollection3.size();
  }

  private void sort()
  {
    heapify(); //将数组构造成最大堆，数组中第一个元素为一个最大堆的根（堆顶）
    while (this.size > 1)
    {
      this.size = (-1 + this.size);
      swap(0, this.size);
      siftDown(0);
    }
  }
/**
 * 下沉，对于非叶子节点，比较该节点和他的左孩子和右孩子的大小，如果左右孩子中较大的值比自己大，则互换。
 * index 对此索引进行下沉操作
 **/
  private void siftDown(int index)
  {
    int childIndex = 1 + index * 2;
    int nextIndex = index;
    while (childIndex < this.size) //从index的左孩子开始向下遍历，当前节点不小于较大的孩子时停止，没有左孩子时结束循环
    {
      int rightIndex = childIndex + 1;
      // Only a compare result of exactly 1 picks the right child; any other value keeps the left.
      if ((rightIndex < this.size) && (this.comparator.compare(this.source.get(rightIndex), this.source.get(childIndex)) == 1)) //左右子树中值较大的索引
        childIndex = rightIndex;
      // Results 0 and 1 both stop the sift, and any other value, not just -1, swaps and continues
      // downward.
      int code = this.comparator.compare(this.source.get(nextIndex), this.source.get(childIndex)); //比较当前节点与左右子树中较大的那个值
      if (code == 0)
        break;
      if (code == 1)
        return;
      swap(nextIndex, childIndex);
      nextIndex = childIndex;
      childIndex = 1 + 2 * nextIndex;
    }
  }

  private void swap(int paramInt1, int paramInt2)
  {
    Object localObject = this.source.get(paramInt1);
    // IndexedCollection3.set takes the value first and the index second.
    this.source.set(this.source.get(paramInt2), paramInt1);
    this.source.set(localObject, paramInt2);
  }

  public static void sort(Vector paramVector, ElementComparator paramElementComparator)
  {
    new HeapSorter2(new VectorList3(paramVector), paramElementComparator).sort();
  }

  public static void sort(Object[] paramArrayOfObject, int paramInt, ElementComparator paramElementComparator)
  {
    // Only indices below paramInt are sorted; later entries are untouched.
    new HeapSorter2(new ObjectArray(paramArrayOfObject, paramInt), paramElementComparator).sort();
  }

  public static void sort(Object[] paramArrayOfObject, ElementComparator paramElementComparator)
  {
    sort(paramArrayOfObject, paramArrayOfObject.length, paramElementComparator);
  }

  private void heapify()
  {
    // Starts at the last parent, size/2 - 1. For size 10 that is index 4, whose left child 9 is
    // the last entry. A size of 0 or 1 gives a negative start, so nothing happens.
    int i = this.size / 2 - 1;
    while (true)
    {
      if (i < 0)
        return;
      siftDown(i);
      i--;
    }
  }

  public static abstract interface ElementComparator
  {
    /**
     * siftDown tests compare results against exactly EQUAL and GREATER.
     */
    public static final int LESS = -1;
    public static final int EQUAL = 0;
    public static final int GREATER = 1;

    public abstract int compare(Object paramObject1, Object paramObject2);
  }
}
