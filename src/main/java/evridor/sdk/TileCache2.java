/*
 * Caches map tiles under an x$y$zoom key, with a size limit read from the configuration's getZoom.
 * It also keeps tables of pending and blocked keys and uses bit 1 of each tile's flags to shield
 * it from eviction. createRequest looks up a tile, stamps its time and merges flags, and on a miss
 * can queue the coordinates as pending. addTile evicts tiles until there is room, then stores the
 * new tile with bit 1 set and removes its key from the pending and blocked tables. release empties
 * and nulls everything.
 */
package evridor.sdk;

import tellanex.SegmentLogger;
import com.jalnetec.nb.data.MapTile;

import java.util.Enumeration;
import java.util.Hashtable;

public class TileCache2
implements QueryHandler {
    private NavSettings2 cacheConfig;
    private Hashtable tiles;
    /**
     * Both tables are keyed by tile key. pendingEntries holds the Vector3D coordinates queued on
     * misses. blockedKeys keeps a key from being queued and counts against freeSlots.
     */
    public Hashtable pendingEntries;
    public Hashtable blockedKeys;        
    /**
     * Grows by one per eviction and is never reset in this class.
     */
    public int evictionCount;
    /**
     * Number of tiles whose bit 1 was newly set by createRequest; updateFlags can reset it to 0.
     */
    private int usedTileCount;

    TileCache2(NavSettings2 scache) {
        pendingEntries = new Hashtable();
        blockedKeys = new Hashtable();
        tiles = new Hashtable();
        cacheConfig = scache;
    }

	/**
	 * Joins the coordinates with $, e.g. x 3, y 7, zoom 12 gives 3$7$12. The separator keeps 1,23
	 * and 12,3 distinct.
	 */
	private String tileKey(int x, int y, int zoom) {
        return new StringBuffer().append(x).append("$").append(y).append("$").append(zoom).toString();
	}

    /**
     * Only removes the tile from the table; the MapTile object itself is not cleared.
     */
    private final void evictEntry(MapTile maptile, Object obj) {
        tiles.remove(obj);
        ++evictionCount;

        if (FeatureFlags.flagFour) {
            SegmentLogger.logDiscardedTile(
                maptile.tileX, maptile.tileY, maptile.tileZ);
        }
    }

    private final void addPending(String key, int tileX, int tileY, int zoom, boolean gamma) {
        // Returns without queuing when the key is already pending, or when it is blocked and gamma
        // is false.
        if (pendingEntries.get(key) != null || !(gamma || blockedKeys.get(key) == null)) {
             return;
   		} else {
   			// A positive getUnitType caps how many entries can be pending; zero or a negative
   			// value means no cap.
   			if (cacheConfig.getUnitType() > 0 && 
   					pendingEntries.size() >= cacheConfig.getUnitType()) {
   				return;
   			}
        }

        Vector3D vector3D = new Vector3D(tileX, tileY, zoom);
        pendingEntries.put(key, vector3D);
    }

    private Object findEvictionCandidate() {
        // The running minimum starts at the current time, so a tile stamped now or later is never
        // chosen.
        long l = System.currentTimeMillis();;
        Object nonUsedTileKey = null;
        Object earliestUsedTileKey = null;

        Enumeration keysEnum = tiles.keys();
        while (keysEnum.hasMoreElements()) {
            Object key = keysEnum.nextElement();
            MapTile maptile = (MapTile)tiles.get(key);
        	// A tile replaces the candidate only when it is strictly older than every tile seen
        	// before it in enumeration order. Bit 1 decides whether its key goes into the
        	// unflagged slot or the flagged slot.
        	if (maptile.time < l) {
        		l = maptile.time;
        		if ((maptile.flags & 1) == 0) {
        			nonUsedTileKey = key;
        		} else {
        	        earliestUsedTileKey = key;
        		}
        	}
        }

        // An unflagged candidate wins over a flagged one; with an empty table both are null.
        if (nonUsedTileKey != null) {
            return nonUsedTileKey;
        } else {
            return earliestUsedTileKey;
        }
    }

    private final boolean evictOne() {
        Object obj = findEvictionCandidate();
        if (obj != null) {
            MapTile maptile = (MapTile)tiles.get(obj);
            // A flagged candidate is refused, so addTile gives up and does not store the new tile.
            if ((maptile.flags & 1) != 0) {
                return false;
            }

            evictEntry(maptile, obj);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final MapTile createRequest(int x, int y, int zoom, boolean gamma, int flags) {
        String key = tileKey(x, y, zoom);
        MapTile maptile = (MapTile)tiles.get(key);
        if (maptile == null) {
        	if (gamma) {
        		// Passes false, so a miss on a blocked key is never queued from here.
        		addPending(key, x, y, zoom, false);
        	}
        	return null;
        }
        maptile.time = System.currentTimeMillis();
        // usedTileCount rises only when a request newly sets bit 1 on a tile, so repeated flagged
        // requests count that tile once.
        if ((maptile.flags & 1) == 0 &&
                (flags & 1) != 0) {
            ++usedTileCount;
        }
        // Flags only accumulate here; clearing bits requires updateFlags.
        maptile.flags |= flags;
        return maptile;
    }

    @Override
    public NavSettings2 getConfig() {
        return cacheConfig;
    }

    /**
     * For every tile, clears the bits in flagMask and then ORs in newFlags. For example, mask 1
     * with flags 0 clears bit 1 everywhere, making those tiles evictable.
     */
    public void updateFlags(int newFlags, int flagMask) {
        Enumeration en = tiles.keys();
        while (en.hasMoreElements()) {
            MapTile mt = (MapTile)tiles.get(en.nextElement());
            mt.flags &= (~flagMask);
            mt.flags |= newFlags;
        }

        // The counter goes to 0 only when bit 1 is cleared on all tiles; any other combination
        // leaves it unchanged.
        if ((flagMask & 1) != 0 && (newFlags & 1) == 0) {
            usedTileCount = 0;
        }
    }

    public void addTile(MapTile maptile) {
    	final int MAX_TILES = cacheConfig.getZoom() - 1;
        //accomodate one more tile in total cache
        while (tiles.size() > MAX_TILES) {
            // Evicts while size is above the limit minus 1, so one more tile fits afterwards. For
            // example, a limit of 100 evicts down to 99 tiles.
            if (!evictOne()) {
            	if (FeatureFlags.flagOne) {
	                Log2.log("Ignoring the new tile addition since no free slots are available in cache. " +
	                    "Tile=" + maptile.toString(),
	                    4096L, (byte) 4);
            	}
                return;
            }
        }
        
        String key = tileKey(maptile.tileX, maptile.tileY, maptile.tileZ);
        
        maptile.time = System.currentTimeMillis();
        // Overwrites any flags the tile already had with exactly 1, without adding to
        // usedTileCount.
        maptile.flags  = 1;
        tiles.put(key, maptile);
        // On arrival, the key's blocked and pending marks are removed, which frees those slots in
        // freeSlots.
        blockedKeys.remove(key);
        pendingEntries.remove(key);
        
        if (FeatureFlags.flagFour) {
            SegmentLogger.logRecieveTile(
                maptile.tileX, maptile.tileY, maptile.tileZ);
        }
    }

    @Override
    public Hashtable getParams() {
        return tiles;
    }

    public int freeSlots() {
    	// Can go negative, e.g. a limit of 10 with 8 used and 3 pending gives -1.
    	return cacheConfig.getZoom() - usedTileCount
    		- pendingEntries.size() - blockedKeys.size();
    }

    public boolean hasPending() {
        return pendingEntries.size() > 0;
    }

    public int pendingCount() {
        return pendingEntries.size();
    }

	/**
	 * Clears each tile before the tables are dropped. After this, lookups, adds, flag updates and
	 * counts throw NullPointerException, and getConfig returns null; release can safely run again.
	 */
	public void release() {
		
		if (blockedKeys != null) {
			blockedKeys.clear();
			blockedKeys = null;
		}

		if (pendingEntries != null) {
			pendingEntries.clear();
			pendingEntries = null;
		}

		if (tiles != null) {
			Enumeration tileEnum = tiles.elements();
			while (tileEnum.hasMoreElements()) {
				((MapTile)(tileEnum.nextElement())).clear();
			}
			tiles.clear();
			tiles = null;
		}
		
		cacheConfig = null;
	}
}
