package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.pal.connection.ConnectionFactory;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The DataService that DataService.create returns. Tiles found in its cache are returned at once;
 * the others go to the shared TileRequestQueue, whose TileDownloader workers hand them back
 * through onTileResult or onTileError. All handlers share one MapLayerManager, which holds the
 * layer configs the tile URLs are built from and reports them to every handler's listener.
 */
class MapTileHandler extends DataService implements EventListener2 {

    private static MapLayerManager layerManager;

    private static final Vector handlers = new Vector();

    private final RouteResultListener listener;

    private final ConnectionFactory connectionFactory;

    private final Hashtable cache = new Hashtable();

    private boolean enabled = true;

    private int pending = 0;

    private final Vector requested = new Vector();

    MapTileHandler(RouteResultListener listener, ConnectionFactory connectionFactory, NavEngine engine) {
        this.listener = listener;
        this.connectionFactory = connectionFactory;
        synchronized (MapTileHandler.class) {
            handlers.addElement(this);
            if (layerManager == null) {
                layerManager = new MapLayerManager(this, engine);
            }
        }
    }

    /**
     * Drops the shared layer manager and the list of handlers, so the next handler starts afresh.
     */
    static synchronized void clearStaticState() {
        layerManager = null;
        handlers.removeAllElements();
    }

    MapLayerManager getLayerManager() {
        return layerManager;
    }

    ConnectionFactory getConnectionFactory() {
        return connectionFactory;
    }

    /**
     * Called by a worker with a downloaded tile. Tiles that use the cache and carry data are kept.
     */
    void onTileResult(TileResult result) {
        MapTile tile = result.getTile();
        synchronized (this) {
            if (requested.removeElement(tile)) {
                pending--;
            }
            if (!enabled) {
                return;
            }
            if (tile.isUseCache() && result.getData() != null && result.getData().length > 0) {
                cache.put(tile.getKey(), result.getData());
            }
        }
        listener.onMapTile(result, this);
    }

    /**
     * Called when a tile could not be had. Errors that are no NBException are wrapped in one that
     * carries the tile as its custom data.
     */
    void onTileError(MapTile tile, Exception e) {
        synchronized (this) {
            if (requested.removeElement(tile)) {
                pending--;
            }
            if (!enabled) {
                return;
            }
        }
        NBException error;
        if (e instanceof NBException) {
            error = (NBException) e;
        } else {
            error = new NBException(e instanceof IOException ? NBException.NE_UNKNOWN_NETWORK_ERROR
                    : NBException.NE_UNKNOWN, e.getMessage(), tile);
        }
        listener.onRequestError(error, this);
    }

    @Override
    public Vector fetchResults(ItemList2 list) {
        Vector results = new Vector();
        if (!enabled) {
            return results;
        }
        Vector queued = new Vector();
        Vector tiles = list.getItems();
        for (int i = 0; i < tiles.size(); i++) {
            MapTile tile = (MapTile) tiles.elementAt(i);
            Object data = lookup(tile);
            if (data != null) {
                results.addElement(new TileResult(tile, (byte[]) data));
            } else {
                tile.setOwner(this);
                queued.addElement(tile);
            }
        }
        addResults(queued);
        return results;
    }

    @Override
    public synchronized void reset() {
        cache.clear();
    }

    @Override
    public synchronized void store(MapTile tile, Object data) {
        cache.put(tile.getKey(), data);
    }

    @Override
    public void setEnabled(boolean enable) {
        synchronized (this) {
            enabled = enable;
        }
        if (!enable) {
            cancelRequest();
        }
    }

    /**
     * Queues the tiles for download. Returns false when there is nothing to queue.
     */
    @Override
    public boolean addResults(Vector tiles) {
        if (tiles.size() == 0) {
            return false;
        }
        for (int i = 0; i < tiles.size(); i++) {
            ((MapTile) tiles.elementAt(i)).setOwner(this);
        }
        synchronized (this) {
            pending += tiles.size();
            for (int i = 0; i < tiles.size(); i++) {
                requested.addElement(tiles.elementAt(i));
            }
        }
        TileRequestQueue.getInstance().enqueue(tiles);
        return true;
    }

    @Override
    public synchronized boolean hasEntry(MapTile tile) {
        return cache.containsKey(tile.getKey());
    }

    @Override
    public synchronized Object lookup(MapTile tile) {
        if (!tile.isUseCache()) {
            return null;
        }
        return cache.get(tile.getKey());
    }

    @Override
    public void cancelRequest() {
        TileRequestQueue.getInstance().removeByListener(this);
        synchronized (this) {
            pending = 0;
            requested.removeAllElements();
        }
    }

    @Override
    public synchronized boolean isRequestInProgress() {
        return pending > 0;
    }

    private void notifyLayer(int kind, MapConfig config) {
        Vector all;
        synchronized (MapTileHandler.class) {
            all = (Vector) handlers.clone();
        }
        for (int i = 0; i < all.size(); i++) {
            MapTileHandler handler = (MapTileHandler) all.elementAt(i);
            switch (kind) {
                case 0:
                    handler.listener.onMapConfig(config, handler);
                    break;
                case 1:
                    handler.listener.onMapConfigReady(config, handler);
                    break;
                case 2:
                    handler.listener.onMapConfigChanged(config, handler);
                    break;
                default:
                    handler.listener.onMapConfigClosed(config, handler);
                    break;
            }
        }
    }

    @Override
    public void onRequest(MapConfig config) {
        notifyLayer(0, config);
    }

    @Override
    public void onResponse(MapConfig config) {
        notifyLayer(1, config);
    }

    @Override
    public void onError(MapConfig config) {
        notifyLayer(2, config);
    }

    @Override
    public void onClose(MapConfig config) {
        notifyLayer(3, config);
    }
}
