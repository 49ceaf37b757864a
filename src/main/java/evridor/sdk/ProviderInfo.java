/*
 * Read-only accessors describing a provider, its endpoint and token, and whether it is active.
 */
package evridor.sdk;

public interface ProviderInfo {
	public String getName();

	public AccountIdentifier getSettings();

	public NamedItem2 getContext();

	public boolean isActive();

	public String getToken();

	public String getEndpoint();
}
