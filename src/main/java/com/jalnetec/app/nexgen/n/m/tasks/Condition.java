package com.jalnetec.app.nexgen.n.m.tasks;

/**
 * Condition probe. Task will only be executed if condition is met (returns true).
 */
interface Condition {

	/**
	 * Read on every isEnabled call, so it may be evaluated more than once.
	 */
	boolean isMet();
	
}
