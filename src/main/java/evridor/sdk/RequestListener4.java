/*
 * Callback for a tile request: the result on success, or the failing MapTile with its exception.
 */
package evridor.sdk;

public interface RequestListener4
{
    public abstract void onResult(TileResult tileresult);

    public abstract void onError(MapTile maptile, Exception exception);
}
