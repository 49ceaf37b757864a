package evridor.sdk;

import com.jalnetec.nb.NBException;

import java.util.Hashtable;

/**
 * A request for one tile of a layer, at row, column and zoom level. Its headers give the tile's
 * x (column) and y (row) that the layer's URL and cache-key templates are filled with. error,
 * attempts and lastAttempt record the last failure for the retry rules of TileLayerManager.
 */
public class TileRequest implements HashtableProvider {

    private final int row;
    private final int column;
    private final int level;
    private final int lamIndex;
    final LocationProvider3 manager;
    private final int priority;
    NBException error;
    int attempts;
    long lastAttempt;

    public TileRequest(int row, int column, int level, int lamIndex, LocationProvider3 manager,
            int priority) {
        this.row = row;
        this.column = column;
        this.level = level;
        this.lamIndex = lamIndex;
        this.manager = manager;
        this.priority = priority;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getLevel() {
        return level;
    }

    public int getLamIndex() {
        return lamIndex;
    }

    @Override
    public Hashtable getHeaders() {
        Hashtable headers = new Hashtable();
        headers.put("tx", String.valueOf(column));
        headers.put("ty", String.valueOf(row));
        return headers;
    }

    public String toString() {
        return row + "_" + column + "_" + level + "_" + lamIndex;
    }
}
