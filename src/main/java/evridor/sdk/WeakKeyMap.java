/*
 * Maps weakly held keys to strongly held values on top of a ConcurrentHashMap keyed by
 * WeakReference. WeakReference compares by identity, so every lookup scans all entries: get and
 * put match referents with equals, remove with ==. Every method but clear first purges entries
 * whose key has been collected.
 */
package evridor.sdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WeakKeyMap <K,V> {

	private ConcurrentHashMap<WeakReference<K>, V> map = new ConcurrentHashMap<WeakReference<K>, V>();
	
	private void purgeCleared(){
		List<WeakReference<K>> toRemove = new ArrayList<WeakReference<K>>();
		Set<WeakReference<K>> keys = map.keySet();
		for(WeakReference<K> key:keys){
			if(key.get() == null){
				toRemove.add(key);
			}
		}
		for(WeakReference<K> r:toRemove){
			map.remove(r);
		}
		
	}
	public Set<K> keys(){
		purgeCleared();
		Set<K> rt = new HashSet<K>();
		Set<WeakReference<K>> keys = map.keySet();
		for(WeakReference<K> key:keys){
			K item = key.get();
			if(item !=null) rt.add(item);
		}
		return rt;
	}
	public void remove(K key){
		purgeCleared();
		
		WeakReference<K> found = null;
		Set<WeakReference<K>> keys = map.keySet();
		for(WeakReference<K> current:keys){
			// Identity comparison, unlike get and put: an equal but distinct key object removes
			// nothing.
			if(current.get() == key){
				found = current;
				break;
			}
		}
		if(found != null){
			map.remove(found);
		}
	}
	/**
	 * Each put of a new key wraps it in a new reference. Putting an equal key again replaces the
	 * value of the existing entry.
	 */
	public void put(K key, V obj){
		purgeCleared();
		
		if(key == null){
			return;
		}

        for(WeakReference<K> existing:map.keySet()){
        	if(key.equals(existing.get())){
        		// Keeps the existing reference, so the entry stays tied to the first key object
        		// stored; if that object is collected, the entry is purged even while an equal key
        		// is still in use.
        		map.put(existing, obj);
        		return;
        	}
        }
        WeakReference<K> ref = new WeakReference<K>(key);
        map.put(ref, obj);
	}
	public V get(K key){
		purgeCleared();
		if(key == null){
			return null;
		}
        Set<WeakReference<K>> keys = map.keySet();
        for(WeakReference<K> ref:keys){
        	if(key.equals(ref.get())){
        		return map.get(ref);
            }
        }
        
		return null;
	}
	/**
	 * Returns the backing map's live values view, not a copy.
	 */
	public Collection<V> values(){
		purgeCleared();
		return map.values();
	}
	public int size(){
		purgeCleared();
		return map.size();
	}
	public void clear(){
		map.clear();
	}
}
