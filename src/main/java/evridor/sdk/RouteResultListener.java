package evridor.sdk;

import com.jalnetec.nb.RequestListener;

/**
 * Listener of a DataService: the request events, each tile it delivers and the layer configs
 * that the tile source reports.
 */
public interface RouteResultListener extends RequestListener {

    public void onMapTile(TileResult result, DataService service);

    /** Base map, satellite and hybrid layers. */
    public void onMapConfig(MapConfig config, DataService service);

    /** The route layer. */
    public void onMapConfigReady(MapConfig config, DataService service);

    /** The traffic layer. */
    public void onMapConfigChanged(MapConfig config, DataService service);

    /** The route selector layers. */
    public void onMapConfigClosed(MapConfig config, DataService service);
}
