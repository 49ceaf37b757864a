/*
 * Drives app startup as a queue of LaunchTask objects. setPermissionState() builds the queue from
 * whether the session is ready and runs the first task, and each task then calls advance() on the
 * shared LaunchContext to start the next one. When the queue is empty, startup ends by opening the
 * main activity; if a EULA or privacy screen is open at that point, dismissing the screen opens it
 * instead. A Timer posts a check to the UI thread after one minute, and dialog results are offered
 * to the running task before this class handles them. showDialog() must be called first, because
 * it supplies the session and ui that nearly every other method uses.
 */
package com.jalnetec.app.nexgen.startup;

import com.evridor.appsupport.servermessage.ServerMessage;
import com.evridor.billing.util.Nimlog;
import com.evridor.notification.ui.widget.register.NotificationRegisterController;
import com.evridor.search.ui.common.LocationProvider;
import com.jalnetec.app.nexgen.core.controller.AppControllerImpl;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController;
import com.jalnetec.app.nexgen.ui.dialog.DialogHolder;
import com.jalnetec.app.nexgen.n.m.tasks.BillingTask;
import com.jalnetec.app.nexgen.n.m.tasks.DataSaverTask;
import com.jalnetec.app.nexgen.n.m.tasks.EnvironmentSettingsTask;
import com.jalnetec.app.nexgen.n.m.tasks.EulaTask;
import com.jalnetec.app.nexgen.n.m.tasks.GpsSettingsTask;
import com.jalnetec.app.nexgen.n.m.tasks.GuidCheckTask;
import com.jalnetec.app.nexgen.n.m.tasks.InitSearchIconsTask;
import com.jalnetec.app.nexgen.n.m.tasks.InitializationTask;
import com.jalnetec.app.nexgen.n.m.tasks.InsufficientMemoryTask;
import com.jalnetec.app.nexgen.n.m.tasks.LaunchContext;
import com.jalnetec.app.nexgen.n.m.tasks.LaunchTask;
import com.jalnetec.app.nexgen.n.m.tasks.MotdTask;
import com.jalnetec.app.nexgen.n.m.tasks.PlayServicesCheckTask;
import com.jalnetec.app.nexgen.n.m.tasks.PrivacyProfileSaveTask;
import com.jalnetec.app.nexgen.n.m.tasks.PrivacyProfileTask;
import com.jalnetec.app.nexgen.n.m.tasks.PushRegisterTask;
import com.jalnetec.app.nexgen.n.m.tasks.ServerMessageCheckTask;
import com.jalnetec.app.nexgen.n.m.tasks.ShowEnterButtonTask;
import com.jalnetec.app.nexgen.n.m.tasks.StartServiceTask;
import com.jalnetec.app.nexgen.n.m.tasks.UpgradeTask;
import com.jalnetec.app.nexgen.n.m.tasks.UserSettingsAnalyticsTask;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.ui.AlertDialogs;
import com.jalnetec.app.nexgen.ui.BillingController2;
import com.jalnetec.app.nexgen.ui.ConfirmDialog;
import com.jalnetec.app.nexgen.ui.ErrorPanel;
import com.jalnetec.app.nexgen.ui.ProgressMessages;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Runs the startup tasks one at a time, in a fixed order, and calls ui.startMainActivity() once the queue is
 * drained. A one-minute timer shows the "startup too long" dialog if the tasks have not finished
 * by then.
 */
public class StartupControllerImpl implements AppUiController {
	private static final String TAG = "StartupControllerImpl";

	/**
	 * Shared by all instances and never cleared: each task adds "Name: " when it starts and its
	 * elapsed milliseconds at the next advance, and the drain adds a running total; read through
	 * getTimingLog().
	 */
	private static StringBuilder log = new StringBuilder();
	private ShowEnterButtonTask enterButtonTask;

	/**
	 * 1 * 60 * 1000 = 60000 ms, the delay before the timer's check runs.
	 */
	private final long taskTimeoutMs = 1 * 60 * 1000;
	/**
	 * Set by the LaunchContext showEnterButton() callback; once true, the timer's check does
	 * nothing.
	 */
	private boolean timedOut = false;

	Timer timer = null;
	TimerTask timeoutTask = null;

	private StartupSession session;
	private NotificationRegisterController notificationRegisterController;
	private AlertDialogs viewCallback;
	private ProgressMessages progressMessages;
	private ConfirmDialog routeState;
	private BillingController2 actionCallback;
	private DialogHolder ui;
	/**
	 * While true, finishTasks() returns without starting the main activity; markSuspended() sets
	 * it and clearSuspended() clears it.
	 */
	private boolean finishedFlag = false;

