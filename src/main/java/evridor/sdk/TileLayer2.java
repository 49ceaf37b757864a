package evridor.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.common.data.BoundingBox;
import com.evridor.common.data.Rectangle;
import com.evridor.common.internal.NBIContextImpl;
import com.evridor.map.android.MapLayer;
import com.evridor.map.android.MapView;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

import java.util.List;
import java.util.Vector;

/**
 * Tile layer that builds tile requests for the tiles the layer manager hands it, keeps fetched
 * results until the next draw, and paints them. Decode options, bitmap config, tile grid and tile
 * loader all come from the parent chain, and the top layer with no parent yields null. The parent
 * is cast to TileLayer2 in some methods and to TileMapControl in others, so it must be both.
 */
public class TileLayer2 extends BaseLayer
{
    private final String layerName2;

    protected Vector<LabeledBitmap> pendingRequests;

    protected Vector<TileResult> loadedTiles;

    private Object userParameter;

    protected long lastRefreshTime;

    protected int refreshInterval;

    private BoundingBox boundingBox;

    private MapView.UserParameterCallbackListener userParameterListener;

    private TileListener tileListener;

    private MapConfig zoomRange;

    private MapLayer mapLayer;

    /**
     * Constructor for TileLayer.
     *
     * @param context LTKContext to use
     * @param id layerId
     * @param parent parent layer
     * @param properties property set
     */
    public TileLayer2(LTKContext context, String id, TileLayer2 parent,
                      PropertySet properties)
    {
        super(context, id, parent, properties);
        layerName2 = "TileLayer";
        pendingRequests = new Vector<LabeledBitmap>();
        loadedTiles = new Vector<TileResult>();
        // The refresh interval in isOverlay() is counted from construction until canHandleTouch()
        // first resets this time.
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Support for layers to draw an overlay image
     * @param canvas the rendering canvas
     * @param dest the destination rectangle for drawing
     */
    private void drawOverlay(Canvas canvas, Rectangle dest)
    {

    }

    private void drawItem(Canvas canvas, TileState itemState)
    {
        // Route layer tiles are filled with a half-transparent tint (alpha 0x7f of 0xff).
        // getFrameIndex() is the x offset, getRevision() the y offset and the tile size both width
        // and height. For example, frame 256, revision 512 and size 256 give the rectangle
        // (256,512)-(512,768).
        if (isRouteLayer() && itemState.hasRouteLayer())
        {
            Paint p = new Paint();
            p.setColor(Color.rgb(0xb5, 0xc3, 0xa4));
            p.setAntiAlias(true);   // Smooth edges.
            p.setStyle(Paint.Style.FILL);
            p.setAlpha(0x7f);

            // Need to fill the route layer block.
            Paint bg = p;

            canvas.drawRect(itemState.getFrameIndex(),
                            itemState.getRevision(),
                            itemState.getFrameIndex() + itemState.getTileSize(),
                            itemState.getRevision() + itemState.getTileSize(), bg);
            return;
        }
        else if (isMapLayer())
        {
            Context context = ((NBIContextImpl) getLtkContext().getInternalObject()).getContext();
            TextView textView = new TextView(context);
            TextPaint textPaint = textView.getPaint();
            textPaint.setTypeface(Typeface.SANS_SERIF);
            textPaint.setTextSize(12);
            textPaint.setAntiAlias(true);
            textPaint.setFakeBoldText(true);

            // Tiles not available for this layer get larger text, 18 instead of 12.
            if (!itemState.isAvailable(this))
            {
                textPaint.setTextSize(18);
            }

            // The text baseline sits on the tile's bottom edge, so the label is drawn inside the
            // tile square.
            canvas.drawText(itemState.describe(),
                            itemState.getFrameIndex(),
                            itemState.getRevision() + itemState.getTileSize(), textPaint);
        }
    }

    /**
     * Creates tile requests for a range of the given tiles and, if requested,
     * fetches them.
     *
     * @param items the tiles
     * @param ncount index of the first tile to process
     * @param num the number of tiles to process
     * @param fetchItems true to fetch the tiles, false not to
     */
    private void processItems(Vector<TileState> items, int ncount, int num, boolean fetchItems)
    {
        DataService dataService = getTileLoader();
        // Both limits apply. With ncount 4, num 2 and five items, only index 4 is processed.
        for (int i = ncount; (i < (ncount + num)) && (i < items.size()); i++)
        {
            ItemList2 newRequest = new ItemList2();
            TileState state = items.elementAt(i);

            if (boundingBox != null)
            {
                double shouldRender = 0;
                // check against bounding box.
                double[] tileBounds = new double[4];
                double[] mercerBounds = new double[4];
                tileBounds[0] = 0.;
                tileBounds[1] = 0.;
                tileBounds[2] = 0.;
                tileBounds[3] = 0.;


                GeoMath.calculateLatLonBounds(state.getTileX(),
                                              state.getTileY(),
                                              state.getLayerIndex(),
                                              tileBounds,
                                              mercerBounds);

                // Overlap test with strict comparisons, so a box that only touches a tile edge
                // skips the tile. Point1 is treated as the north-west corner and point2 as the
                // south-east corner. Longitudes are checked against mercerBounds[0..2] (west,
                // east) and latitudes against tileBounds[0..2] (north, south).
                if ((boundingBox.getPoint1().getLongitude()  < mercerBounds[2]) &&
                	(boundingBox.getPoint2().getLongitude()  > mercerBounds[0]) &&
                	(boundingBox.getPoint1().getLatitude()   > tileBounds[2]  ) &&
                	(boundingBox.getPoint2().getLatitude()   < tileBounds[0]  ))
                {
                	shouldRender = 1;
                }


                if (!(shouldRender == 1))
                {
                    continue;
                }
            }

            MapTile info = createTileInfo(state);
            // A subclass overriding createTileInfo can return null to skip a tile.
            if (info == null)
            {
                continue;
            }
            info.setExtraInfo(((NBIContextImpl) getLtkContext().getInternalObject()).getLocale());
            // A request URL is built through the parent's view, and stored on the tile, only when
            // a MapLayer has been set.
            if (mapLayer != null)
            {
                info.setOverlay(zoomRange);
                info.setPriority(refreshInterval);
                String url = getParent().getInternalView().buildRequestUrl(
                                               userParameterListener,
                                               mapLayer,
                                               info.getX(),
                                               info.getY(),
                                               info.getZoom(),
                                               info.getBitString(),
                                               info.getTileSize(), userParameter);
                info.setLanguage(url);
            }

            if (((TileMapControl)this.getParent()).isForce256Enabled()) info.markFullResolution();


            // With fetchItems false, the tile info is built but nothing is requested. Each fetched
            // tile goes out as its own one-item request, and that call's results, if any, are
            // appended to loadedTiles.
            if (fetchItems)
            {
                newRequest.addItem(info);

                Vector<TileResult> results = dataService.fetchResults(newRequest);
                if (results != null)
                {
                    loadedTiles.addAll(results);
                }
            }
        }
    }

    private void attachTileData(TileState state, TileResult result)
    {
        // The log tag records whether a result came with it. A null result is also passed to put.
        TileLogger.logTileLayer(layerName2 +
                                   (result != null ? ".hasBitmap" : ".notHasBitMap"),
                               this, state);
        state.put(this, result);
    }

    /**
     * This method draws the loaded tiles and then clears them.
     *
     * @param canvas
     *            This is the canvas which the content drawn to
     * @param source
     *            A rectangle shape specifying the source to be drawn
     */
    private void drawCachedTiles(Canvas canvas, Rectangle source)
    {
        // Results with no data are logged and skipped. The list is emptied afterwards, so each
        // result is drawn by only one draw call.
        for (int i = 0; i < loadedTiles.size(); i++)
        {
            TileResult result = loadedTiles.elementAt(i);
            byte[] data = result.getData();
            if (data == null || data.length <= 0)
            {
                MapTile info = result.getTile();
                Log2.log("at TileLayer.draw, Drawing from cached tiles, TILE IS NULL; "
                             + "map type:" + getMapType()
                             + ", x:" + info.getX()
                             + ", y:" + info.getY()
                             + ", z:" + info.getZoom()
                             + ", pri:"
                             + info.getScale(),
                         268435456L,
                         (byte) 8);
            }
            else
            {
                drawTile(canvas, source, result);
            }
        }
        loadedTiles.removeAllElements();
    }

    /**
     * Retrieves the Options object used when decoding tile images.
     *
     * @return a BitmapFactory.Options object or a null
     */
    protected BitmapFactory.Options getDecodeOptions()
    {
        // Walks up to the top layer. A null result makes BitmapFactory use its default decoding.
        TileLayer2 parentLayer = (TileLayer2) getParent();
        if (parentLayer != null)
        {
            return parentLayer.getDecodeOptions();
        }
        return null;
    }

    /**
     * Retrieves the Config object used by the Bitmap module during
     * image processing.
     *
     * @return a Bitmap.Config object or a null
     */
    protected Bitmap.Config getBitmapConfig()
    {
        TileLayer2 parentLayer = (TileLayer2) getParent();
        if (parentLayer != null)
        {
            return parentLayer.getBitmapConfig();
        }
        return null;
    }

    public MapLayer getMapLayer()
    {
        return mapLayer;
    }

    /**
     * @return the current zoom constraint
     */
    public MapConfig getZoomRange()
    {
        return zoomRange;
    }

    /**
     * @return the type of map this layer is showing
     */
    public String getMapType()
    {
        return ((PropertySet) getMapState()).getMapType();
    }

    /**
     * @return true if this is the traffic layer (NBI_TRAFFIC_LAYER)
     */
    public boolean isTrafficLayer()
    {
        // The layer kind is decided only by an exact, case-sensitive layer name match.
        return getLayerName().equals("NBI_TRAFFIC_LAYER");
    }

    /**
     * @param tileKey the tile key value
     * @param asyncRequest to fetch async or not;  true to fetch async; false otherwise
     *
     * @return the loaded tile
     */
    protected TileResult fetchSingleTile(TileState tileKey, boolean asyncRequest)
    {
        // In async mode, null is returned at once and the tile arrives through the loader. Sync
        // mode requires the loader to be a MapTileHandlerDecorator. Errors reach the loader's
        // listener, not the caller.
        TileLogger.logTileLayer("TileLayer.fetchSingleTile." +
                                   (asyncRequest ? "async" : "sync"),
                               this, tileKey);
        ItemList2 newRequest = new ItemList2();
        newRequest.addItem(createTileInfo(tileKey));
        if (asyncRequest)
        {
            getTileLoader().fetchResults(newRequest);
            return null;
        }
        else
        {
            return ((MapTileHandlerDecorator) getTileLoader()).fetchFirstTile(newRequest);
        }
    }

    protected MapTile createTileInfo(TileState tileKey)
    {
        // Combines the tile's grid position, sequence and size with this layer's map type, API key
        // and server URL.
        return new MapTile(tileKey.getTileX(),
                           tileKey.getTileY(),
                           tileKey.getLayerIndex(),
                           getMapType(),
                           tileKey.getSequence(),
                           tileKey.getTileSize(),
                           getApiKey(),
                           getServerUrl(),
                           false);
    }

    /**
     * @param canvas Canvas to use for drawing
     * @param source the source region from which the tile is drawn; not used
     * @param result the tile result to draw
     */
    public void drawTile(Canvas canvas, Rectangle source, TileResult result)
    {
        // Every grid state that shares this tile's key (x, y, zoom, size) is handled, so one
        // result can be drawn at several positions.
        if (!isVisible())
        {
            return;
        }
        MapTile key = result.getTile();
        if (key == null)
        {
            TileLogger.logMessage("at TileLayer::drawTile got empty mapTileInformation.getMapTile()");
            return;
        }
        TileLogger.logTileResult("TileLayer.drawTile", result);
        TileGrid grid = getTileProvider();
        if (grid == null)
        {
            return;
        }
        List<TileState> states = grid.getTilesByKey(
                TileState.buildKey(key.getX(), key.getY(), key.getZoom(), key.getTileSize()));
        if (states == null)
        {
            return;
        }
        byte[] bytes = null;
        Bitmap bitmap = null;

        for (TileState sel : states)
        {
            if (sel == null)
            {
                TileLogger.logMapTile("TileLayer.noNeedToFetchTile", key);
                continue;
            }

            DataService tileLoader = getTileLoader();
            // A result of this layer's own map type supplies the bytes. Otherwise the bytes come
            // from whatever was last attached to the state for this layer.
            if (key.getType().equalsIgnoreCase(getMapType()))
            {
                bytes = result.getData();
                // Null data, or empty data on the map layer, triggers an async refetch. Empty data
                // is attached only on traffic and route layers. Empty data on other layers is
                // neither refetched nor attached.
                if (bytes == null || ( isMapLayer() && bytes.length == 0 ))
                {
                    fetchSingleTile(sel, true);
                }
                else if (bytes.length != 0 ||
                    (bytes.length == 0 && (isTrafficLayer() || isRouteLayer())))
                {
                    attachTileData(sel, result);
                }
            }
            else
            {
                TileResult res = sel.get(this);
                if (res != null)
                {
                    bytes = res.getData();
                }
            }

            if (bytes == null || bytes.length == 0)
            {
                continue;
            }

            try
            {
                bitmap = BitmapFactory.decodeByteArray(
                    bytes, 0, bytes.length, getDecodeOptions());
            }
            catch (OutOfMemoryError e)
            {
                tileLoader.setEnabled(false);
                System.gc();
                attachTileData(sel, null);
            }
            if (bitmap != null)
            {
                canvas.drawBitmap(bitmap, sel.getFrameIndex(), sel.getRevision(), null);

                // The bitmap is decoded and released for every draw, never kept between draws.
                bitmap.recycle();

                if (tileListener != null)
                {
                    tileListener.onTileDrawn(sel);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see evridor.sdk.BaseLayer#draw(android.graphics.Canvas, com.evridor.common.data.Rectangle, boolean)
     */
    @Override
    public void draw(Canvas canvas, Rectangle source, boolean partial)
    {
        if (!isVisible())
        {
            return;
        }
        // When the parent control has a MapView, this path draws nothing. paintTiles() is the same
        // without that check.
        if (((TileMapControl) getParent()).hasMapView())
        {
            return;
        }
        if (!isDrawEnabled())
        {
            return;
        }

        drawOverlay(canvas, source);
        drawCachedTiles(canvas, source);
    }

    /**
     * sets the bounding box and turns on bounding box tile fetching.
     * @param box - specify are of interest
     */
    public void setBoundingBox(BoundingBox box)
    {
        boundingBox = box;
    }

    /**
     * @param listener the user parameter callback listener
     */
    public void setUserParameterListener(MapView.UserParameterCallbackListener listener)
    {
        userParameterListener = listener;
    }

    protected void onError(NBException nbe, RequestHandle handle)
    {

    }


    public void setUserParameter(Object param)
    {
        userParameter = param;
    }

    public void onZoomRangeChanged(MapConfig config)
    {
        // Do Nothing
    }

    /**
     * Notified when a tile has been drawn.
     */
    public interface TileListener
    {
        /**
         * when a tile is drawn.
         *
         * @param key
         *            tile key
         */
        void onTileDrawn(TileState key);
    }

    public void setTileListener(TileListener listener)
    {
        tileListener = listener;
    }

    /**
     * Propagates the tile data to the parent layer.
     *
     * @param layer TileLayer that owns the tile data
     * @param tileData the TileResult object that holds the tile image
     */
    protected void propagateTileData(TileLayer2 layer, TileResult tileData)
    {
        // Pass up to the parent layer.
        TileLayer2 parentLayer = (TileLayer2) getParent();
        if (parentLayer != null)
        {
            parentLayer.propagateTileData(layer, tileData);
        }
    }

    /**
     * Refreshes the tiles of this layer, unless the current scale is outside
     * the zoom range.
     *
     * @param enforce true to fetch the tiles
     */
    protected void refreshTiles(boolean enforce)
    {
        // If no zoom range is set, we continue as normal.
    	if (zoomRange != null)
        {
    	    // The scale must lie inclusively between getRotation() (low) and getZoom() (high).
    	    // With a range of 5..15, scale 16 skips the refresh.
    	    int rscale = ((TileMapControl) getParent()).scaleForDevice(getZoomLevel());
            if (rscale < zoomRange.getRotation() || rscale > zoomRange.getZoom())
            {
                return;
            }
        }

        // Pending and loaded lists are cleared before the new batches run, so results from an
        // earlier refresh are dropped.
        Vector<TileState> fetches = getLayerManager().getItemsAt(this);
        pendingRequests.removeAllElements();
        loadedTiles.removeAllElements();

        // Batches the processing for each set of tiles
        for (int i = 0; i < fetches.size(); i += 2)
        {
            // Batches of two tiles. With an odd count, the last batch holds one tile, because
            // processItems stops at the vector size.
            processItems(fetches, i, 2, enforce);
        }
    }

    /**
     * To be implemented by the individual maplayer.
     *
     * @param selection
     */
    @Override
    public boolean handleSelection(Event2 selection)
    {
        return false;
    }

    public boolean isRouteLayer()
    {
        return getLayerName().equals("NBI_ROUTE_LAYER");
    }

    public boolean isMapLayer()
    {
        return getLayerName().equals("NBI_MAP_LAYER");
    }

    public String getServerUrl()
    {
        return ((PropertySet) getMapState()).getFormat();
    }

    public String getApiKey()
    {
        return ((PropertySet) getMapState()).getResolution();
    }

    public boolean isDrawEnabled()
    {
        return ((PropertySet) getMapState()).isDrawEnabled();
    }

    public boolean isCacheEnabled()
    {
        return ((PropertySet) getMapState()).isCacheEnabled();
    }

    /* (non-Javadoc)
     * @see evridor.sdk.BaseLayer#isOverlay()
     */
    @Override
    public boolean isOverlay()
    {
        // True only when the layer is due for a refetch. A zero interval disables this.
        if (refreshInterval == 0)
        {
            return false;
        }

        if (!isVisible())
        {
            return false;
        }

        if (isTrafficLayer() && !isEnabled())
        {
            return false;
        }

        if (!isTrafficLayer())
        {
            // Unlike refreshTiles, a missing zoom range here means "not due" for non-traffic
            // layers.
            if (zoomRange == null)
            {
                return false;
            }

            int rscale = ((TileMapControl) getParent()).scaleForDevice(getZoomLevel());
            if (rscale < zoomRange.getRotation() || rscale > zoomRange.getZoom())
            {
                return false;
            }
        }

        // Due 10 s before the interval ends (milliseconds). With an interval of 60000 and a last
        // refresh at 0, this turns true once the clock passes 50000.
        boolean reFetch = lastRefreshTime + refreshInterval - 10000L < System.currentTimeMillis();

        return reFetch;
    }

    public void paintTiles(Canvas canvas, Rectangle source, boolean partial)
    {
        if (!isVisible())
        {
            return;
        }

        if (!isDrawEnabled())
        {
            return;
        }

        drawOverlay(canvas, source);
        drawCachedTiles(canvas, source);
    }

    public void setServerUrl(String value)
    {
        ((PropertySet) getMapState()).setMapType(value);
    }

    /* (non-Javadoc)
     * @see evridor.sdk.BaseLayer#onStateChanged(boolean)
     */
    @Override
    protected void onStateChanged(boolean enforce)
    {
        try
        {
            if (!isVisible())
            {
                return;
            }
            refreshTiles(enforce);
        }
        catch (NBException e)
        {
            Log2.logException(e);
        }
    }

    /* (non-Javadoc)
     * @see evridor.sdk.BaseLayer#onSetup()
     */
    @Override
    protected void onSetup()
    {
        // Not implemented
    }

    public void setMapLayer(MapLayer layer)
    {
        mapLayer = layer;
    }

    public void setApiKey(String apiKey)
    {
        ((PropertySet) getMapState()).setFormat(apiKey);
    }

    public void setLayerId(String layerId)
    {
        ((PropertySet) getMapState()).setResolution(layerId);
    }

    /* (non-Javadoc)
     * @see evridor.sdk.BaseLayer#canHandleTouch()
     */
    @Override
    public boolean canHandleTouch()
    {
        // mark the time for counting the refresh interval for auto fetching tiles
        lastRefreshTime = System.currentTimeMillis();

        getLayerManager().removeItem(this);
        return true;
    }

    public void setRefreshInterval(int t)
    {
        refreshInterval = t;
    }

    /* (non-Javadoc)
     * @see evridor.sdk.BaseLayer#dispose()
     */
    @Override
    public void dispose()
    {
        // After dispose, both lists are null, so drawing or refreshing this layer would throw.
        if (pendingRequests != null)
        {
            pendingRequests.removeAllElements();
            pendingRequests = null;
        }
        if (loadedTiles != null)
        {
            loadedTiles.removeAllElements();
            loadedTiles = null;
        }

        tileListener = null;
        loadedTiles = null;
        zoomRange = null;
        boundingBox = null;
        userParameterListener = null;
        userParameter = null;
        super.dispose();
    }

    public void setCacheEnabled(boolean value)
    {
        ((PropertySet) getMapState()).setCacheEnabled(value);
    }

    public void setDrawEnabled(boolean value)
    {
        ((PropertySet) getMapState()).setDrawEnabled(value);
    }

    public TileGrid getTileProvider()
    {
        TileLayer2 parentLayer = ((TileLayer2) getParent());
        if (parentLayer != null)
        {
            return parentLayer.getTileProvider();
        }
        return null;
    }

    public DataService getTileLoader()
    {
        TileLayer2 parentLayer = (TileLayer2) getParent();
        if (parentLayer != null)
        {
            return parentLayer.getTileLoader();
        }
        return null;
    }
}
