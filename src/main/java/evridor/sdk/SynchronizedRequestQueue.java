/*
 * Wraps another RequestQueue2 so that every call goes through this object's monitor, meaning only
 * one thread at a time reaches the delegate.
 */
package evridor.sdk;

public class SynchronizedRequestQueue implements RequestQueue2 {
    /**
     * All access to the wrapped queue goes through the synchronized methods below.
     */
    private final RequestQueue2 delegate;

    public SynchronizedRequestQueue(RequestQueue2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public synchronized CacheEntry find(String token) {
        return delegate.find(token);
    }

    @Override
    public synchronized void start() {
        delegate.start();
    }

    @Override
    public synchronized void add(CacheEntry row) {
        delegate.add(row);
    }

    @Override
    public synchronized void stop() {
        delegate.stop();
    }

    @Override
    public synchronized void clear() {
        delegate.clear();
    }
}
