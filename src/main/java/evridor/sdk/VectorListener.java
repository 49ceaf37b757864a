/*
 * Declares a callback that receives an untyped Vector of items.
 */
package evridor.sdk;

import java.util.Vector;

public interface VectorListener {
	public void onItemsReceived(Vector items);
}
