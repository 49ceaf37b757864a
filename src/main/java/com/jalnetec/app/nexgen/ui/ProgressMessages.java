/*
 * Declares a source of progress views and of display text for each ProgressMessage key.
 * ProgressView is non-static, so each view belongs to an enclosing ProgressMessages.
 */
package com.jalnetec.app.nexgen.ui;

public abstract class ProgressMessages {

	/**
	 * The listener receives the ProgressView itself, so one listener can serve several views.
	 */
	public interface ProgressListener {
		public void onProgress(ProgressView p);
	}
	
	public enum ProgressMessage {
		MESSAGE_PLEASE_WAIT,

		MESSAGE_AUTHENTICATING_YOUR_SUBSCRIPTION,
		MESSAGE_CHECK_YOUR_ELIGIBILITY,
		MESSAGE_PROCESSING_REQUEST,
		MESSAGE_PROCESSING_REQUEST_AGAIN,

		MESSAGE_UPDATING_LOCATION
	}

	public abstract class ProgressView {
		/**
		 * Codes for setState, which works alongside show, hide and setVisible.
		 */
		public static final int STATE_HIDDEN = 0;
		public static final int STATE_SHOWN = 1;

		public abstract void setListener(ProgressListener listener);

		public abstract void setCancelable(boolean cancelable);

		public abstract void setSubtitle(CharSequence subtitle);

		public abstract void setProgress(int value);

		public abstract void setText(CharSequence text);

		public abstract void show();

		public abstract void setVisible(boolean visible);

		public abstract void setState(int state);

		public abstract void hide();

		public abstract boolean isShowing();
	}

	public abstract ProgressView getProgress();

	public abstract CharSequence getMessageText(ProgressMessage message);
}
