/*
 * Declares a two-button dialog whose button listeners receive the dialog itself, so a handler can
 * dismiss it directly.
 */
package com.jalnetec.app.nexgen.ui;

public interface ConfirmDialog {
	public interface OnButtonListener {
		public void onButtonClick(ConfirmDialog d);
	}
	
	public void show();
	
	public void dismiss();

	public void setTitle(String title);

	public void setMessage(String message);

	public void setNegativeButton(String title, OnButtonListener listener);
	
	public void setPositiveButton(String title, OnButtonListener listener);
}
