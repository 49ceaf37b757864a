/*
 * Declares a single accessor that hands back a Hashtable of headers.
 */
package evridor.sdk;

import java.util.Hashtable;

public interface HashtableProvider {
	Hashtable getHeaders();
}
