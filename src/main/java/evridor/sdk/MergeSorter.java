package evridor.sdk;

import java.util.Vector;

/**
 * Top-down merge sort over an indexed view. Each merge allocates a temporary array the size of its
 * range.
 */
public class MergeSorter {

	
	private IndexedCollection source;
	private ItemComparator comparator;
	
	
	private MergeSorter(IndexedCollection source, ItemComparator cmp) {
		this.source = source;
		this.comparator = cmp;
	}
	
	private void sortRange(int low, int high) {
		if(low < high) {
			// Example: low 0 and high 4 give mid 2, so the halves are 0..2 and 3..4.
			int mid = (low+high) / 2;
			sortRange(low, mid);
			sortRange(mid + 1, high);
			merge(low, mid, high);
		}	
	}
	
	private void merge(int low, int mid, int high) {
		int len = (high - low) + 1;
		Object[] tmp = new Object[len];
		int i = low;
		int j = mid+1;
		int k = 0;
		
		/* pick among the current index to merge based on
		 * comparison result
		 */

		while(i <= mid && j <= high) {
			// The left element is taken unless compare returns exactly 1, so equal items keep
			// their order. Positive results other than 1 count as not greater.
			if(comparator.compare(source.get(i), source.get(j)) != 1) {
				tmp[k] = source.get(i);
				k++;
				i++;
				continue;
			}

			tmp[k] = source.get(j);
			k++;
			j++;
		}

		/* copy the remaining items */
		while(j <= high) {
			tmp[k] = source.get(j);
			k++;
			j++;
		}

		/* copy the remaining items */
		while(i <= mid) {
			tmp[k] = source.get(i);
			k++;
			i++;
		}
		
		/* at this point, the items are sorted but the items pointed
		 * to by source are not. Copy it back.
		 */
		for(int r = 0; r < len; r++) {
			// IndexedCollection.set takes the item first and the index second.
			source.set(tmp[r], low + r);		
		}
	}
	
	/**
	 * An empty source gives sortRange(0, -1), which does nothing.
	 */
	public static void sort(Vector source, ItemComparator cmp) {
		MergeSorter sorter = new MergeSorter(new VectorList2(source), 
										      cmp);
		sorter.sortRange(0, (source.size()-1));
	}
	
	public static void sort(IndexedCollection source, ItemComparator cmp) {
		MergeSorter sorter = new MergeSorter(source, cmp);
		sorter.sortRange(0, (source.size()-1));
	}
	
	public static void sort(Object[] source, ItemComparator cmp) {
		MergeSorter sorter = new MergeSorter(new ObjectArrayView(source, source.length), cmp);
		sorter.sortRange(0, (source.length-1));
	}
}
