/*
 * Chooses the progress listener. With settings flag 42 enabled it returns the app config's
 * listener, or null when there is no config; otherwise it returns a new LocationProvider5.
 */
package evridor.sdk;

public class ServiceFactory {
		
	public static ProgressListener3 getService() {
		if( NavCore.getInstance().getSettings().isEnabled( 42 ) ) {
			Platform appConfig = NavCore.getInstance().getAppConfig();
			if( appConfig != null ) {
				return appConfig.getProgressListener();
			} else return null;
		} else {
			return new LocationProvider5();
		}
	}
}
