/*
 * Adds to RequestListener a callback that receives results and a PlaceMessageListener.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface ResultListener4 extends RequestListener {
	void onResult(ItemProvider2 results, PlaceMessageListener transaction2);
			
}
