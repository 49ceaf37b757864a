package evridor.sdk;

import com.jalnetec.nb.NBException;

public interface TileStore2 {

    /**
     * Unlike store and remove, lookup declares no NBException.
     */
    ResourceStream getTile(String key);

    void clearAll();

    /**
     * Stores a tile in the cache.
     * 
     * @param tile
     * @throws NBException
     */
    void storeTile(ResourceStream tile) throws NBException;

    /**
     * @param t
     */
    void removeTile(ResourceStream t) throws NBException;

}
