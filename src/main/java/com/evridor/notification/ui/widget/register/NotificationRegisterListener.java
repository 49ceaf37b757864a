/*
 * Callbacks for the outcome of push registration: an id on success, or an error.
 */
package com.evridor.notification.ui.widget.register;

public interface NotificationRegisterListener {

	public void onRegisterSuccess(String regId);
	public void onRegisterError();
}
