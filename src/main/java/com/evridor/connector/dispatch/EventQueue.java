package com.evridor.connector.dispatch;

import java.util.Vector;

/**
 * First-in first-out queue of events with a fixed capacity. enqueue refuses an event when the
 * queue is full.
 */
public class EventQueue {

	protected Vector queue;
	private final int capacity;

	public EventQueue(int capacity) {
		this.capacity = capacity;
		queue = new Vector(capacity);
	}

	public synchronized boolean enqueue(Event e) {
		if (queue.size() >= capacity) return false;
		queue.addElement(e);
		return true;
	}

	public synchronized Event dequeue() {
		if (queue.isEmpty()) return null;
		Event e = (Event) queue.elementAt(0);
		queue.removeElementAt(0);
		return e;
	}

	public synchronized int size() {
		return queue.size();
	}

	public synchronized void clear() {
		queue.removeAllElements();
	}
}
