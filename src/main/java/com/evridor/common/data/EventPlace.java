/*
 * A Place built over a PlaceWithEvents, passing the same object to the superclass and answering
 * event lookups from it.
 */
package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.PlaceWithEvents;

public class EventPlace extends Place implements LTKObject {
    private PlaceWithEvents delegate;

    public EventPlace(Object placeWithEvents) {
        super((PlaceWithEvents) placeWithEvents);
        delegate = (PlaceWithEvents) placeWithEvents;
    }

    @Override
    public Event getEvent(int index) {
        // Overrides Place's lookup so each call wraps the event at the index in a new Event.
        return new Event(delegate.getEvent(index));
    }

    public int getEventCount() {
        return delegate.getEventsCount();
    }

    @Override
    public Object getInternalObject() {
        return delegate;
    }
}
