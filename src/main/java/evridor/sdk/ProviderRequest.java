package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class ProviderRequest implements RequestHandle {

	protected ProviderRequest() {

	}

	/**
	 * Always returns a MapTileRequest2 bound to the given listener and engine.
	 */
	public static ProviderRequest create(SearchResponseListener2 listener, NavEngine engine) {
		return new MapTileRequest2(listener, engine);
	}

	/** Executes this request. */
	public abstract void execute(MaptileSourceQuery query);

	/**
	 * Executes this request with the specified {@link InvocationContext2}.
	 */
	public abstract void execute(MaptileSourceQuery query, InvocationContext2 context);

}
