package evridor.sdk;

import com.jalnetec.nb.RequestListener;

/**
 * Callback interface notified with a result provider.
 *
 */
public interface ResultCallback extends RequestListener {
	/**
	 * Called with the result.
	 *
	 * @param provider
	 *            the provider holding the results
	 * @param searchResultListener
	 *            the listener associated with the results
	 */
	abstract void onResult(ItemProvider provider,
			PlaceResponseListener searchResultListener);
}
