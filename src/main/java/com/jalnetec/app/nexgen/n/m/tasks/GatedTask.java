package com.jalnetec.app.nexgen.n.m.tasks;

/**
 * Base class for a gated task execution. Derived class will wait for user's action to resume the next activity.
 */
public abstract class GatedTask extends BaseTask {

	GatedTask(Condition condition, LaunchContext host) {
		super(condition, host);
	}

	/**
	 * Nothing to release here; subclasses override this when they hold resources.
	 */
	@Override
	public void onCleanup() {
		// No cleanup needed.
	}
	
}
