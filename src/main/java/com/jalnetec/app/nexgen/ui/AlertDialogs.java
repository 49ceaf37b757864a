/*
 * Declares an abstract dialog factory. Subclasses map each DialogTextKey to display text and
 * return a Builder whose setters chain, and every listener receives that Builder back.
 */
package com.jalnetec.app.nexgen.ui;

public abstract class AlertDialogs {

	public static final int RESULT_NONE = -1;

	public static final int RESULT_CANCEL = -2;

	public static final int RESULT_DISMISS = -3;

	public enum DialogTextKey {
		BUTTON_YES,
		BUTTON_NO,
		BUTTON_OK,
		BUTTON_CALL,
		BUTTON_EXIT,

		MESSAGE_STOP_NAV,
		MESSAGE_REQUEST_ERROR,
		MESSAGE_REQUEST_ERROR_MESSAGE,
		MESSAGE_REQUEST_TIMEOUT,

		MESSAGE_APPNAME_AUTH_ERROR,
		MESSAGE_APPNAME_PURCHASE_ERROR,
		MESSAGE_APPNAME_INELIGIBLE_USER,
		MESSAGE_APPNAME_CHECK_ELIGIBILITY_FAILED,
		MESSAGE_BIND_LICENSE_FAILED,

		TITLE_AUTH_ERROR,
		TITLE_PURCHASE_ERROR,
		TITLE_APPNAME_NAVIGATOR
	}

	public interface OnPositiveListener {
		public void onPositive(Builder builder);
	}

	public interface OnCancelListener {
		public void onCancel(Builder builder);
	}

	public interface OnDismissListener {
		public void onDismiss(Builder builder);
	}

	public interface OnItemSelectedListener {
		public void onItemSelected(Builder builder, int which);
	}

	public abstract CharSequence getMessageText(DialogTextKey key);

	public abstract Builder createBuilder();

	/**
	 * Inner, non-static class, so a Builder can exist only with an enclosing AlertDialogs
	 * instance.
	 */
	public abstract class Builder {

		public abstract Builder setTitle(CharSequence title);

		public abstract Builder setMessage(CharSequence message);

		/**
		 * Both button setters and setItems take an OnItemSelectedListener, which gets the Builder
		 * and an int whose meaning the implementation sets.
		 */
		public abstract Builder setPositiveButton(CharSequence label,
		        OnItemSelectedListener listener);

		public abstract Builder setNegativeButton(CharSequence label,
		        OnItemSelectedListener listener);

		public abstract Builder setItems(CharSequence label,
		        OnItemSelectedListener listener);

		public abstract Builder setOnPositiveListener(OnPositiveListener listener);

		public abstract Builder setOnCancelListener(OnCancelListener listener);

		public abstract Builder setOnDismissListener(OnDismissListener listener);

		public abstract Builder setCancelable(boolean cancelable);

		/**
		 * show and dismiss end the chain and return nothing.
		 */
		public abstract void show();

		public abstract void dismiss();

	}
}
