/*
 * Queue for request events that skips repeated progress updates. enqueue remembers the last stored
 * event, cloning it first when copyOnEnqueue is set, and rejects an NB_RE_PROGRESS event with
 * equal progress.
 */
package com.evridor.connector.dispatch;

public class NBRequestQueue extends EventQueue {
	
	NBRequestEvent lastEnqueued;

	public NBRequestQueue(int numOfEvents) {
		super(numOfEvents);
	}
	
	public Event dequeue() {
		if (lastEnqueued != null && lastEnqueued.eventSubType == NBRequestEvent.NB_RE_COMPLETE) {
			lastEnqueued = null;
		}
		return super.dequeue();
	}

	public boolean enqueue(Event e) {
		NBRequestEvent last = lastEnqueued;
		NBRequestEvent ne = (NBRequestEvent) e;
		//if this is a progress event, compare to last received event, do not add if identical
		if(ne.eventSubType == NBRequestEvent.NB_RE_PROGRESS) {
			if (last != null && last.progress == ne.progress) return false;
		}
		lastEnqueued = ne.copyOnEnqueue ? (NBRequestEvent)ne.clone() : ne;
		return super.enqueue(lastEnqueued);
	}
	
	/**
	 * Removes only the first queued event whose listener is the same reference as l.
	 */
	public void remove (IAppRequestListener l) {
		int index = -1;
		int nSize = queue.size();
		for (int i = 0; i < nSize; i++) { 
			if (((NBRequestEvent) queue.elementAt(i)).listener == l) {
				index = i;
				break;
			}
		}
		if (index >= 0) queue.removeElementAt(index);
	}
}
