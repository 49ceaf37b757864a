/*
 * Creates a LocationProvider3 from an identity and a parameter table.
 */
package evridor.sdk;

import java.util.Hashtable;

public interface RequestFactory {
    public LocationProvider3 create(Identity identity, Hashtable params);
}
