package evridor.sdk;

import com.jalnetec.nb.NBRequestListener;

/**
 * Adds a result callback to NBRequestListener that delivers a ServiceInfo together with a
 * ResultListener5.
 */
public interface SearchResultListener2 extends NBRequestListener
{
	void onResult(ServiceInfo serviceInfo,
			ResultListener5 resultListener);
}
