/*
 * Wraps a non-null Runnable and checks that each action is ACTION_START or ACTION_STOP. Start and
 * stop are then forwarded, with this controller, to a replaceable ItemObserver that defaults to a
 * TapDetector. runTask gives package code access to the wrapped task.
 */
package evridor.sdk;

public class ModeController {
	private final Runnable task;
	private ItemObserver strategy = new TapDetector();

	public ModeController(Runnable task) {
		if (task == null) {
			throw new IllegalArgumentException();
		}
		this.task = task;
	}

	public static final int ACTION_START = 1;
	public static final int ACTION_STOP = 2;

	private static void validateAction(int action) {
		if (action != ACTION_START && action != ACTION_STOP) {
			throw new IllegalArgumentException();
		}
	}

	void runTask() {
		task.run();
	}

	public void start(int action) {
		validateAction(action);
		strategy.onItemStateChanged(this, action);
	}

	/**
	 * There is no null check here, so setting null makes the next start or stop throw
	 * NullPointerException.
	 */
	void setStrategy(ItemObserver pref) {
		strategy = pref;
	}

	public void stop(int action) {
		validateAction(action);
		strategy.onItemRemoved(this, action);
	}
}
