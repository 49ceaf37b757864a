package evridor.sdk;

import java.util.Enumeration;

/**
 * A queue contract in which offer adds an object, peek reads the next one without removing it and
 * poll removes it; the other methods query, remove, clear or enumerate the contents.
 */
public interface Queue {

	public abstract Object peek();
	
	public abstract boolean offer(Object obj);

	public abstract Object poll();
	
	public abstract boolean remove(Object obj);
	
	public abstract void clear();
	
	public abstract boolean contains(Object obj);
	
	public abstract boolean isEmpty();
	
	public abstract int size();
	
	public abstract Enumeration elements();
}