	/**
	 * FIFO of pending tasks: advanceTaskQueue() polls from the head and restart() appends at the
	 * tail, so a PrivacyProfileSaveTask added mid-run runs after the tasks already queued.
	 */
	private LinkedList<LaunchTask> taskQueue = new LinkedList<LaunchTask>();
	/**
	 * Dialog types shown through LaunchContext.showDialog(); Vector.remove drops only the first
	 * match, so a type added twice still counts as shown after one dismiss.
	 */
	private Vector<DialogType> successListeners = new Vector<DialogType>();
	private Vector<UnusedEventType> failureListeners = new Vector<UnusedEventType>();
	/**
	 * True once the queue has drained: advanceTaskQueue() sets it only on an empty queue and
	 * resetTaskState() clears it; the timeout check and the EULA and privacy handling read it in
	 * that sense.
	 */
	private boolean taskRunning = false;
	/**
	 * Set when the remaining tasks are abandoned, so a late advance() does not finish startup.
	 */
	private boolean abandoned = false;
	private LaunchTask currentTask;
	/**
	 * Stays -1 until the first task starts, so the first advance logs no elapsed time.
	 */
	private long taskStartTime = -1;
	private long totalTime = 0;

	@Override
	public void refresh() {
		// Re-prepares only the running task; does nothing before the first task or after the queue
		// drains.
		if (currentTask != null) {
			currentTask.onPrepare();
		}
	}

	@Override
	public void stop() {
	}

	@Override
	public void showDialog(final StartupSession parent, DialogHolder child) {
		session = parent;
		ui = child;
		ui.setListener(this);
	}

	@Override
	public void setBillingController(BillingController2 aActionCallback) {
		actionCallback = aActionCallback;
	}

	@Override
	public void setAlertDialogs(AlertDialogs aViewCallback) {
		viewCallback = aViewCallback;

	}

	@Override
	public void setProgressMessages(ProgressMessages aListener) {
		progressMessages = aListener;
	}

	@Override
	public void setTrafficListener(ConfirmDialog aListener) {
		routeState = aListener;
	}

	@Override
	public void setSearchListener(ErrorPanel aListener) {
		session.submitRequest(aListener);
	}

	@Override
	public void setPermissionState(boolean showEula, boolean bypassInit) {
		startTasks(showEula, bypassInit);
	}

	@Override
	public void handleDialogResult(DialogResult code) {
		// The running task gets the result first, and returning true skips the switch below.
		if (currentTask != null && currentTask.handleEvent(code)) {
			// Task took care of it
			return;
		}

		switch (code) {
		case NO_AVAIL_LOC_OK:
		case NO_AVAIL_LOC_CANCEL:
			// Either answer hides the dialog and exits: onTaskTimeout() cancels the timer, drops
			// the remaining tasks and asks the session to exit.
			removeSuccessListener(DialogType.NO_AVAIL_LOC_DIALOG);
			onTaskTimeout();
			break;
		case EULA_CLICKED:
			// Only while tasks are still pending. The flag makes finishTasks() skip ui.startMainActivity()
			// until the EULA or privacy screen is dismissed.
			if (!taskRunning) {
				markSuspended();
				ui.showEula();
			}
			break;
		case PRIVACY_POLICY_CLICKED:
			if (!taskRunning) {
				markSuspended();
				ui.showPrivacyPolicy();
			}
			break;
		case EULA_DISMISS:
		case PRIVACY_POLICY_DISMISS:
			// If the queue drained while the screen was open, this is where the main activity
			// finally starts.
			clearSuspended();
			break;
		default:
			break;
		}
	}

	@Override
	public void resume() {
		routeState = null;
	}

	@Override
	public void exitApp() {
		session.requestExit(false);
	}

	@Override
	public void restoreState(byte[] stateBytes) {
		session.storeBytes(stateBytes);
	}

	@Override
	public byte[] saveState() {
		return session.getBytesSetting();
	}

	@Override
	public String getTitle() {
		return session.getStringSetting();
	}

	@Override
	public boolean popFragment() {
		return ui.popFragment();
	}

	@Override
	public void pause() {
		// Cancelling stops the pending one-minute check; resume() schedules no new one, so after a
		// pause the slow-startup dialog cannot appear for this run.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}

		if (timeoutTask != null) {
			timeoutTask = null;
		}
	}

