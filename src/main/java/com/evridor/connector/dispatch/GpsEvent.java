package com.evridor.connector.dispatch;

/**
 * Event type 2: EventPump keeps only the newest one.
 */
public class GpsEvent extends Event {

	public GpsEvent() {
		super(2);
	}
}
