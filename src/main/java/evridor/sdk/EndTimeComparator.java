/*
 * Sorts each vector it receives with HeapSorter, using itself as comparator, so CacheEntry objects
 * come out by ascending hitCount; equal counts compare as 1.
 */
package evridor.sdk;

import java.util.Vector;

class EndTimeComparator implements VectorListener2, ItemComparator {
	@Override
	public void onVectors(Vector set) {
		HeapSorter.sort(set, this);
	}
	
	@Override
	public int compare(Object a, Object b) {
		CacheEntry _a = (CacheEntry) a;
		CacheEntry _b = (CacheEntry) b;
		return _a.hitCount < _b.hitCount ? -1 : 1;
	}
}
