package evridor.sdk;

public class ObjectWaiter
{
	
	/**
	 * The caller must hold o's monitor, or wait throws IllegalMonitorStateException.
	 */
	public static void await( Object o ) {
		try {
    		o.wait();
		} catch( InterruptedException e ) {
			// an interruption simply ends the wait
			Thread.currentThread().interrupt();
		}
	}
	
}