	@Override
	public void setPosition(double latitude, double longitude) {
		session.setLocation(latitude, longitude);
	}

	@Override
	public void setNotificationRegister(
			NotificationRegisterController notificationRegisterController) {
		this.notificationRegisterController = notificationRegisterController;
	}

	/**
	 * The single callback object handed to every task: tasks move the queue with advance(), and
	 * showDialog/dismissDialog and changeState/clearState keep successListeners and
	 * failureListeners in step with what the ui shows.
	 */
	LaunchContext taskListener = new LaunchContext() {
		@Override
		public void saveRegistrationId(String guid) {
			setLocationName(guid);
		}
		@Override
		public void setRegisterTag(String registerTag) {
			session.setValue(registerTag);
		}
		@Override
		public void setEnterEnabled(boolean enable) {
			session.setFullScreen(enable);
		}
		@Override
		public void setCachedValue(String path) {
			cacheValue(path);
		}
		@Override
		public String getProductName() {
			return StartupControllerImpl.this.getTitle();
		}
		@Override
		public void getContext() {
			onSplashShow();
		}
		@Override
		public boolean isDialogShown(DialogType type) {
			return hasSuccessListener(type);
		}
		@Override
		public void showEnterButton() {
			// Shows the button and sets timedOut, so the slow-startup dialog no longer appears.
			onTimeoutAbort();
		}
		@Override
		public void markEnterPressed() {
			StartupControllerImpl.this.showEnterButton();
		}
		@Override
		public void showDialog(DialogType type) {
			setRouteOption(type);
		}
		@Override
		public void dismissDialog(DialogType type) {
			removeSuccessListener(type);
		}
		@Override
		public void changeState(UnusedEventType type) {
			addFailureListener(type);
		}
		@Override
		public void clearState(UnusedEventType type) {
			removeFailureListener(type);
		}
		@Override
		public void clearCache() {
			showLocationSettings();
		}
		@Override
		public void cancelPending() {
			onSplashHide();
		}
		@Override
		public void advance() {
			onTaskTimerTick();
		}
		@Override
		public boolean isBillingPending() {
			return session.isReady();
		}
		@Override
		public ConfirmDialog getDataStore() {
			return routeState;
		}
		@Override
		public long getStartTime() {
			return session.getStartNanos();
		}
		@Override
		public void stopTimers() {
			enableTrafficInit();
		}
		@Override
		public BillingController2 getSettings() {
			return actionCallback;
		}
		@Override
		public String getStartupStatus() {
			return AppControllerImpl.getInstance().getServerUrl();
		}
		@Override
		public void reset() {
			// Order matters. The privacy state is reset first, then a PrivacyProfileSaveTask is
			// queued, and the stored share settings (Wi-Fi and traffic probes) are applied after that. The queued task runs only when the queue
			// next advances.
			session.setValue("0");
			restart();
			AppControllerImpl.getInstance().setShareWifiEnabled(
					AppControllerImpl.getInstance().isShareWifiEnabled());
			AppControllerImpl.getInstance().setShareTrafficEnabled(
					AppControllerImpl.getInstance().isShareTrafficEnabled());
		}
		@Override
		public AlertDialogs getBillingInfo() {
			return viewCallback;
		}
		@Override
		public void exitApp() {
			onTaskTimeout();
		}
		@Override
		public void storeBytes(byte[] state) {
			restoreState(state);
		}
		@Override
		public byte[] getCachedBytes() {
			return saveState();
		}
		@Override
		public void handleServerMessage(ServerMessage serverMessage) {
			forwardServerMessage(serverMessage);
		}
		@Override
		public boolean isPrivacyPending() {
			return session.isUpdateAvailable();
		}
		@Override
		public void restart() {
			enqueueTask(new PrivacyProfileSaveTask(taskListener));
		}
		@Override
		public void resetEnterState() {
			enableMapInit();
		}
		@Override
		public ProgressMessages getPrivacyInfo() {
			return progressMessages;
		}
		@Override
		public void post(Runnable runnable) {
			runOnUiThread(runnable);
		}
		@Override
		public void storeString(String message) {
			showMessage(message);
		}
		@Override
		public void setStatusCode(int mode) {
			setSessionMode(mode);
		}
		@Override
		public void requestLocation(LocationProvider.LocationListener listener, int requestType) {
			session.addLocationListener(listener, requestType);
		}
		@Override
		public void postDelayed(Runnable runnable, long delay) {
			session.postDelayed(runnable, delay);
		}
		@Override
		public NotificationRegisterController getRegisterController() {
			return notificationRegisterController;
		}
		@Override
		public void logPrivacyEvent(String status) {
			Logger.info(TAG, "StratupControllerIMPL::notifyAsyncTaskStatus()");
			// The status reaches the enter-button task even while it waits in the queue; if no
			// task list has been built yet, the status is only logged.
			if (enterButtonTask != null) {
				enterButtonTask.onTaskCompleted(status);
				return;
			}
			Logger.info(TAG, "StratupControllerIMPL::EnterButton is NULL");
		}
	};

