package evridor.sdk;

/**
 * The bytes delivered for one map tile; an empty array stands for a tile without content.
 */
public class TileResult {

    private final MapTile tile;
    private final byte[] data;

    public TileResult(MapTile tile, byte[] data) {
        this.tile = tile;
        this.data = data;
    }

    public MapTile getTile() {
        return tile;
    }

    public byte[] getData() {
        return data;
    }
}
