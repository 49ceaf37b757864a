/*
 * Callbacks for adding and removing results and overlay entries, and for querying their membership
 * and visibility.
 */
package evridor.sdk;

public interface OverlayListener {
	public boolean contains(ResultCallback5 result);

	public boolean containsEntry(OverlayEntry entry);

	public void onAdded(ResultCallback5 result);

	public void onEntryAdded(OverlayEntry entry);

	public boolean isVisible(ResultCallback5 result);

	public void onRemoved(ResultCallback5 result);
}
