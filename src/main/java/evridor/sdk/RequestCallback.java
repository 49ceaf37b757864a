/*
 * Callback contract for a request: result, completion, error or cancellation.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;

public interface RequestCallback {
	void onResult(NBResponse response);
	
	void onComplete();
	
	void onError(NBException e);
	
	void onCancel();
}
