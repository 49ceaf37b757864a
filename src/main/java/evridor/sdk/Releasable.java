package evridor.sdk;

/**
 * Implemented by objects whose resources are freed through release().
 */
public interface Releasable {
	/**
	 * Releases this instance.
	 */
	public void release();
}
