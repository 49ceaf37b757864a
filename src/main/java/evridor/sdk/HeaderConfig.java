/*
 * Holds a client-id lookup table and four settings that configure stores together, and exposes
 * them through the accessors it overrides from BaseRequest2.
 */
package evridor.sdk;

import java.util.Hashtable;

public class HeaderConfig extends BaseRequest2 {
	private boolean configured;
	private boolean partialResults;
	private boolean continuous;
	private Hashtable clientIds = new Hashtable();
	private int timeoutMs;

	HeaderConfig(String requestor, long accuracy, long timeout, int idleTimeout) {
		super(requestor, accuracy, timeout, idleTimeout);
	}

	@Override
	public String lookup(String clientId) {
		// A missing key gives null from the table, and that null becomes an
		// IllegalArgumentException, so callers never receive null; values are stored through
		// putClientId.
		String ret = (String) clientIds.get(clientId);

		if (ret == null) {
			throw new IllegalArgumentException("No matching client id found");
		} else {
			return ret;
		}
	}

	void putClientId(String clientId, String value) {
		clientIds.put(clientId, value);
	}

	/**
	 * Until this runs isEnabled reports false; afterwards isReady returns accumulate, isEmpty
	 * returns continuous and size returns interval.
	 */
	void configure(boolean accumulate, boolean continuous, int interval) {
		configured = true;
		partialResults = accumulate;
		this.continuous = continuous;
		timeoutMs = interval;
	}

	@Override
	public boolean isEnabled() {
		return configured;
	}

	@Override
	public boolean isReady() {
		return partialResults;
	}

	@Override
	public int size() {
		return timeoutMs;
	}

	@Override
	public boolean isEmpty() {
		return continuous;
	}

	@Override
	public Hashtable getOptions() {
		return clientIds;
	}
}
