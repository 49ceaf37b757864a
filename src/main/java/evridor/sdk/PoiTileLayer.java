/*
 * Fetches and draws point-of-interest tiles for one pin layer. refreshTiles clears pending and
 * loaded tiles, updates the pin layer's auto-pin cache, and passes the layer manager's items two
 * at a time to processItems, which skips tiles outside the pin layer's bounds and fetches the rest
 * into loadedTiles. drawOverlay draws those results, while drawTile matches a result to tile
 * states by key and hands auto-pin data to the pin layer. Tile provider and layer manager both
 * come from the parent TileMapControl.
 */
package evridor.sdk;

import android.graphics.Canvas;

import com.evridor.common.LTKContext;
import com.evridor.common.data.BoundingBox;
import com.evridor.common.data.Rectangle;
import com.evridor.common.internal.NBIContextImpl;
import com.evridor.map.android.POILayer;
import com.jalnetec.nb.NBException;

import java.util.List;
import java.util.Vector;

public class PoiTileLayer extends TileLayer2 {
  private static final String LAYER_NAME = "POITileLayer";
  private PinLayer poiSource;
  private POILayer poiLayer;

  public PoiTileLayer(LTKContext context, String id, TileLayer2 sourceLayer,
      PropertySet properties) {
    super(context, id, sourceLayer, properties);
  }

	/**
	 * Results without data are logged with their coordinates instead of drawn. The list is emptied
	 * afterwards, so a later draw shows nothing until the next refresh fetches again.
	 */
	private void drawOverlay(Canvas canvas, Rectangle clipRect) {
		TileResult mapTileInformation;
		MapTile mapTile;
    for (int i = 0; i < loadedTiles.size(); i++) {
			mapTileInformation = loadedTiles.elementAt(i);
			byte[] data = mapTileInformation.getData();
			if (data != null && data.length > 0) {
				drawTile(canvas, clipRect, mapTileInformation);
			} else {
				mapTile = mapTileInformation.getTile();
				String msg = "at TileLayer.draw, Drawing from cached tiles, TILE IS NULL; map type:"
						+ getMapType() + ", x:" + mapTile.getX()
						+ ", y:" + mapTile.getY()
						+ ", z:" + mapTile.getZoom()
						+ ", pri:" + mapTile.getScale();
				Log2.log(msg, 268435456L, (byte) 8);
			}
    }
    loadedTiles.removeAllElements();
  }

  private void processItems(Vector<TileState> items, int start, int len, boolean forceRefresh) {
    DataService loader = getTileLoader();
    for (int index = start; index < start + len && index < items.size(); index++) {
      ItemList2 list = new ItemList2();
      TileState tile = items.elementAt(index);
      BoundingBox boundingBox = poiSource.getBounds();
      if (boundingBox != null) {// verify if the tileset is within the bounded results
        double[] lats = { 0.0, 0.0, 0.0, 0.0};
        double[] lons = { 0.0, 0.0, 0.0, 0.0};
        GeoMath.tileCornersToLatLon(tile.getTileX(), tile.getTileY(), tile.getLayerIndex(), lats, lons);
        // A tile is skipped unless all four comparisons between the box corners and tile corners 0
        // and 2 hold; with no bounds every tile is fetched.
        boolean withinBounds = boundingBox.getPoint1().getLongitude()
            < lons[2]
            && boundingBox.getPoint2().getLongitude() > lons[0]
            && boundingBox.getPoint1().getLatitude()> lats[2]
            && boundingBox.getPoint2().getLatitude() < lats[0];
        if (!withinBounds) {
          // not within bounds.
          continue;
        }
      }
      MapTile mapTile = createTileInfo(tile);
      if (mapTile != null) {
        // Each tile gets the context locale, the pin filter, the refresh interval as priority, and
        // the string built by the parent view's buildRequestUrl, stored through setLanguage.
        mapTile.setExtraInfo(((NBIContextImpl)getLtkContext().getInternalObject()).getLocale());
        mapTile.setOverlay(poiSource.getFilter());
        mapTile.setPriority(refreshInterval);
        String language = getParent().getInternalView().buildRequestUrl(
            poiSource.getUserParameterListener(),
            poiLayer,
            mapTile.getX(), mapTile.getY(),
            mapTile.getZoom(), mapTile.getBitString(),
            mapTile.getTileSize(), poiSource.getUserData());
        mapTile.setLanguage(language);
        list.addItem(mapTile);
        // The list holds a single tile, and each fetch adds its results to loadedTiles.
        loadedTiles.addAll(loader.fetchResults(list));
      }
    }
  }

  private void attachTileData(TileState tile, TileResult data) {
    TileLogger.logTileLayer(LAYER_NAME + (data != null ? ".hasBitmap" : ".notHasBitMap"), this, tile);
    tile.put(this, data);
  }

