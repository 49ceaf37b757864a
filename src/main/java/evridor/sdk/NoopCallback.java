/*
 * A callback whose handle method does nothing unless a subclass overrides it.
 */
package evridor.sdk;

public class NoopCallback {

	public void handle() {}
}
