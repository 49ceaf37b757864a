/*
 * A read-only pair of a name string and a value string.
 */
package evridor.sdk;

public interface NamedValue2 {
	String getName();
	String getValue();
}
