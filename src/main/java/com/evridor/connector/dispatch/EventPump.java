/*
 * Funnels events from producers into per-type queues and drains them through the dispatcher, one
 * event per run. enqueue files each event by type code under the pump's lock. When it adds a new
 * entry, it hands the pump itself to the dispatcher as a Runnable. run then takes at most one
 * event through nextEvent under the same lock and handles it outside the lock. Request events go
 * ahead of all others, and GPS events collapse to the newest one.
 */
package com.evridor.connector.dispatch;

class EventPump implements Runnable{
	
	static final int lowCapacity = 25;
	
	static final int capacity = 10;
	
	static final int highCapacity = 25;
	
	static final long waitTimeoutMillis = 2000;
	
	static final int maxAccuracy = 499;
	
	static final int minAccuracy = 150;
	
	static final int zeroValue = 0;
	
	private IDispatcher dispatcher;
	private Event currentEvent;
	private NBRequestQueue requestQueue;
	private EventQueue generalQueue;
	private EventQueue miscQueue;
	private EventQueue pimQueue;
	/**
	 * Only the newest GPS event is kept; a later one overwrites it before it is handled.
	 */
	private GpsEvent pendingGpsEvent;
	
	
	EventPump(IDispatcher disp){
		dispatcher = disp;
		requestQueue = new NBRequestQueue(50);
		generalQueue = new EventQueue(capacity);
		miscQueue = new EventQueue(5);
		pimQueue = new EventQueue(capacity);
	}
	
	private void handleGpsEvent(GpsEvent event){
		//Do nothing
	}
	
	private void handleRequestEvent(NBRequestEvent reEvent){
		reEvent.listener.onRequestStatusUpdate(reEvent.NBHandler, reEvent.eventSubType, reEvent.exception, reEvent.progress, reEvent.nbData);
	}
	
	private void handlePimEvent(PimEvent event){
		// do nothing
	}
	
	private void handleRunEvent(RunEvent re){
		re.getRunnable().run();
	}
	

	/**
	 * Priority order: request events first, then a pending GPS event, then the general queue, then
	 * the type 10 queue, then the PIM queue. Returns null when nothing is waiting.
	 */
	private Event nextEvent(){
		if(requestQueue.size() != 0) return requestQueue.dequeue();
		if(pendingGpsEvent == null){
			if(generalQueue.size() != 0) return generalQueue.dequeue();
			if(miscQueue.size() != 0) return miscQueue.dequeue();
			if(pendingGpsEvent == null){
				if(pimQueue.size() != 0) return pimQueue.dequeue();
				else return null;
			}
		}
		// Reached only with a GPS event pending, which therefore goes ahead of the general, type
		// 10 and PIM queues; clearing the field lets the next GPS enqueue schedule a run again.
		GpsEvent gpsEvent = pendingGpsEvent;
		pendingGpsEvent = null;
		return gpsEvent;
	}


	synchronized void enqueue(int eventType, Event event){
		enqueue(eventType, event, zeroValue);
	}
	
	/**
	 * The eventType values are the events' type codes.
	 */
	synchronized void enqueue(int eventType, Event event, int toBeRemoved){
		boolean newEvent = false;
		boolean notifyQueue = false;
		switch(eventType){
			case 2: // GPS event, only the latest one is kept
				// True only if none was pending, so replacing a pending event schedules no extra
				// run.
				newEvent = pendingGpsEvent == null;
				pendingGpsEvent = (GpsEvent)event;
				notifyQueue = true;
				break;
			case 3: // request event
				newEvent = requestQueue.enqueue(event);
				notifyQueue = requestQueue.size() != 0;
				break;
			case 10:
				newEvent = miscQueue.enqueue(event);
				notifyQueue = true;
				break;
			case 11: // PIM event
				newEvent = pimQueue.enqueue(event);
				notifyQueue = true;
				break;
			default:
				// Every code other than 2, 3, 10 and 11 lands here, type 5 run events included.
				newEvent = generalQueue.enqueue(event);
				notifyQueue = true;
		}


		if(notifyQueue) notifyAll();

		if(newEvent) dispatcher.putRunnableEvent(this);
	}
	
	synchronized void removeListener(IAppRequestListener listener){
		requestQueue.remove(listener);
	}
	
	public void clearPimQueue(){
		pimQueue.clear();
	}
	
	public void run(){
		synchronized(this){
			currentEvent = nextEvent();
		}
		if(currentEvent == null) return;
		// Only codes 5, 11, 3 and 2 have cases; any other event, such as one from the type 10
		// queue, is dequeued and dropped.
		switch(currentEvent.getEventType()){
			case 5:
				handleRunEvent((RunEvent)currentEvent);
				break;
			case 11:
				handlePimEvent((PimEvent)currentEvent);
				break;
			case 3:
				handleRequestEvent((NBRequestEvent)currentEvent);
				break;
			case 2:
				handleGpsEvent((GpsEvent)currentEvent);
				break;
		}
	}

}
