/*
 * Supplies three result Vectors: primary, secondary and tertiary.
 */
package evridor.sdk;

import java.util.Vector;

public interface ResultLists {
    public Vector getPrimaryList();

    public Vector getSecondaryList();
    
    public Vector getTertiaryList();
}