	private void setSessionMode(int status) {
		session.setMode(status);
	}

	private void forwardServerMessage(ServerMessage msg) {
		ui.showServerMessage(msg);
	}

	private void addFailureListener(UnusedEventType type) {
		failureListeners.add(type);
		ui.onEvent(type);
	}

	private void enqueueTask(LaunchTask task) {
		taskQueue.add(task);
	}

	private void setLocationName(String guid) {
		session.setName(guid);

	}

	private void setRouteOption(DialogType type) {
		successListeners.add(type);
		ui.showDialog(type);
	}

	private void showMessage(String config) {
		ui.openDialer(config);
	}

	private void cacheValue(String appVersion) {
		ui.openUrl(appVersion);
	}

	private void runOnUiThread(Runnable job) {
		// Jobs are posted through the session instead of running inline, and a null job is
		// ignored.
		if (job != null) {
			session.post(job);
		}
	}

	private boolean hasSuccessListener(DialogType dialog) {
		return successListeners.contains(dialog);
	}

	private boolean hasFailureListener(UnusedEventType event) {
		return failureListeners.contains(event);
	}

	private void buildTaskList(boolean showEula, boolean bypassInit) {
		// The ready path differs: it adds EnvironmentSettingsTask first, StartServiceTask before
		// PrivacyProfileTask, BillingTask after MotdTask, and UserSettingsAnalyticsTask. In either
		// path bypassInit drops InitializationTask.
		if (!session.isReady()) {
			Logger.info(TAG, "==== STARTUP_NORMAL ====");
			enqueueTask(new PlayServicesCheckTask(taskListener));
			enqueueTask(new PushRegisterTask(taskListener));
			enqueueTask(new GuidCheckTask(taskListener));
			enqueueTask(new GpsSettingsTask(taskListener));

			if (!bypassInit) {
				enqueueTask(new InitializationTask(taskListener));
			}

			enqueueTask(new BillingTask(taskListener));
			enqueueTask(new PrivacyProfileTask(taskListener));
			enqueueTask(new ServerMessageCheckTask(taskListener));
			enqueueTask(new MotdTask(taskListener));
			enqueueTask(new UpgradeTask(taskListener));
			enqueueTask(new EulaTask(taskListener));
			enqueueTask(new InsufficientMemoryTask(taskListener));
			enqueueTask(new InitSearchIconsTask(taskListener));
			enqueueTask(new DataSaverTask(taskListener));

			// Kept in a field so logPrivacyEvent() can reach it while it waits in the queue.
			enterButtonTask = new ShowEnterButtonTask(taskListener);
		} else {
			// Call StartService before PrivacyProfileTask
			Logger.info(TAG, "==== STARTUP_FTT ====");
			enqueueTask(new EnvironmentSettingsTask(taskListener));
			enqueueTask(new PlayServicesCheckTask(taskListener));
			enqueueTask(new PushRegisterTask(taskListener));
			enqueueTask(new GuidCheckTask(taskListener));
			enqueueTask(new GpsSettingsTask(taskListener));
			if (!bypassInit) {
				enqueueTask(new InitializationTask(taskListener));
			}
			enqueueTask(new StartServiceTask(taskListener));
			enqueueTask(new PrivacyProfileTask(taskListener));
			enqueueTask(new ServerMessageCheckTask(taskListener));
			enqueueTask(new MotdTask(taskListener));
			enqueueTask(new BillingTask(taskListener));
			Nimlog.i(TAG, "InitSearchIconsTask ADDED in FTT****");
			enqueueTask(new InitSearchIconsTask(taskListener));
			enqueueTask(new UpgradeTask(taskListener));
			enqueueTask(new EulaTask(taskListener));
			enqueueTask(new InsufficientMemoryTask(taskListener));
			enqueueTask(new UserSettingsAnalyticsTask(taskListener));
			enqueueTask(new DataSaverTask(taskListener));
			enterButtonTask = new ShowEnterButtonTask(taskListener);
		}
		// Both branches end with the enter-button task, so it runs last among the initial tasks.
		enqueueTask(enterButtonTask);
	}

