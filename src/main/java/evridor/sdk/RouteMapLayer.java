/*
 * Supplies the tiles of a route overlay for an origin route and a destination route. setRoutes
 * clears earlier state, stores each route's bounding box and label, and converts the boxes to
 * pixel rectangles through updateBounds. refreshTiles walks every tile the layer manager lists for
 * this layer, and updateItem decides per tile whether to post an empty result or fetch. The pixel
 * rectangles are rebuilt only when the zoom level differs from lastZoom.
 */
package evridor.sdk;

import android.graphics.Canvas;

import com.evridor.common.LTKContext;
import com.evridor.common.data.BoundingBox;
import com.evridor.common.data.ManeuverList;
import com.evridor.common.data.Rectangle;
import com.evridor.common.internal.NBIContextImpl;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Route overlay tiles. Tiles outside dirtyRect and destinationDirtyRect get an empty result right away instead of a fetch.
 * Tiles inside it are fetched only when a refresh is forced.
 */
public class RouteMapLayer extends TileLayer2
{
    /**
     * Route label used when setRoutes gets an origin without a prefix; the destination has its own
     * default below.
     */
    private static final String ORIGIN_LAYER_ID = "80008019";
    private static final String DESTINATION_LAYER_ID = "0000FF19";
    private static final String LAYER_NAME = "RouteLayer";
    /**
     * Appended to a given prefix to form the label, so prefix "AB" gives "AB19".
     */
    private static final String LAYER_SUFFIX = "19";

    /**
     * Route label put on every tile by createTileInfo; when both routes are given the
     * destination's label wins because setRoutes assigns it second.
     */
    private String layerId;

    byte[] originData;
    BoundingBox originBox;

    byte[] destinationData;
    BoundingBox destinationBox;
    
    /**
     * Pixel rectangle of the origin route box at lastZoom; holds a freshly constructed Rectangle
     * when there is no origin box.
     */
    private final Rectangle dirtyRect = new Rectangle();
    private final Rectangle destinationDirtyRect = new Rectangle();
    
    int lastZoom = 0;

    protected RouteMapLayer(LTKContext ltkContext, String name, TileLayer2 parent, PropertySet props) {
        super(ltkContext, name, parent, props);
    }
    
    
    /**
     * Settles the tile without any fetch by storing a result with a zero-length byte array under
     * this layer.
     */
    private void sendRequest(TileState tile, MapTile ti) {
        tile.put(this, new TileResult(ti, new byte[0]));

    }

    private void updateItem(TileState tile, boolean force) {

        DataService service = getTileLoader();
        ItemList2 l = new ItemList2();

        updateBounds();

        MapTile ti = createTileInfo(tile);

        if ( !isInView(tile)) {
            sendRequest(tile, ti);
            return;
        }

        // The locale comes from the context's internal object, which must be an NBIContextImpl or
        // the cast throws ClassCastException.
        String locale = ((NBIContextImpl) getLtkContext().getInternalObject()).getLocale();

        ti.setLanguage(locale);

        // Without force an in-view tile gets no result from this call; with force the one-item
        // list is fetched and its results are appended to loadedTiles.
        if (force) {
            l.addItem(ti);
            loadedTiles.addAll(service.fetchResults(l));
        }
    }
    
    private boolean isInView(TileState tile)
    {
        // The tile covers pixels from tileX*size and tileY*size, size wide and high; for example
        // tile (3,2) of size 256 starts at (768,512). It is in view when it meets either route
        // rectangle.
        return dirtyRect.intersects(
            tile.getTileX() * tile.getTileSize(), 
            tile.getTileY() * tile.getTileSize(), 
            tile.getTileSize(), tile.getTileSize())
            || destinationDirtyRect.intersects(
            tile.getTileX() * tile.getTileSize(), 
            tile.getTileY() * tile.getTileSize(), 
            tile.getTileSize(), tile.getTileSize());
    }

