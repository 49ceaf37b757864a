package com.evridor.connector.dispatch;

/**
 * Base of the events that EventPump queues. The event type picks the queue and the handler.
 */
public class Event {

	private final int eventType;

	public Event(int eventType) {
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}
}
