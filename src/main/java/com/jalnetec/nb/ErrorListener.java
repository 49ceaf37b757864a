package com.jalnetec.nb;

/**
 * The ErrorListener interface should be implemented so that client can be
 * notified of global error which is not specific to a particular request.
 */
public interface ErrorListener {

	/**
	 * Called when an error which requires the client's attention happens.
	 * 
	 * @param error the error
	 */
	public void onError( NBException error );
}
