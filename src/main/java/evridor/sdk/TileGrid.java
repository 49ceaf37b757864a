/*
 * Keeps the visible map tiles in a Vector in column-major grid order, plus a Hashtable from tile
 * key to every tile sharing that key. rebuild reuses TileState objects when the tile count is
 * unchanged. It lays tiles out column by column, wraps their coordinates into the layer's span and
 * records each tile's squared distance from the view centre. It then turns those distances into
 * priorities and renumbers source indexes. clear nulls both collections, so initialize must run
 * again before rebuild, size or getTile.
 */
package evridor.sdk;

import com.evridor.common.data.Rectangle;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Maintains the current grid of tiles, indexed by tile key.
 */
public class TileGrid
{
    /**
     * Squared Euclidean distance, with no square root. For example, (0, 0) to (3, 4) gives 25.
     */
    private int distanceSquared(int x1, int y1, int x2, int y2)
    {
        int dx = x1 - x2;
        int dy = y1 - y2;
        return (dx * dx) + (dy * dy);
    }

    // Turns the distances stored as sequences into priorities; nearer tiles get larger values.
    private void updatePriorities(int priority)
    {
        // The priority argument is the largest distance. It is split into tile-count buckets, at
        // least 1 wide. For example, 4 tiles with a maximum of 800 give a bucket of 200.
        // maxPriority goes from 0 to 5, so a distance of 0 becomes 5 and 800 becomes 1.
        // maxPriority keeps growing across rebuilds, so later priorities sit above earlier ones.
        int recentEnd = tiles.size();
        if (recentEnd == 0)
        {
            return;
        }
        priority = Math.max(1, priority / recentEnd);
        maxPriority +=recentEnd + 1;
        for (int i = 0; i < tiles.size(); i++)
        {
            TileState tile = (TileState) tiles.elementAt(i);
            tile.setSequence(maxPriority - tile.getSequence() / priority);
        }
    }
    
    /**
     * Sets each tile's source index to its current Vector position, which must follow any
     * reordering of tiles.
     */
    private void reindexTiles()
    {
       for(int i = 0; i < tiles.size(); i++)
       {
            TileState tile = (TileState)tiles.elementAt(i);
            tile.setSourceIndex(i);
            TileLogger.logTileState("updateTileList", tile);
        }
    }

    /**
     * Returns the tiles stored under the given key.
     * Each key may have more than one tile associated with it.
     */
    public List<TileState> getTilesByKey(final String tileKey)
    {
        // Returns null for an unknown key. Otherwise it returns the stored list itself.
        return (List<TileState>)tilesByKey.get(tileKey);
    }
    
    /**
     * Running offset used by updatePriorities. Only initialize resets it.
     */
    private int maxPriority;
    private Hashtable<String, List<TileState>> tilesByKey;
    private Vector<TileState> tiles;
    private int zoomLevel = 0;
    /**
     * Always 2 to the power of zoomLevel. For example, zoom 3 gives a scale of 8.
     */
    private int scale = 1;

    public TileGrid()
    {
        initialize();
    }

    /**
     * Returns the tiles that report themselves available for the given layer.
     */
    public Vector<TileState> findTilesInView(TileLayer2 layer)
    {
        Vector<TileState> viewItems = new Vector<TileState>();
        Iterator<List<TileState>> iter = tilesByKey.values().iterator();
        TileState currTile = null;
        while (iter.hasNext())
        {
            List<TileState> tiles = (List<TileState>) iter.next();
            if(tiles!=null && tiles.size()>0)
            {
                Iterator<TileState> iter1 = tiles.iterator();
                while (iter1.hasNext())
                {
                    currTile = (TileState)iter1.next();
                    if (currTile!=null && currTile.isAvailable(layer))
                    {
                        viewItems.addElement(currTile);
                    }
                }
            }
        }
        return viewItems;
    }

    public void clear()
    {
        // Any call that touches tiles, such as size or rebuild, throws NullPointerException until
        // initialize runs again.
        tilesByKey = null;
        tiles = null;
    }

    public void setZoomLevel(int zoomLevel)
    {
        this.zoomLevel = zoomLevel;
        scale = 1 << zoomLevel;
    }

