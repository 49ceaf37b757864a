/*
 * Abstract request base that adds a fixed priority on top of RoutePath, passing encoding, event
 * time and forced value up unchanged, and leaves lookup, state checks, sizing and options to
 * subclasses.
 */
package evridor.sdk;

import java.util.Hashtable;

public abstract class BaseRequest2 extends RoutePath {
    protected int priority;


    protected BaseRequest2(String encoding, long eventTime, long forcedValue, int priority) {
        super(encoding, eventTime, forcedValue);
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    public abstract String lookup(String str);

    public abstract boolean isEnabled();

    public abstract boolean isReady();

    public abstract int size();

    public abstract boolean isEmpty();

    public abstract Hashtable getOptions();
}
