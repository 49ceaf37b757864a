/*
 * Contract for items that expose a name and a description as strings.
 */
package evridor.sdk;

public abstract interface NamedItem3 {
	public abstract String getName();

	public abstract String getDescription();
}
