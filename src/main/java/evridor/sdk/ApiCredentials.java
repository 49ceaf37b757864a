package evridor.sdk;

/**
 * This implementation of the {@link Identity} interface keeps credentials in memory.
 *
 */
public class ApiCredentials implements Identity {
	/**
	 * Both values are fixed at construction and never checked, so either may be null. The getters
	 * return them unchanged.
	 */
	private final String key;
	private final String secret;

	/**
	 * Constructor.
	 * 
	 * @param key
	 *            the key.
	 * @param secret
	 *            the secret.
	 */
	public ApiCredentials(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}

	/**
	 * Returns the key.
	 * @return Key.
	 */
	@Override
	public String getKey() {
		return key;
	}

	/**
	 * Returns the secret.
	 * @return Secret.
	 */
	@Override
	public String getSecret() {
		return secret;
	}
}
