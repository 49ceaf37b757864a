package evridor.sdk;

public interface RequestStatus2 extends StatusSource {
	  boolean isReady();
	  
	  /**
	   * The argument is named as a timeout in milliseconds.
	   */
	  void setDeadline(long timeoutInMillis);
	  
	  LocationFix2 getResult();

	  long getDeadline();
	  
	  boolean isRetrying();
	  
	  int getRetryCount();
	  
	  int getProgress();
	  
	  boolean isCancelled();
	  
	  boolean isComplete();
	  
	  boolean isTimedOut();
	  
	  void reset();
	  
	  boolean matches(LocationCriteria other);
}
