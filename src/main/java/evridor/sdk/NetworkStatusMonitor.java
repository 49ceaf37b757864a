package evridor.sdk;

import com.jalnetec.pal.connection.Channel;
import com.jalnetec.pal.connection.ConnectionListener;
import com.jalnetec.pal.connection.Session;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * Utility class that interprets network connection status events
 */
public class NetworkStatusMonitor implements ConnectionListener {

	private static final int NOT_FOUND = -1;

	protected Logger2 flags = Log2
			.createEntry(1125899906842624L);

	/**
	 * Holds WeakReferences, so registering does not keep a listener alive. Dead entries are pruned
	 * before each notify, add and remove.
	 */
	private Vector listeners;

	private Session manager;

	/**
	 * Constructs a new NetworkStatusMonitor with a {@link Session} instance.
	 * 
	 * @param manager Session which manager connection phases
	 */
	public NetworkStatusMonitor(Session manager) {
		this.listeners = null;
		attachManager(manager);
	}

	private void attachManager(Session manager) {
		this.manager = manager;
		// Registers this object as the session's listener, so session events arrive through
		// onConnected and onDisconnected below.
		this.manager.setListener(this);
		listeners = new Vector();
	}

	private synchronized void notifyConnectivityChanged() {
		removeDeadListeners();
		for(int i = 0; i < listeners.size(); i++) {
			WeakReference r = (WeakReference)listeners.elementAt(i);
			ConnectionListener obj = (ConnectionListener)r.get();
			if(obj != null) {
				obj.onConnected();
			}
		}
	}

	/**
	 * Linear scan using equals over live references. It is called only from synchronized methods.
	 */
	private int indexOf(ConnectionListener l) {
		int idx = NOT_FOUND;
		for(int i = 0; i < listeners.size(); i++) {
			WeakReference r = (WeakReference)listeners.elementAt(i);
			ConnectionListener obj = (ConnectionListener)r.get();
			if(obj != null) {
				if(obj.equals(l) == true) {
					idx = i;
					break;
				}
			}
		}
		return idx;
	}

	/**
	 * Delivers onDisconnected to each live listener.
	 */
	private synchronized void notifyNetworkStarted() {
		removeDeadListeners();
		for(int i = 0; i < listeners.size(); i++) {
			WeakReference r = (WeakReference)listeners.elementAt(i);
			ConnectionListener obj = (ConnectionListener)r.get();
			if(obj != null) {
				obj.onDisconnected();
			}
		}
	}

	/**
	 * Remove listeners that have died due to garbage collection
	 */
	private void removeDeadListeners() {
		// Iterates backwards so removing an element does not shift the indices still to be
		// visited.
		for(int i = listeners.size() - 1; i >= 0; i--) {
			WeakReference r = (WeakReference)listeners.elementAt(i);
			Object obj = r.get();
			if(obj == null) {
				listeners.removeElementAt(i);
			}
		}
	}

	/**
	 * Use this method to get the status of network channel.
	 * @param channelNumber the number of the channel
	 * @return status channel's status
	 */
	public Channel getNetworkStatus(byte channelNumber) {
		return manager.getChannel(channelNumber);
	}

	/**
	 * Use this method to stop the session.
	 */
	public void stopMonitoring() {
		manager.close();
		synchronized(this) {
			listeners.removeAllElements();
		}
	}

	/**
	 * Use this method to add an event listener to this NetworkStatusMonitor.
	 * 
	 * @param l the event listener to be added
	 */
	public synchronized void addListener(ConnectionListener l) {
		removeDeadListeners();
		// Duplicate registrations, judged by equals, are ignored, so each listener is notified
		// once per event.
		if(indexOf(l) == NOT_FOUND) {
			listeners.addElement(new WeakReference(l));
		}
	}

	@Override
	public void onConnected() {
		try {
			// Notification runs as a scheduler task instead of on the session's callback. If
			// scheduling throws, the error is logged and the event is dropped.
			NavCore.getInstance().getScheduler().schedule(new ScheduledTask() {
				@Override
				public void execute() {
					notifyConnectivityChanged();
				}
			});
		} catch(Exception e) {
			flags.logDebug("NetworkStatusMonitor-onConnectivityChanged Error");
			flags.logInfo(e);
		}
	}

	@Override
	public void onDisconnected() {
		try {
			NavCore.getInstance().getScheduler().schedule(new ScheduledTask() {
				@Override
				public void execute() {
					notifyNetworkStarted();
				}
			});
		} catch(Exception e) {
			flags.logDebug("NetworkStatusMonitor-onNetworkConnectionStarted Error");
			flags.logInfo(e);
		}
	}

	/**
	 * Use this method to remove an event listener from this NetworkStatusMonitor.
	 * 
	 * @param l the event listener to be removed
	 */
	public synchronized void removeListener(ConnectionListener l) {
		int idx;
		removeDeadListeners();
		idx = indexOf(l);
		if(idx != NOT_FOUND) {
			this.listeners.removeElementAt(idx);
		}
	}
}
