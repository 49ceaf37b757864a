package com.jalnetec.nb.data;

import java.util.Vector;

public class PlaceWithEvents extends Place2 {

    /**
     * Shadows the events list in Place2. The three overrides below read and write only this list,
     * so events added here are not seen by Place2 code that uses its own field.
     */
    private Vector events; // EventResult

    /**
     * Construct an empty Place object. Functionally equivalent to
     * <code>new Place(null, null)</code>
     */
    public PlaceWithEvents() {
        super();
        events = new Vector(1);
    }

    /**
     * <p>
     * Description    : Add an EventResult to end of EventResult list.
     * </p>
     * 
     * @param event
     *            EventResult object.
     * @see EventResult
     */
    @Override
    public void addEvent(EventResult event) {
        events.addElement(event);
    }

    /**
     * <p>
     * Description    : Get the EventResult in the correct position
     * of the list.
     * </p>
     * 
     * @param index
     *            position where the EventResult object resides in list.
     * @return EventResult object
     * @see EventResult
     * @exception IndexOutOfBoundsException
     * @see IndexOutOfBoundsException
     */
    @Override
    public EventResult getEvent(int index) {
        // No explicit range check. A bad index fails inside Vector.elementAt with
        // ArrayIndexOutOfBoundsException.
        return (EventResult) events.elementAt(index);
    }

    /**
     * Get the EventResult list size associated with this Place object.
     * 
     * @return the EventResult list size
     * @see EventResult
     */
    @Override
    public int getEventsCount() {
        return events.size();
    }

}