    private void updateBounds() {
 
        double lat1;
        double lat2;
        double lon1;
        double lon2;

        // Same zoom means the stored rectangles still hold, so nothing is recomputed.
        if ( lastZoom == getZoomLevel() )
        {
            return;
        }

        MapTransform mapTransform = getHighlighter();
        
        // Returning before lastZoom is updated means the next call tries again once a transform
        // exists.
        if ( mapTransform == null ) return;
        
        lastZoom = getZoomLevel();
        dirtyRect.set(0,0,0,0);

        Rectangle originRect = new Rectangle();
        Rectangle destinationRect = new Rectangle();

        int[] xy1 = new int[2];
        int[] xy2 = new int[2];
        int x = 0,y = 0;
        int width, height;


        if ( originBox != null )
        {
            // Orders the two corners so lat1 <= lat2 and lon1 <= lon2, whichever corner the box
            // lists first.
            if ( originBox.getPoint1().getLatitude() < originBox.getPoint2().getLatitude() )
            {
                lat1 = originBox.getPoint1().getLatitude();
                lat2 = originBox.getPoint2().getLatitude();                
            }
            else
            {
                lat1 = originBox.getPoint2().getLatitude();
                lat2 = originBox.getPoint1().getLatitude();
            }
            
            if ( originBox.getPoint1().getLongitude() < originBox.getPoint2().getLongitude() )
            {
                lon1 = originBox.getPoint1().getLongitude();
                lon2 = originBox.getPoint2().getLongitude();                
            }
            else
            {
                lon1 = originBox.getPoint2().getLongitude();
                lon2 = originBox.getPoint1().getLongitude();
            }
            
            mapTransform.latLonToPixel(lat2,lon2,xy2);
            mapTransform.latLonToPixel(lat1,lon1,xy1);

            // Pixel order can differ from coordinate order, so the smaller pixel becomes the edge
            // and the span counts both ends: x values 100 and 140 give x=100, width 41.
            if ( xy2[0] < xy1[0] )
            {
                width = xy1[0] - xy2[0] + 1;
                x = xy2[0];
            }
            else
            {
                width = xy2[0] - xy1[0] + 1;
                x = xy1[0];
            }

            if ( xy2[1] < xy1[1] )
            {
                height = xy1[1] - xy2[1] + 1;
                y = xy2[1];
            }
            else
            {
                height = xy2[1] - xy1[1] + 1;
                y = xy1[1];
            }
            
            originRect.setLeft(x);
            originRect.setTop(y);
            originRect.setWidth(width);
            originRect.setHeight(height);
        }
        
        if ( destinationBox != null )
        {
            // Same corner ordering and pixel conversion as for the origin box.
            if ( destinationBox.getPoint1().getLatitude() < destinationBox.getPoint2().getLatitude() )
            {
                lat1 = destinationBox.getPoint1().getLatitude();
                lat2 = destinationBox.getPoint2().getLatitude();                
            }
            else
            {
                lat1 = destinationBox.getPoint2().getLatitude();
                lat2 = destinationBox.getPoint1().getLatitude();
            }
            
            if ( destinationBox.getPoint1().getLongitude() < destinationBox.getPoint2().getLongitude() )
            {
                lon1 = destinationBox.getPoint1().getLongitude();
                lon2 = destinationBox.getPoint2().getLongitude();                
            }
            else
            {
                lon1 = destinationBox.getPoint2().getLongitude();
                lon2 = destinationBox.getPoint1().getLongitude();
            }
            
            mapTransform.latLonToPixel(lat2,lon2,xy2);
            mapTransform.latLonToPixel(lat1,lon1,xy1);

            if ( xy2[0] < xy1[0] )
            {
                width = xy1[0] - xy2[0] + 1;
                x = xy2[0];
            }
            else
            {
                width = xy2[0] - xy1[0] + 1;
                x = xy1[0];
            }

            if ( xy2[1] < xy1[1] )
            {
                height = xy1[1] - xy2[1] + 1;
                y = xy2[1];
            }
            else
            {
                height = xy2[1] - xy1[1] + 1;
                y = xy1[1];
            }
            
            destinationRect.setLeft(x);
            destinationRect.setTop(y);
            destinationRect.setWidth(width);
            destinationRect.setHeight(height);
        }
        
        dirtyRect.set(originRect);
        destinationDirtyRect.set(destinationRect);
    }

    @Override
    protected MapTile createTileInfo(TileState tile) {
        // Each tile carries originData and the current layerId label along with the tile's
        // position, size and sequence and the layer's map settings.
        MapTile result = new MapTile(tile.getTileX(), tile.getTileY(), tile.getLayerIndex(),
                                     getMapType(), tile.getSequence(), tile.getTileSize(), getApiKey(), getServerUrl(), originData, false);
        result.setRouteLabel(layerId);
        return result;
    }


    /**
     * Clears both routes, the label and the tile lists, and sets lastZoom to 0 so the next
     * updateBounds recomputes unless the zoom level is also 0.
     */
    public void reset()
    {
        originData = null;
        originBox = null;

        destinationData = null;
        destinationBox = null;
        
        layerId = "";
        
        pendingRequests.removeAllElements();
        loadedTiles.removeAllElements();
        
        dirtyRect.set(0, 0, 0, 0);
        destinationDirtyRect.set(0, 0, 0, 0);
        
        lastZoom = 0;
    }

    @Override
    public void draw(Canvas c, Rectangle invalidRect, boolean visited)
    {
        if ( !isVisible() ) return;

        super.draw(c,invalidRect,visited);
    }

    /**
     * Either route may be null, in which case its box stays null and its rectangle is left unset.
     */
    public void setRoutes(ManeuverList origin, ManeuverList destination,
            String originPrefix, String destinationPrefix)
    {
        reset();
        
        if ( origin != null )
        {
            originBox = origin.routeBoundingBox();
            layerId = (originPrefix == null)?(ORIGIN_LAYER_ID):(originPrefix + LAYER_SUFFIX);
        }
        
        if ( destination != null )
        {
            destinationBox = destination.routeBoundingBox();
            layerId = (destinationPrefix == null)?(DESTINATION_LAYER_ID):(destinationPrefix + LAYER_SUFFIX);
        }
            
        updateBounds();
    }

    @Override
    protected void refreshTiles(boolean force) {
        // Both tile lists are emptied before the pass, so loadedTiles afterwards holds only the
        // results fetched in this pass.
        Vector tiles = getLayerManager().getItemsAt(this);
        pendingRequests.removeAllElements();
        loadedTiles.removeAllElements();

        Enumeration i = tiles.elements();

        while (i.hasMoreElements())
        {
            updateItem((TileState) i.nextElement(), force);
        }
    }
}
