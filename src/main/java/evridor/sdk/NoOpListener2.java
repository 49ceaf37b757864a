package evridor.sdk;

/**
 * Refreshable that does nothing
 */
public class NoOpListener2 implements Refreshable {
	/**
	 * Does nothing
	 */
	@Override
	public void refresh() {
	}
}
