package evridor.sdk;

import java.util.Hashtable;

/**
 * The unified-map tile source as the navigation side holds it: its layer table, the layer
 * information it prepares and ends, the stored tiles for given cells, and its tile URL and data
 * version.
 */
public abstract class TileListenerBase {

    public abstract Hashtable getLayerTable();

    public abstract void prepareLayerInformation(QueryParams action);

    public abstract DisplayTile[] getTiles(int[][] ids);

    public abstract void endLayerInformation();

    public abstract void release();

    public abstract void removeConfigListener();

    public abstract String getTileUrl();

    public abstract String getDataVersion();
}
