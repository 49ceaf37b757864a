package com.evridor.search.place;

/**
 * This class represents errors occurred during operation 
 * on recent places or favorite places
 *
 */
public class PlaceError {

	/**
	 * Both constructors overwrite this, so ERR_UNKNOWN is only the initial value and is never seen
	 * by callers.
	 */
	int mErrorCode = ERR_UNKNOWN;
	/**
	 * Stays null when the single-argument constructor is used, which is why exception() may return
	 * null.
	 */
	Exception exception = null;
	/**
	 * Constant error code, which represents the quota for the list was exceeded
	 */
	public static final int ERR_EXCEED_MAX_COUNT			= 1;
	/**
	 * Constant error code, which represents that an exception was thrown
	 */
	public static final int ERR_EXCEPTION_THROWN			= 2;

	/**
	 * Constant error code which represents the place to operation was not found
	 */
	public static final int ERR_NO_SUCH_PLACE			= 4;
	/**
	 * Constant error code which represents an unknown error
	 */
	public static final int ERR_UNKNOWN						= 9999;

	/**
	 * Constructor
	 * @param errorCode	
	 * 		error code for this error
	 */
	public PlaceError(int errorCode) {
		// The code is stored as given. It is not checked against the constants defined above.
		this.mErrorCode = errorCode;
	}
	
	/**
	 * Constructor
	 * @param errorCode
	 * 		error code for this error
	 * @param e
	 * 		Exception to be returned later
	 */
	public PlaceError(int errorCode, Exception e){
		this.mErrorCode = errorCode;
		this.exception = e;
	}

	/**
	 * Gets error code of current operation.
	 * 
	 * @return one of the following code:<br/>
	 * 			ERR_EXCEED_MAX_COUNT<br/>
	 * 			ERR_EXCEPTION_THROWN<br/>
	 * 			ERR_UNKNOWN<br/>
	 * 			ERR_NO_SUCH_PLACE<br/>
	 */
	public int errorCode(){
		return this.mErrorCode;
	}
	
	/**
	 * Gets exception occurred during operation if there's any
	 * 
	 * @return Exception occurred during operation. <br/>
	 * 			Null if none was given.
	 * 
	 */
	public Exception exception(){
		return this.exception;
	}
}
