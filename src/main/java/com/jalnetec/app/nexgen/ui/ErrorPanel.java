/*
 * Declares an abstract error display with a one-method callback for when it is done.
 */
package com.jalnetec.app.nexgen.ui;

public abstract class ErrorPanel {

	public abstract void setCallback(Callback callback);
	
	public abstract void showError(String action, String message, int code);

	public interface Callback {
		public void onDone();
	}
}
