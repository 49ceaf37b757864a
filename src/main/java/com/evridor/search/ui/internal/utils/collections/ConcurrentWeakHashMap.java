/*
 * A map that holds its keys through weak references inside a ConcurrentHashMap, so an entry can go
 * away once its key is garbage collected. WeakReference keeps identity equals and hashCode, so
 * get, put and remove scan all keys and compare the referents with equals, which makes them linear
 * in size. Every operation except clear first removes entries whose key has been collected.
 */
package com.evridor.search.ui.internal.utils.collections;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentWeakHashMap<K, V> {

	private ConcurrentHashMap<WeakReference<K>, V> map = new ConcurrentHashMap<WeakReference<K>, V>();

	/**
	 * Gathers cleared keys first and removes them after the scan.
	 */
	private void purgeClearedReferences() {
		List<WeakReference<K>> garbagedReferences = new ArrayList<WeakReference<K>>();

		for (WeakReference<K> key : map.keySet()) {
			K k = key.get();

			if (k == null) {
				// the key reference has been garbage collected, remove the
				// entry
				garbagedReferences.add(key);
			}
		}
		for (WeakReference<K> ref : garbagedReferences) {
			map.remove(ref);
		}

	}

	public void clear() {
		map.clear();
	}

	/**
	 * A null key always gives null.
	 */
	public V get(K key) {
		purgeClearedReferences();
		if (key == null) {
			return null;
		}
		
        for(WeakReference<K> wr : map.keySet()) {
            if(key.equals(wr.get())) {
                return map.get(wr);
            }
        }
		return null;
	}

	public Set<K> keySet() {
		purgeClearedReferences();

		Set<K> keys = new HashSet<K>();
		for (WeakReference<K> wk : map.keySet()) {
			K key = wk.get();
			if (key != null) {
				keys.add(key);
			}
		}

		return keys;
	}

	public void put(K key, V value) {
		purgeClearedReferences();
		// Drops any entry with an equal key first, so the new value replaces it.
		remove(key);
		map.put(new WeakReference<K>(key), value);
	}

	/**
	 * A null key removes nothing.
	 */
	public void remove(K key) {
		purgeClearedReferences();
		
		WeakReference<K> keyRef = null;
		for(WeakReference<K> wr : map.keySet()) {
		    // Matches with equals(), like get, and removes every matching entry.
		    if(key != null && key.equals(wr.get())) {
		        keyRef = wr;
		        map.remove(wr);
		    }
		}

		if (keyRef != null) {
			map.remove(keyRef);
		}

	}

	public int size() {
		purgeClearedReferences();
		return map.size();
	}

	/**
	 * Returns the backing map's live values view; entries whose keys are collected later stay in
	 * it until the next purge.
	 */
	public Collection<V> values() {
		purgeClearedReferences();
		return map.values();
	}

}
