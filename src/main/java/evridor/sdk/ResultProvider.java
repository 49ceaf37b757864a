/*
 * Exposes a single Location2 result to callers through one getter.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Location2;

public interface ResultProvider {
    public Location2 getResult();
}
