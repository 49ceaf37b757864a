/*
 * Declares an abstract count that can be read and reset.
 */
package com.jalnetec.app.nexgen.ui;

public abstract class Counter {

	public abstract void reset();

	public abstract int getCount();
}
