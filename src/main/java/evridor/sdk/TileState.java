/*
 * Describes one map tile: its grid position, tile size, layer, source, frame, revision and
 * sequence numbers, its dirty and changed flags, and a table of TileResult values keyed by layer
 * name. Grid position, layer index and tile size form a string key that is cached and cleared
 * whenever one of those four setters runs. The availability checks look for layers that have no
 * result yet, and consult the owning TileMapControl for traffic and active-layer state. reset puts
 * the tile back into an unset state so it can be reused.
 */
package evridor.sdk;

import com.evridor.common.data.Rectangle;

import java.util.Hashtable;

public class TileState {
	public static final int STATE_UNSET = -1;
	public static final int STATE_EMPTY = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_LOADED = 2;
	public static final int STATE_ERROR = 3;

	/**
	 * Placed by buildKey between the four key fields.
	 */
	private static final String KEY_SEPARATOR = "$";

	private int tileX;
	private int tileY;
	private int sourceIndex;
	private int layerIndex;
	private int tileSize;
	private int frameIndex;
	private int revision;
	private int sequence;
	private boolean dirty;	
	private boolean changed;	
	private TileMapControl owner;
	private Hashtable<String, TileResult> entries;
	/**
	 * Built lazily by getKey; null whenever x, y, layer index or size has changed since the last
	 * build.
	 */
	private String cachedKey;
	
	public TileState(TileMapControl tmc) {
		cachedKey = null;		
		changed = false;
		
		// reset runs before owner is assigned, which works because reset never reads owner.
		reset();
		owner = tmc;
	}

	/**
	 * Joins the values with '$': x 3, y 5, layer 0 and size 256 give "3$5$0$256".
	 */
	public static String buildKey(int x, int y, int li, int ts) {
		StringBuffer buf = new StringBuffer(); 
		buf.append(x);
		buf.append(KEY_SEPARATOR);
		buf.append(y);
		buf.append(KEY_SEPARATOR);
		buf.append(li);
		buf.append(KEY_SEPARATOR);
		buf.append(ts);
		return buf.toString();
	}
	
	public void remove(TileLayer2 layer) {
    	entries.remove(layer.getLayerName());
    }

	public void setTileSize(int tileSize) {
		this.tileSize = tileSize;
		cachedKey = null;		
	}

	public int getTileSize() {
		return tileSize;
	}

	/**
     * Clean every thing in this tile, set dirty and change state to false,
     * set the position, size, index, frame and revision values to -1
     */	
	public void reset() {
		layerIndex = -1;
		sourceIndex = - 1;
		tileSize = -1;
		tileX = -1;
		tileY = -1;
		frameIndex = -1;
		revision = -1;		
		dirty = false;
		
		// changed is cleared and a new empty table replaces the old one; sequence and owner keep
		// their values.
		changed = false;
		entries = new Hashtable<String, TileResult>();
		cachedKey = null;		
	}
	
    /**
	 * Clean all the Results of this tile.
	 */
	public void clearEntries() {
		// Replaces the table without touching changed, so isChanged still reports a change if the
		// flag was set.
		entries = new Hashtable<String, TileResult>();
	}	
    
    /**
     * Copies only the results table and the changed flag; position, size and indexes stay as they
     * are. Hashtable.clone is shallow, so both tiles share the same TileResult objects.
     */
    public void copyFrom(TileState t) {
		entries = (Hashtable) t.entries.clone();
		changed = t.changed;
    }
    
    /**
     * True when the layer has no result yet; for a traffic layer it also requires traffic to be
     * enabled on the owner.
     */
    public boolean isAvailable(TileLayer2 layer) {
    	boolean result = entries.get(layer.getLayerName()) == null;
    	if (layer.isTrafficLayer()) {
    		if (result) {
    			result = owner.isTrafficEnabled();
    		}
    	}
    	return result;
    }
    
    public boolean hasEntries() {
		return entries.size() > 0;
	}
    