  @Override
  public synchronized void drawTile(Canvas canvas, Rectangle clipRect,
					TileResult data) {
    if (!isVisible()) {
      return;
    }
    MapTile mapTileInformation = data.getTile();
    if (mapTileInformation == null) {
      TileLogger.logMessage("at TileLayer::drawTile got empty mapTileInformation.getMapTile()");
      return;
    }
    TileLogger.logTileResult(LAYER_NAME + ".drawTile", data);

    // Returns early when no tile state exists for this x/y/zoom/size key.
    List<TileState> tiles = getTileProvider().getTilesByKey(
        TileState.buildKey(mapTileInformation.getX(), 
            mapTileInformation.getY(), mapTileInformation.getZoom(), mapTileInformation.getTileSize()));
    if (tiles == null) {
      return;
    }
    // A null entry is logged and skipped. For an auto-pin result of this layer's filter that
    // carries data, the data is stored on the tile and handed to the pin layer.
    for (TileState tile : tiles) {
      if (tile == null) {
        TileLogger.logMapTile(LAYER_NAME + ".noNeedToFetchTile", mapTileInformation);
        continue;
      } else if (mapTileInformation.getType() == "auto_pin"
          && mapTileInformation.getOverlay() == poiSource.getFilter()) {
			  if (data.getData() != null) {
          attachTileData(tile, data);
          poiSource.loadAutoPins(tile, data.getData());
        }
      }
    }
  }

	@Override
	public void draw(Canvas canvas, Rectangle clipRect, boolean recalculate) {
		if (!isVisible()) {
      return;
    }    
    TileMapControl parent = (TileMapControl) getParent();
    if (parent.hasMapView()) {
      // skip drawing POI layer. Drawing is taken care by the mapview.
      return;
    }
		if (isDrawEnabled()) {
			drawOverlay(canvas, clipRect);
		}
  } 

  public void setPoiLayer(POILayer filter) {
    poiLayer = filter;
    // poiSource is assigned only here, and refresh, bounds checks, touch handling and isOverlay
    // all read it, so this must run before them.
    poiSource = ((TileMapControl) getParent()).getPinLayerManager().findLayerFor(filter);
  }

  @Override
  protected void refreshTiles(boolean forceRefresh) {
    // Zoom must lie within the filter's range, with getRotation as the lower and getZoom as the
    // upper bound, both inclusive: with 10 and 16, zoom 9 or 17 returns early. Without a filter
    // every zoom refreshes.
    if (poiSource.getFilter() != null) {
      if (getZoomLevel() < poiSource.getFilter().getRotation()
          || getZoomLevel() > poiSource.getFilter().getZoom()) {
        return;
      }
    }
    Vector<TileState> items = this.getLayerManager().getItemsAt(this);
    pendingRequests.removeAllElements();
    loadedTiles.removeAllElements(); // clear display tiles
    // Both lists are cleared first so results from the previous refresh are not drawn alongside
    // the new fetches.
    poiSource.updateAutoPinCache(this.getTileProvider().getTiles());
    // Steps by two: with 5 items, processItems starts at 0, 2 and 4, the last batch holding one
    // item.
    for (int index = 0; index < items.size(); index = index + 2) {
      processItems(items, index, 2, forceRefresh);
    }
  }

  @Override
  public boolean isOverlay() {
    // True only when refresh is on, the layer is visible, zoom is in the filter's range, and more
    // than refreshInterval minus 10 seconds has passed since the last refresh: with a 60000 ms
    // interval, that is after 50 seconds.
    if (refreshInterval == 0) {
      return false;
    }
    if (!isVisible()) {
      return false;
    }
    if (getZoomLevel() >= poiSource.getFilter().getRotation()) {
      if (getZoomLevel() > poiSource.getFilter().getZoom()) {
        return false;
      }
      if (lastRefreshTime + refreshInterval - 10000L
          < System.currentTimeMillis()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void paintTiles(Canvas g, Rectangle r2, boolean forceRefresh) {
    if (!isVisible()) {
      return;
    }    
    if (isDrawEnabled()) {
      drawOverlay(g, r2);
    }
  }

  @Override
  protected void onStateChanged(boolean refresh) {
    try {
      // An invisible layer is not refreshed, and an NBException from refreshing is logged instead
      // of thrown.
      if (!isVisible()) {
        return;
      }
      refreshTiles(refresh);
    } catch (NBException nbex) {
      Log2.logException(nbex);
    }
  }

  @Override
  public boolean canHandleTouch() {
    // Each call reloads the pin layer and reports true whatever the base class returns.
    super.canHandleTouch();
    clearPoiCache();
    return true;
  }

  public void clearPoiCache() {
    poiSource.reload();
  }
  
  @Override
  public TileGrid getTileProvider() {
    TileMapControl mParent = (TileMapControl) this.getParent();
    if(mParent != null) {
        return mParent.getSecondaryCache();
    }
    return null;
  }
  
  @Override
  public MapTileRenderer getLayerManager() {
    TileMapControl mParent = (TileMapControl) this.getParent();
    if(mParent != null) {
        return mParent.getSecondaryBuffer();
    }
    return null;
  }
  
  public static interface PoiCallback {
  	public abstract void onPoi (TileState tile);
  }
}
