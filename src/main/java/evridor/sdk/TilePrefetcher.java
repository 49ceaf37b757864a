/*
 * Chooses the next tile to prefetch from up to three tasks, ranked by prefetch type 1, 2 and 3.
 * getNextTileToDownload asks each task in that order and moves on only when a task has run out.
 * Each task keeps its own cursor across levels and calls, and checks coverage through the shared
 * exist checker. setSources must supply the levels and checker before tiles are requested, since
 * reset clears both.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;

public class TilePrefetcher
{
    private TileManager[] tileLevels;
    private DataCallback2 tileExistChecker;
    private PrefetchTask primaryTask;
    private PrefetchTask tertiaryTask;
    private PrefetchTask secondaryTask;
    
    /**
     * Tasks are kept but rewound to the first tile of level 0, so they replay from the start once
     * sources are set again.
     */
    public void reset() {
        tileLevels = null;
        tileExistChecker = null;
        if (primaryTask != null)
            primaryTask.resetCursor();
        if (secondaryTask != null)
            secondaryTask.resetCursor();
        if (tertiaryTask != null)
            tertiaryTask.resetCursor();   
    }
    
    public void setSources(TileManager[] tileManagers, DataCallback2 existChecker) {
        tileLevels = tileManagers;
        tileExistChecker = existChecker;
    }
    
    /**
     * Type 1 replaces the primary task, type 2 replaces the secondary and drops the primary, and
     * type 3 replaces the tertiary; any other type builds a task that is discarded.
     */
    public void addTask(TileKey[] tileIndexSet, TileKey[] recordSet, byte prefetchType) {
		if (DebugLog.enabled)
			DebugLog.logTimingInfo("AddDownloadTask:" + prefetchType);
        PrefetchTask task = new PrefetchTask(tileIndexSet, recordSet, prefetchType);
        if (prefetchType == 1)
            primaryTask = task;
        else if (prefetchType == 2) {
        	primaryTask = null;
            secondaryTask = task;
        } else if (prefetchType == 3)
        	tertiaryTask = task;
    }
    
    public TileRequest getNextTileToDownload()
        throws NBException
    {
        // Only logged; it stays -1 when no task exists.
        byte prefetchType = -1;
        TileRequest tileIndex = null;
        if (primaryTask != null) {
            prefetchType = primaryTask.prefetchType;
            tileIndex = primaryTask.nextTile();
        }   
        if (secondaryTask != null && tileIndex == null) {
            prefetchType = secondaryTask.prefetchType;
            tileIndex = secondaryTask.nextTile();
        }  
        if (tertiaryTask != null && tileIndex == null) {
            prefetchType = tertiaryTask.prefetchType;
            tileIndex = tertiaryTask.nextTile();
        }        
        if (DebugLog.enabled && tileIndex != null)
			DebugLog.logTimingInfo("GetNextNeedDownloadTile:" + tileIndex + "  PrefetchType:" + prefetchType);
        return tileIndex;
    }
    
    private class PrefetchTask
    {
        byte prefetchType;
        /**
         * The cursor pair: the level being walked and the next position in the current array.
         */
        private byte levelIndex = 0;
        private int tileIndex = 0;
        TileKey[] orderedTiles;
        TileKey[] tiles;
     
        public PrefetchTask(TileKey[] tiles, TileKey[] orderedTiles, byte prefetchType) {
            this.orderedTiles = orderedTiles;
            this.tiles = tiles;
            this.prefetchType = prefetchType;
        }
        
        /**
         * Row, column and level come from the key; lamIndex, source and priority come from the
         * manager at the current level.
         */
        private TileRequest toTileRequest(TileKey tileKey) {
            return 
                new TileRequest(tileKey.row, 
                        tileKey.column, 
                        tileKey.level, 
                        tileLevels[levelIndex].lamIndex, 
                        tileLevels[levelIndex].source, 
                        tileLevels[levelIndex].priority); 
        }
        
        private TileKey tileAt(TileKey[] keys, int i) {
            return keys[i];
        }
        
        public void resetCursor() {
            tileIndex = 0;
            levelIndex = 0;
        }    
        
        // Ordered tiles are returned first on level 0 without a server check;
        // the remaining tiles are then checked for coverage level by level.
        public TileRequest nextTile() throws NBException {       
            TileKey tileKey;
            for (;;) {
                // Level 0 returns the ordered tiles unchecked; the plain tiles are walked only
                // from level 1 up. With 3 levels, 2 ordered tiles and 4 tiles, calls return both
                // ordered tiles, then the covered tiles of the 4 at level 1, then those at level
                // 2, then null.
                if (levelIndex == 0) { 
                    if (tileIndex != orderedTiles.length) {
                        tileKey = tileAt(orderedTiles, tileIndex++);
                        break;
                    }
                    if (levelIndex >= tileLevels.length - 1)
                        return null;
                    ++levelIndex;
                    tileIndex = 0;
                }

                while (tileIndex == tiles.length) {
                    if (levelIndex >= tileLevels.length - 1)
                        return null;
                    ++levelIndex;
                    tileIndex = 0;
                }

                tileKey = tileAt(tiles, tileIndex);
                // A hidden tile is skipped unless this level always prefetches.
                if (!tileLevels[levelIndex].alwaysPrefetch && !tileKey.visible) {
                    tileIndex++;
                    continue;
                }
                try {
                    if (tileExistChecker.hasCoverage(tileKey.row, tileKey.column, 
                                 tileLevels[levelIndex].lamIndex)) {
                    	if (DebugLog.enabled)
                        	DebugLog.logTimingInfo("Tile " + tileKey + "_" + tileLevels[levelIndex].lamIndex + " exist on server.");
                        tileIndex++;
                        return toTileRequest(tileKey);   
                    }               
                    tileIndex++;                                    
                    if (DebugLog.enabled)
                    	DebugLog.logTimingInfo("Tile " + tileKey + "_" + tileLevels[levelIndex].lamIndex + " not exist on server.");
                } catch (NBException nbe) {
                    // A failed check is rethrown without advancing, so the next call retries the
                    // same tile; only a type 1 task on an always-prefetch level returns the tile
                    // unchecked instead.
                    if (prefetchType != 1 || !tileLevels[levelIndex].alwaysPrefetch) {
                        if (DebugLog.enabled)
                            DebugLog.logTimingInfo("Tile " + tileKey + "_" + tileLevels[levelIndex].lamIndex + " exist check error");
                        throw nbe;
                    }
                    if (DebugLog.enabled)
                        DebugLog.logTimingInfo("Tile " + tileKey + "_" + tileLevels[levelIndex].lamIndex + " exist on server not check LAM");
                    // Advancing before the break keeps the tile from being returned twice.
                    tileIndex++; 
                    break;
                }
            }
            return toTileRequest(tileKey);
        }
    }
}
