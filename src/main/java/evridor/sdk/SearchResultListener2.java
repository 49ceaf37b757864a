package evridor.sdk;

import com.jalnetec.nb.RequestListener;

/**
 * Adds a result callback to RequestListener that delivers a ServiceInfo together with a
 * ResultListener5.
 */
public interface SearchResultListener2 extends RequestListener
{
	void onResult(ServiceInfo serviceInfo,
			ResultListener5 resultListener);
}
