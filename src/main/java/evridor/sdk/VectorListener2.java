/*
 * Callback that receives a whole Vector in one onVectors call.
 */
package evridor.sdk;

import java.util.Vector;

public interface VectorListener2 {
    public void onVectors(Vector vector);
}
