package evridor.sdk;

/**
 * Represent the option object to encapsulate the possible options for a
 * request.
 * 
 */
public class RequestOption {

	/**
	 * The class type option to be returned only one instance.
	 */
	public static final int MODE_SINGLE = 0;

	/**
	 * The class type option to be returned with multiple instances.
	 */
	public static final int MODE_MULTIPLE = 1;

	/**
	 * If the request can be cached.
	 */
	private boolean cacheable;

	/**
	 * If the request can be retried on a timeout error.
	 */
	private boolean retryable;

	/**
	 * The type of the responding java object of the request.
	 */
	private int type;

	/**
	 * Creates a RequestOption object with the given parameter.
	 * 
	 * @param type
	 *            The type of the return object(s) for a request. See
	 *            MODE_MULTIPLE and MODE_SINGLE.
	 * @param cacheable
	 *            whether request can be cached.
	 * @param retryable
	 *            whether request can be retried in case of timeout.
	 */
	public RequestOption(int type, boolean cacheable, boolean retryable) {
		// Values are set only here and have no setters. type is stored unchecked, so an int other
		// than MODE_SINGLE or MODE_MULTIPLE is kept as given.
		this.type = type;
		this.cacheable = cacheable;
		this.retryable = retryable;
	}

	/**
	 * Get the type of the responding java object of the request.
	 * 
	 * @return The type of the responding java object.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Get whether or not the request will be cached.
	 * 
	 * @return true, if the request will be cached.
	 */
	public boolean isCacheable() {
		return cacheable;
	}

	/**
	 * Gets whether or not the request will be retried in case of failures.
	 * 
	 * @return true, if the request will be retried.
	 */
	public boolean isRetryable() {
		return retryable;
	}
}
