/*
 * Gives presenters an activation guard and a listener list. activate and deactivate call
 * onActivate and onDeactivate only when the state actually changes, so repeated calls do nothing.
 * sendEvent hands a PresenterEvent to every registered listener, but only while active.
 * notifyEvent and setWidget do nothing here and are meant to be overridden.
 */
package com.evridor.navigation.widget.presenters;

import com.evridor.navigation.widget.event.EventListener;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.view.Widget;

import java.util.ArrayList;
import java.util.List;

public abstract class PresenterBase implements Presenter {

    /**
     * Duplicates are allowed: a listener registered twice gets each event twice, and
     * unregisterEventListener removes one occurrence per call.
     */
    private final List<EventListener> listeners = new ArrayList<EventListener>();

    /**
     * Has onActivate Been called
     */
    protected boolean isActived = false;

    protected NavuiContext navuiContext;

    @Override
    public void activate(NavuiContext navuiContext) {
        // The flag and the context are set before onActivate, so a subclass can use
        // getNavuiContext and sendEvent from inside it.
        if (!isActived) {
            isActived = true;
            this.navuiContext = navuiContext;
            onActivate(navuiContext);
        }
    }

    @Override
    public void deactivate() {
        // navuiContext is not cleared here, so getNavuiContext still returns the last context
        // after deactivation.
        if (isActived) {
            isActived = false;
            onDeactivate();
        }
    }

    public NavuiContext getNavuiContext() {
        return navuiContext;
    }

    public boolean isActived() {
        return isActived;
    }

    @Override
    public void notifyEvent(PresenterEvent event) {
        // subclasses overwrite
    }

    @Override
    public void registerEventListener(EventListener listener) {
        listeners.add(listener);

    }

    @Override
    public void setWidget(Widget widget) {
        // subclasses overwrite
    }

    @Override
    public void unregisterEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    protected abstract void onActivate(NavuiContext navuiContext);

    protected abstract void onDeactivate();

    protected void sendEvent(EventID eventId, Object... data) {

        // Events from an inactive presenter are dropped, not queued. Because deactivate clears the
        // flag before calling onDeactivate, anything sent from onDeactivate is lost.
        if (!isActived) {
            return;
        }

        for (EventListener listener : new ArrayList<EventListener>(listeners)) {
            // Each listener gets its own PresenterEvent, but all share the same data array. The
            // loop runs over a copy, since a listener may unregister itself (END_TRIP does).
            listener.notifyEvent(new PresenterEvent(eventId, this, data));
        }
    }
}
