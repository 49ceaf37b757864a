package com.evridor.navigation.widget.event;

import com.evridor.navigation.widget.presenters.PresenterEvent;

/**
 * Used to communicate events from presenters to views. This is a generic
 * interface for the context sent from presenters to the view.
 */
public interface EventListener {
    /**
     * Notifies UI layer when event is generated from presenter
     * 
     * @param event
     *            event information and its context
     */
    public void notifyEvent(PresenterEvent event);
}
