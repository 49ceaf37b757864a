/*
 * Process-wide runtime coordinator: initialize creates one NavCore, binds it to a Platform and a
 * NativeBridge of settings, and picks a RouteSession dispatcher from those settings. Tasks reach
 * the shared PlaceCollection scheduler through runTask or runTaskWithData. Observer changes are
 * queued on that scheduler too, and they drive a one-second release() tick. Messages, errors and
 * state changes fan out to the NavEngine's SessionListener2 array or to the registered
 * ShortCallback listeners. shutdown tears it all down and clears the singleton, so getInstance
 * throws until initialize runs again.
 */
package evridor.sdk;

import com.jalnetec.nb.ErrorListener;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.ReplyPayload;
import com.jalnetec.nb.SessionListener2;
import com.jalnetec.nb.ShortCallback;
import com.jalnetec.pal.storage.StorageBackend;

import java.util.Vector;

public class NavCore {

	/**
	 * Computed once at class load as the current Unix time in whole seconds minus 315964800, so it
	 * does not advance while the process runs.
	 */
	public static final long GPS_TIME_BASE = System.currentTimeMillis()
			/ 1000 - 315964800L;

	private NavEngine nativeBridge;

	private Vector observers;

	private Vector pendingCallbacks;

	private NetworkStatusMonitor sessionState;

	/**
	 * ShortCallback listeners, read and changed only inside methods synchronized on this NavCore.
	 */
	private Vector listeners = new Vector();

	private String charset = null;

	private RouteSession dispatcher;

	private ErrorListener callback;

	private NativeBridge settings;

	private PlaceCollection scheduler;

	private Platform config;

	private Object userData;

	protected Logger2 clock = Log2.createEntry(1125899906842624L);

	private int retryCount;

	private static NavCore instance;

	/**
	 * Calls release() on every observer once a second and schedules itself again, until the last
	 * observer is removed.
	 */
	private final ScheduledTask tickTask = new ScheduledTask() {
		@Override
		public void execute() {
			for (int i = 0; i < observers.size(); i++) {
				((Releasable) observers.elementAt(i)).release();
			}
			scheduler.scheduleDelayed(this, 1000L);
		}
	};

	/**
	 * settings, config, dispatcher and sessionState stay null until configure runs, which is why
	 * initialize always calls configure right after construction.
	 */
	private NavCore(NavEngine nativeBridge) {
		this.nativeBridge = nativeBridge;
		observers = new Vector(1);
		pendingCallbacks = new Vector(1);
		scheduler = ContentFactory.create("main");
		scheduler.sync();
	}

	/**
	 * Throws rather than returning null when initialize has not run yet or shutdown has cleared
	 * the instance.
	 */
	public static synchronized NavCore getInstance() {
		if (instance == null) {
			throw new RuntimeException("NBInternal not initialized"); //$NON-NLS-1$
		}
		return instance;
	}

	private void configure(Platform config, NativeBridge settings) {
		this.config = config;

		this.sessionState = new NetworkStatusMonitor(config.getSession());

		// settings must be assigned before getIntSetting and rebuildDispatcher below, since both
		// read it.
		this.settings = settings;

		FileCache.initialize(config.getRecordStoreFactory(), config.getRecordManager());

		try {
			// If reading setting 19 fails, charset stays null and getCharset returns null.
			charset = settings.getErrorMessage(19);
		} catch (Exception exception) {
			// charset stays null
		}

		retryCount = this.getIntSetting(11);

		// A negative value means the setting was missing or unparsable: "7" keeps 7, while "x"
		// gives -1 and then 4.
		retryCount = (retryCount < 0) ? 4
				: retryCount;
		// The dispatcher is rebuilt on every configure so it follows the current settings.
		rebuildDispatcher();
	}

	/**
	 * The instance is created only once, so the NavEngine argument is used only on the first call,
	 * while configure replaces config, settings and the session monitor on every call.
	 */
	public static void initialize(Platform config, NativeBridge settings,
			NavEngine nativeBridge) {
		if (instance == null) {
			instance = new NavCore(nativeBridge);
		}

		instance.configure(config, settings);
	}

