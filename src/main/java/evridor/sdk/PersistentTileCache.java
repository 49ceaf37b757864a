/*
 * Adapts a storage backend into a RequestQueue2 tile cache. Entries are written as byte arrays
 * under their key and read back into new CacheEntry objects. Storage errors are logged and
 * swallowed, so callers never see them. The constructor opens and sizes the backend, start empties
 * it, and stop closes it.
 */
package evridor.sdk;

import com.jalnetec.pal.storage.StorageException;

public class PersistentTileCache implements RequestQueue2 {

    com.jalnetec.pal.storage.StorageBackend cache;
    
    private Logger2 log = Log2.createEntry(67108864L);
    
    //Start the cache
    public PersistentTileCache(com.jalnetec.pal.storage.StorageBackend storage, int size) {
        cache = storage;
        cache.open();
        cache.setCapacity(size);
    }

    @Override
    public void add(CacheEntry tile) {
        try
        {
            log.logInfo("PersistentTileCache.put ");
            // The value must be a byte array; any other type throws ClassCastException, which is
            // not caught here.
            cache.writeBytes(tile.key, (byte[]) tile.value);
        } catch (StorageException e)
        {
            //Don't fail on cache storage errors, just log them
            log.logDebug(e);
        }

    }

    @Override
    public void clear() {
    }

    @Override
    public CacheEntry find(String key) {
        try
        {
            byte[] data = cache.readBytes(key);
            if(data != null)
            {
                log.logInfo("PersistentTileCache.get hit");
                return new CacheEntry(key, data);
            } 
        } catch (StorageException e)
        {
            log.logDebug(e);
        } 
        // Returns null both on a miss and after a storage error.
        return null;
    }

    @Override
    public void start() {
        cache.clear();
    }

    @Override
    public void stop() {
        cache.close();
    }

}
