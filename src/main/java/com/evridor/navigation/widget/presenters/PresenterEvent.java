package com.evridor.navigation.widget.presenters;

/** The event containing the event information. */
public class PresenterEvent {

    private EventID eventId;

    /**
     * Stored and returned as given, without a copy; it may be null if the sender passed null.
     */
    private Object[] data;
    private Object source;

    public PresenterEvent(EventID eventId, Object source, Object[] data) {
        this.eventId = eventId;
        this.source = source;
        this.data = data;
    }

    public Object[] getData() {
        return data;
    }

    /**
     * return the Event
     * 
     * @return the EventID of this Event
     */
    public EventID getEventID() {
        return eventId;
    }

    /**
     * return the source of this Event
     * 
     * @return the source object
     */
    public Object getSource() {
        return source;
    }
}
