/*
 * Abstract first-in-first-out queue backed by a Vector: subclasses decide how offer inserts, while
 * poll and peek always read index 0, so the head is whatever ends up first in the Vector. Removal,
 * search, size and enumeration all go straight to that same Vector.
 */
package evridor.sdk;

import java.util.Enumeration;
import java.util.Vector;

abstract class BaseQueue implements Queue {
    protected Vector items;

    public BaseQueue() {
        this.items = new Vector();
    }

    @Override
    public abstract boolean offer(Object o);

    @Override
    public Object poll() {
        // On an empty queue poll returns null instead of throwing, and the Vector is left
        // unchanged.
        if (!isEmpty()) {
            final Object o = this.items.elementAt(0);
            this.items.removeElementAt(0);
            return o;
        }
        return null;
    }

    @Override
    public Object peek() {
        if (!isEmpty()) {
            return this.items.elementAt(0);
        }
        return null;
    }

    @Override
    public boolean remove(final Object o) {
        return this.items.removeElement(o);
    }

    @Override
    public void clear() {
        this.items.removeAllElements();
    }

    @Override
    public boolean contains(final Object o) {
        return this.items.contains(o);
    }

    @Override
    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public int size() {
        return this.items.size();
    }

    @Override
    public Enumeration elements() {
        return this.items.elements();
    }
}
