/*
 * Declares a busy indicator that can be made cancellable, queried for cancellation and visibility,
 * and told to refresh its footer.
 */
package com.jalnetec.app.nexgen.ui;

public interface ProgressPanel {
	public void setProgressListener(MainPanelCallback l);

	public void setBusy(boolean busy);

	public void setCancelable(boolean cancelable);

	public boolean isCancelled();

	public boolean isShowing();

	public void updateFooter();
}
