package com.jalnetec.app.nexgen.n.m.tasks;

/**
 * Base class task implementation.
 * This task will only be executed if condition probe returns true. 
 * @see Condition
 */
abstract class BaseTask implements LaunchTask {

	private Condition condition;

	protected LaunchContext host;
	
	BaseTask(Condition condition, LaunchContext host) {
		this.condition = condition;
		this.host = host;
	}
	
	/**
	 * Final so no subclass can bypass its Condition; a null condition throws NullPointerException
	 * here.
	 */
	@Override
	public final boolean isEnabled() {
		return condition.isMet();
	}

	@Override
	public void onPrepare() {
	}
	
}
