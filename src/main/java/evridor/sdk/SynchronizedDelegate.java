package evridor.sdk;

import java.util.Enumeration;

/**
 * Only poll, offer, remove, clear and isEmpty lock this wrapper. peek, contains, size and elements
 * go straight to the delegate and can run concurrently with them.
 */
public class SynchronizedDelegate implements Queue{
    private Queue delegate;

    public SynchronizedDelegate(Queue delegate){
        this.delegate = delegate;
    }

    @Override
    public synchronized Object poll() {
        return delegate.poll();
    }

    @Override
    public synchronized boolean offer(Object element) {
        return delegate.offer(element);
    }

    @Override
    public Object peek() {
        return delegate.peek();
    }

    @Override
    public synchronized boolean remove(Object element) {
        return delegate.remove(element);
    }

    @Override
    public synchronized void clear() {
        delegate.clear();
    }

    @Override
    public boolean contains(Object element) {
        return delegate.contains(element);
    }

    @Override
    public synchronized boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public int size() {
        return delegate.size();
    }

    /**
     * The enumeration comes straight from the delegate, so walking it is not guarded by this
     * wrapper's lock.
     */
    @Override
    public Enumeration elements() {
        return delegate.elements();
    }
}
