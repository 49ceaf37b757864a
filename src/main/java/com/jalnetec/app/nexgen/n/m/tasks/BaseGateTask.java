package com.jalnetec.app.nexgen.n.m.tasks;

/**
 * Base class for a gated task execution. Derived class will wait for user's action to resume the next activity.
 */
public abstract class BaseGateTask extends BaseTask {

	BaseGateTask(Condition condition, LaunchContext host) {
		super(condition, host);
	}

	/**
	 * Holds nothing to release; subclasses override this if they do.
	 */
	@Override
	public void onCleanup() {
		// No cleanup needed.
	}
	
}