	public static void runTask(ScheduledTask task) {
		runTaskWithData(task, null);
	}

	/**
	 * A missing instance is caught and printed, so the task is dropped without an exception
	 * reaching the caller. Scheduling holds the NavCore monitor, the same lock used by the
	 * synchronized methods.
	 */
	public static void runTaskWithData(ScheduledTask task, Object data) {
		NavCore session = null;
		try {
			session = NavCore.getInstance();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		if (session != null) {
			synchronized (session) {
				try {
					PlaceCollection scheduler = session.getScheduler();
					if (scheduler != null) {
						if (data != null) {
							// With data, replace(task, data) is used instead of schedule(task).
							scheduler.replace(task, data);
						} else {
							scheduler.schedule(task);
						}
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
	}

	private static void setInstance(NavCore instance) {
		NavCore.instance = instance;
	}

	private void rebuildDispatcher() {
		Vector v = null;
		// Headers from the old dispatcher are captured before it is dropped and handed to the new
		// one through setRequestType, each cast to RequestListener2.
		if (dispatcher != null) {
			v = dispatcher.getHeaders();
			dispatcher = null;
		}
		// Feature 50 takes precedence over feature 9, and PositionRequest is built when neither is
		// enabled; with both enabled, the result is NativeNetworkHandler.
		if (settings.isEnabled(50)) {
			dispatcher = new NativeNetworkHandler(settings);
		} else if (settings.isEnabled(9)) {
			dispatcher = new ContextRequest(config, settings);
		} else {
			dispatcher = new PositionRequest(config, settings);
		}
		if (v != null) {
			for (int i = 0; i < v.size(); i++) {
				dispatcher.setRequestType((RequestListener2) v.elementAt(i));
			}
		}
	}

	public int getIntSetting(int key) {
		int value;
		try {
			// A null or non-numeric setting makes parseInt throw, which yields -1, as does any
			// other exception.
			value = Integer.parseInt(settings.getErrorMessage(key));
		} catch (Exception exception) {
			value = -1;
		}
		return value;
	}

	public synchronized void addListener(ShortCallback listener) {
		listeners.addElement(listener);
	}

	public void dispatchEvent(ReplyPayload event) {
		// Unlike logMessage, this sends to every listener without checking setting 41.
		SessionListener2[] listeners = nativeBridge.getListeners();
		for (int listenerIdx = 0; listenerIdx < listeners.length; listenerIdx++) {
			listeners[listenerIdx].onReply(event);
		}
	}

	public void setCallback(ErrorListener callback) {
		this.callback = callback;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public void logMessage(String message) {
		// When setting 41 is enabled, nothing reaches any SessionListener2; reportThrowable,
		// logThrowable, notifyPause and notifyResume use the same check.
		if (settings.isEnabled(41)) {
			return;
		}
		SessionListener2[] listeners = nativeBridge.getListeners();
		for (int listenerIdx = 0; listenerIdx < listeners.length; listenerIdx++) {
			listeners[listenerIdx].onMessage(message);
		}
	}

	public void reportThrowable(Throwable error) {
		if (settings.isEnabled(41)) {
			return;
		}
		SessionListener2[] listeners = nativeBridge.getListeners();
		for (int listenerIdx = 0; listenerIdx < listeners.length; listenerIdx++) {
			listeners[listenerIdx].onError(error);
		}
	}

	public synchronized void addObserver(final Releasable observer) {

		// The list change is deferred into a task given to scheduler.runTask, so it happens in
		// scheduler work rather than directly in this call.
		scheduler.runTask(new ScheduledTask() {
			@Override
			public void execute() {
				observers.addElement(observer);
				// Adding A to an empty list starts the 1000 ms tick; adding B while A is present
				// schedules no second tick.
				if (observers.size() == 1) {
					// Initialize the timer only once.
					scheduler.scheduleDelayed(tickTask, 1000L);
				}
			}
		});
	}

	public synchronized void broadcastState(short newState) {
		// The size is read once, and the lock stops addListener and removeListener from changing
		// the Vector during the loop.
		for (int i = 0, size = listeners.size(); i < size; i++) {
			((ShortCallback) listeners.elementAt(i)).setState(newState);
		}
	}

	public boolean checkRestricted(NativeBridge settings) {

		// Setting 11 is the same key that configure parses for retryCount. A null value or "4" in
		// any case counts as restricted, so "4" gives true and "2" gives false.
		String alType = settings.getErrorMessage(11);

		if (alType == null || alType.equalsIgnoreCase("4")) {
			return true;
		} else {
			return false;
		}
	}

	public RouteSession getDispatcher() {
		return dispatcher;
	}

	public synchronized void removeListener(ShortCallback listener) {
		listeners.removeElement(listener);
	}

	public void logThrowable(Throwable error) {
		if (settings.isEnabled(41)) {
			return;
		}
		nativeBridge.notifyError(error);
	}

	public synchronized void removeObserver(final Releasable observer) {
		scheduler.runTask(new ScheduledTask() {
			@Override
			public void execute() {
				observers.removeElement(observer);
				// scheduler.update(tickTask) runs only when this removal leaves the list empty.
				if (observers.isEmpty()) {
					scheduler.update(tickTask);
				}
			}
		});
	}

	public boolean isFeatureEnabled(int key) {
		try {
			// Exceptions, including those thrown while settings is still null, are swallowed and
			// reported as false.
			return settings.isEnabled(key);
		} catch (Exception exception) {
		}
		return false;
	}

	public Platform getAppConfig() {
		return config;
	}

	public RequestParams3 getDataSnapshot() {
		// Delegates to the current dispatcher, which is null before configure and after shutdown.
		return dispatcher.getRequestResult();
	}

	public NativeBridge getSettings() {
		return settings;
	}

	public NavEngine getNativeBridge() {
		return nativeBridge;
	}

	public void notifyPause() {
		if (settings.isEnabled(41)) {
			return;
		}
		SessionListener2[] listeners = nativeBridge.getListeners();
		for (int listenerIdx = 0; listenerIdx < listeners.length; listenerIdx++) {
			// Forwards to each SessionListener2's onStart.
			listeners[listenerIdx].onStart();
		}
	}

	public void notifyResume() {
		if (settings.isEnabled(41)) {
			return;
		}
		SessionListener2[] listeners = nativeBridge.getListeners();
		for (int listenerIdx = 0; listenerIdx < listeners.length; listenerIdx++) {
			// Forwards to each SessionListener2's onEnd.
			listeners[listenerIdx].onEnd();
		}
	}

	public void startScheduler() {
		scheduler.save();
	}

	public void stopScheduler() {
		scheduler.flush();
	}

	/**
	 * The scheduler is cleared first, then listeners are sent state 1, and the observers and
	 * session monitor are released. The singleton is cleared last, after which getInstance throws
	 * and runTask drops tasks.
	 */
	public synchronized void shutdown() {
		if (scheduler != null) {
			scheduler.clear();
			scheduler = null;
		}
		if (dispatcher != null) {
			dispatcher.getHeaders();
			dispatcher = null;
		}
		broadcastState((short) 1);
		observers.removeAllElements();
		observers = null;
		pendingCallbacks.removeAllElements();
		sessionState.stopMonitoring();
		sessionState = null;
		AppCache.shutdown();
		config = null;
		nativeBridge = null;
		setInstance(null);
	}

	public PlaceCollection getScheduler() {
		return scheduler;
	}

	public Object getUserData() {
		return userData;
	}

	public boolean isRestricted() {
		return checkRestricted(settings);
	}

	public void notifyStarted() {
		// Sends state 2 to every ShortCallback, while shutdown sends state 1.
		broadcastState((short) 2);
	}

	public String getCharset() {
		return charset;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public NetworkStatusMonitor getSessionState() {
		return sessionState;
	}

	public String getLanguage() {
		String language = settings.getErrorMessage(31);
		// Falls back to "en" when setting 31 is null.
		return language == null ? "en" : language;
	}

	public StorageBackend getStorage() {
		return config.getStorageBackend();
	}

	public synchronized Vector getObservers() {
		// Returns the live Vector, not a copy, and it is null after shutdown.
		return observers;
	}

	public ErrorListener getCallback() {
		return this.callback;
	}
}
