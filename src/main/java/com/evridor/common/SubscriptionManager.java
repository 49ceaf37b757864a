package com.evridor.common;

/**
 * The SubscriptionManager class is an abstract base that provides the basic operations for managing subscriptions.
 * 
 */
public abstract class SubscriptionManager implements SubscriptionProvider {

    /**
     * Stores a reference to an object that listens for subscription updates and changes.
     */
    protected SubscriptionListener subscriptionListener;

    /**
     * Registers a <code>SubscriptionListener</code> object with the <code>SubscriptionManager</code>. Only one subscription listener can be registered at a time. 
     * This listener gets notification when the subscriptions being managed have changed.
     * 
     * @param subscriptionListener 
     * The <code>SubscriptionListener</code> object to receive subscription notification events.
     */
    @Override
    public void setSubscriptionListener(SubscriptionListener subscriptionListener) {
        // Replaces any previous listener, and null removes it. Subclasses read the protected field
        // directly.
        this.subscriptionListener = subscriptionListener;
    }
}