    /**
     * Updates the tile grid with new tiles for the
     * given control and set of view bounds.
     */
    public void rebuild(TileMapControl mapControl, Rectangle viewBounds, int startTileX, int startTileY, int centerX, int centerY)
    {
        // For example, grid zoom 1 gives a scale of 2. With density 128, tileSpan is 256 px. A
        // 1024x768 view then expects 4x3 = 12 tiles, and integer division drops partial tiles.
        // newSpan is the number of distinct tiles per axis at layerIndex and is used for wrapping.
        int layerIndex = mapControl.getZoomLevel() - zoomLevel;
        int tileSpan = scale * mapControl.getScreenDensity();
        int expectedCount = (viewBounds.getWidth() / tileSpan) * (viewBounds.getHeight() / tileSpan);
        int endTileX = startTileX + (viewBounds.getWidth() / tileSpan);
        int endTileY = startTileY + (viewBounds.getHeight() / tileSpan);
        int newSpan = 1 << layerIndex;

        // The key index is rebuilt from scratch on every call.
        tilesByKey.clear();
        TileState currTile;
        // A changed tile count discards all old tiles. An equal count resets them and reuses them
        // at the same indexes.
        if(tiles.size()!=expectedCount)
            tiles.removeAllElements();
        else
        {
            for (int currentIndex = 0; currentIndex < tiles.size(); currentIndex++)
            {
                currTile = (TileState)tiles.elementAt(currentIndex);
                currTile.reset();
            }
        }
        int maxSequence = 0;
        int index = 0;
        List<TileState> list;
        // Column-major order, so a tile's index is (column offset) * rows + (row offset).
        for (int currentColumn = startTileX; currentColumn < endTileX; currentColumn++)
        {
            for (int currentRow = startTileY; currentRow < endTileY; currentRow++)
            {
                if(tiles.size() > index)
                    currTile = (TileState)tiles.elementAt(index);
                else
                {
                    currTile = new TileState(mapControl);
                    tiles.addElement(currTile);
                }
                currTile.setLayerIndex(layerIndex);
                currTile.setTileSize(tileSpan);
                // Java % keeps the dividend's sign, so negative columns are shifted up. With
                // newSpan 4, column -1 gives -1 and then 3.
                int validTileX = currentColumn % newSpan;
                if(validTileX < 0)
                    validTileX += newSpan;
                currTile.setTileX(validTileX);
                // frameIndex and revision receive the tile's x and y pixel offsets from the grid
                // origin.
                currTile.setFrameIndex((currentColumn - startTileX) * tileSpan);
                int validTileY = currentRow % newSpan;
                if(validTileY < 0)
                    validTileY += newSpan;
                currTile.setTileY(validTileY);
                currTile.setRevision((currentRow - startTileY) * tileSpan);
                // Distance is measured to the tile centre. With tileSpan 256, a tile at offset (0,
                // 0) and centre (512, 384) gives 384² + 256² = 212992.
                int sequence = distanceSquared(centerX, centerY, currTile.getFrameIndex() + (tileSpan / 2), currTile.getRevision() + (tileSpan / 2));
                currTile.setSequence(sequence);
                maxSequence = Math.max(currTile.getSequence(), maxSequence);
                index++;
                // Wrapping can give several tiles the same key, so each key holds a list.
                list = (List<TileState>)tilesByKey.get(currTile.getKey());
                if(list==null)
                    list = new ArrayList<TileState>();
                list.add(currTile);
                tilesByKey.put(currTile.getKey(), list);
            }
        }
        TileLogger.logText("updateTileList", "");
        // Priorities need the final maximum and so run after the loop. Reindexing runs last so
        // source indexes match final positions.
        updatePriorities(maxSequence);
        reindexTiles();
    }

    /**
     * Returns the tile in the given index.
     */
    public TileState getTile(int index)
    {
        // An out-of-range index throws ArrayIndexOutOfBoundsException from Vector.elementAt.
        return (TileState)tiles.elementAt(index);
    }

    public void initialize()
    {
        tiles = new Vector<TileState>();
        tilesByKey = new Hashtable<String, List<TileState>>();
        maxPriority = 0;
    }

    public int size()
    {
        return tiles.size();
    }

    /**
     * Marks every tile as changed without moving or re-keying any of them.
     */
    public void invalidate()
    {
       for( int i = 0; i < tiles.size(); ++i )
       {
           TileState tile = (TileState) tiles.elementAt( i );
           tile.setChanged( true );
       }
    }
    
    public Vector<TileState> getTiles()
    {
        // Returns the live Vector, which the next rebuild may empty or refill.
        return tiles;
    }
}
