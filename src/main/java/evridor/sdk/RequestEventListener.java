/*
 * Request listener that also receives a displayable response together with a tile callback.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface RequestEventListener extends RequestListener {

	void onResponse(DisplayableItem response,TileCallback callback);
	
}