    /**
     * flag true checks only POI tile layers, and false checks only the other tile layers. Among
     * those, layers that are enabled but are not the owner's active layer are skipped, as are
     * layers that are not visible. The first remaining layer with no result gives true.
     */
    public boolean hasAvailable(boolean flag) {
    	for (Object entry : owner.getLayerRegistry().getAscending()) {
    		BaseLayer layer = (BaseLayer) entry;
			if (!(layer instanceof TileLayer2)) {
				continue;				
			}
			
			if (!flag && (layer instanceof PoiTileLayer)) {
				continue;	
			}

			if (flag && !(layer instanceof PoiTileLayer)) {
				continue;
			}				
			
			if (layer.isEnabled() &&
				owner.getActiveLayer() != layer) {
	            continue;				
			}			
            
			if (!layer.isVisible()) {
				continue;
			}
			
			if (entries.get(layer.getLayerName()) == null) {
				return true;					
			}
		}
    	
    	return false;
    }
    
    public boolean isChanged() {
		// A tile counts as changed while the flag is set or while it holds any result.
		return changed || hasEntries();
	}
    
    public boolean hasRouteLayer() {		
		TileResult result = (TileResult)
			entries.get("NBI_ROUTE_LAYER"); 
		
		return result != null;
	}
    
	public void setChanged(boolean value) {
		changed = value;
	}
    
    public void setLayerIndex(int index) {
		layerIndex = index;		
		cachedKey = null;
	}
    
    public int getLayerIndex() {
		return layerIndex;
	}
    
    public int getTileX() {
		return tileX;
	}
	
	public void setTileX(int tx) {
		tileX = tx;
		cachedKey = null;		
	}
	
	public int getTileY() {
		return tileY;
	}
	
	public void setTileY(int ty) {
		tileY = ty;
		cachedKey = null;		
	}
	
	public void setDirty(boolean value) {
		dirty = value;
	}
	
	public boolean isDirty() {
		return dirty;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int value) {
		this.sequence = value;
	}
	
	/**
	 * Source, frame and revision are not part of the key, so their setters leave cachedKey alone.
	 */
	public void setSourceIndex(int index) {
		sourceIndex = index;
	}

	public int getSourceIndex() {
		return sourceIndex;
	}
	
	public void setFrameIndex(int value) {
    	frameIndex = value;
    }
	
	public int getFrameIndex() {
		return frameIndex;
	}
	
	public void setRevision(int value) {	
		revision = value;
	}
	
	public int getRevision() {
		return revision;
	}
	
	
	/**
	 * Gives the colon-separated source, x, y and layer index, e.g. "0:3:5:2".
	 */
	public String describe() {
		StringBuffer buf = new StringBuffer();
    	buf.append(sourceIndex);
    	buf.append(":");
    	buf.append(tileX);
    	buf.append(":");
    	buf.append(tileY);
    	buf.append(":");
    	buf.append(layerIndex);
    	return buf.toString();
	}
	
	/**
	 * Tests the tile's pixel square, which starts at x*size, y*size and has side size; x 2, y 3
	 * and size 256 give the square at 512, 768 with side 256.
	 */
	public boolean intersects(Rectangle extent) {
        return 
        	extent.intersects(
        		tileX * tileSize, tileY * tileSize, tileSize, tileSize) || extent.contains(tileX * tileSize, tileY * tileSize, tileSize, tileSize);  
	}
	
	public String getKey() {
    	if (cachedKey == null) {
    		cachedKey = buildKey(tileX, tileY, layerIndex, tileSize);
    	} 
    	return cachedKey;
    }
	
	public TileResult get(TileLayer2 layer) { 
		return (TileResult)entries.get(layer.getLayerName());
    }
	
	/**
	 * Storing a result clears the changed flag, yet isChanged still returns true because the table
	 * is now non-empty.
	 */
	public void put(TileLayer2 layer, TileResult result) {
		entries.put(layer.getLayerName(), result);
		changed = false;
	}
}