	private void resetTaskState() {
		// Setting abandoned turns any later advance() into a no-op, so a task that finishes after
		// a timeout or exit cannot start another task or open the main activity.
		abandoned = true;
		taskQueue.clear();
		currentTask = null;
		taskRunning = false;
	}

	private void onTaskTimerTick() {
		advanceTaskQueue();
	}

	private void runNextTask() {
		advanceTaskQueue();
	}

	private void advanceTaskQueue() {
		if (abandoned) {
			return;
		}
		if (taskQueue.isEmpty()) {
			// Closes the last task's timing entry. Example: a task started at 1000 ms and advanced
			// at 1250 ms appends 250, and with a prior total of 4000 the total line reads 4250.
			if (taskStartTime != -1) {
				long endTime = System.currentTimeMillis() - taskStartTime;
				totalTime += endTime;
				log.append(endTime + "\n");
				log.append("Total Time: " + totalTime + "\n");
				Logger.info(TAG, log.toString());
			}
			taskRunning = true;
			currentTask = null;
			finishTasks();
		} else {
			currentTask = taskQueue.poll();

			if (null != currentTask) {
				try {
					if (taskStartTime != -1) {
						long endTime = System.currentTimeMillis()
								- taskStartTime;
						totalTime += endTime;
						log.append(endTime + "\n");
					}
					Logger.info(TAG,
							"runningTask : "
									+ currentTask.getClass().getSimpleName());
					log.append(currentTask.getClass().getSimpleName() + ": ");
					taskStartTime = System.currentTimeMillis();
					// An exception from execute() is printed and swallowed; currentTask stays set,
					// and the queue moves on only when something calls advance().
					currentTask.execute();
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void onTaskTimeout() {
		pause();
		resetTaskState();
		session.requestExit(false);
	}

	private void onTimeoutAbort() {
		ui.setupEnterButton();
		timedOut = true;
	}

	private void finishTasks() {
		Logger.info(TAG, "End for tasks");
		// While suspended, the call is dropped and clearSuspended() repeats it later.
		if (finishedFlag) {
			return;
		}

		ui.startMainActivity();
	}

	private void markSuspended() {
		finishedFlag = true;
	}

	private void clearSuspended() {
		finishedFlag = false;
		// Only after the queue has drained; if tasks are still pending, the normal drain calls
		// finishTasks() later.
		if (taskRunning) {
			finishTasks();
		}
	}

	private void removeSuccessListener(DialogType dialog) {
		successListeners.remove(dialog);
		ui.hideDialog(dialog);
	}

	private void removeFailureListener(UnusedEventType event) {
		failureListeners.remove(event);
		ui.onEventReset(event);
	}

	private void enableMapInit() {
		session.resumeSession();
	}

	private void enableTrafficInit() {
		session.pauseSession();
	}

	public static String getTimingLog() {
		return log.toString();
	}

	private void onSplashHide() {
		ui.openLocationSettings();
	}

	private void onSplashShow() {
		ui.openDataSaverSettings();
	}

	private void showLocationSettings() {
		session.save();
	}

	private void startTasks(boolean showEula, boolean bypassInit) {
		Logger.info(TAG, "Begin for tasks");
		// Cleared before building, so advance() works again after an earlier reset.
		abandoned = false;
		buildTaskList(showEula, bypassInit);

		// Shows the "startup too long" dialog if the tasks have not finished in time
		timer = new Timer();
		// Fires on the Timer's own thread and posts the check to the UI thread. It only acts if
		// the tasks have not finished and no abort has happened.
		timeoutTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Both flags are read on the UI thread after the post, so a drain or enter
						// button that lands in between suppresses the dialog.
						if (!taskRunning && !timedOut) {
							setRouteOption(DialogType.STARTUP_TOO_LONG_DIALOG);
							// The remaining tasks are dropped once the dialog is shown, so startup
							// does not continue on its own.
							resetTaskState();
						}
					}
				});
			}
		};
		timer.schedule(timeoutTask, taskTimeoutMs);
		// Runs the first task directly; the rest follow as each task calls advance().
		runNextTask();
	}

	private void showEnterButton() {
		ui.updateLanguage();
	}

}
