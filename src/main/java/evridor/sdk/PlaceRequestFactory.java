/*
 * Request factory whose create builds a tile download controller backed by a new TileStore.
 */
package evridor.sdk;

import java.util.Hashtable;

public class PlaceRequestFactory implements RequestFactory {

    private static final float DISTANCE_FACTOR = 0.25f;
    
    public PlaceRequestFactory() {
    }

    @Override
    public LocationProvider3 create(Identity identity, Hashtable params) {
        // String.valueOf turns a missing store root parameter into the text "null" rather than
        // failing.
        TileStore tileStore = new TileStore(100, String.valueOf(params.get("PARA_KEY_STORE_ROOT")));
        return new TileDownloadController(identity, params, tileStore);
    }
}
