package evridor.sdk;

/**
 * A stored overlay tile to display: its cache key ("layer type/stream name"), coverage index,
 * row, column and zoom level.
 */
public class DisplayTile {

    private final String cacheKey;
    private final int lamIndex;
    private final int row;
    private final int column;
    private final int level;

    public DisplayTile(String cacheKey, int lamIndex, int row, int column, int level) {
        this.cacheKey = cacheKey;
        this.lamIndex = lamIndex;
        this.row = row;
        this.column = column;
        this.level = level;
    }

    public String toString() {
        return cacheKey + " " + row + "_" + column + "_" + level + "_" + lamIndex;
    }
}
