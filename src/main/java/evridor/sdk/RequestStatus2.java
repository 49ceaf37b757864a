/*
 * Declares a location source that can be started, stopped and released, asked for one update
 * within a timeout, and queried for its last fix, status, quality and availability.
 */
package evridor.sdk;

public interface RequestStatus2 {
	  boolean start();
	  
	  void requestSingleUpdate(long timeoutInMillis);
	  
	  LocationFix2 getLastLocation();

	  long getLastUpdateTime();
	  
	  boolean isActive();
	  
	  int getStatus();
	  
	  int getFixQuality();
	  
	  boolean stop();
	  
	  boolean isAvailable();
	  
	  boolean isMockLocationAllowed();
	  
	  void release();
	  
	  boolean setListener(ExtendedListener listener);
}
