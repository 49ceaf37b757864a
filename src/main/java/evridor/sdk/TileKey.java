package evridor.sdk;

/**
 * Row, column and zoom level of a map tile
 *  
 */
public class TileKey {

    public final int row;
    public final int column;
    public final int level;
    /**
     * visible is mutable and is not part of equals or hashCode, so it can change while the key is
     * in a hash table.
     */
    public boolean visible;

    /**
     * Constructor.
     * 
     * @param row
     *            The row of tile in map
     * @param col
     *            The column of tile in map
     * @param level
     *            The zoom level of tile in map
     */
    public TileKey(int row, int col, int level) {
        this.row = row;
        this.column = col;
        this.level = level;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }

        if(o instanceof TileKey) {
            TileKey k = (TileKey)o;
            return row == k.row
                   && column == k.column
                   && level == k.level;
        }

        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Example: row 33, column 2, level 5 gives (33%31)*7 + (2%31)*7 + 5 = 14+14+5 = 33.
        // Swapping row and column gives the same hash.
        return ((row % 31) * 7) + ((column % 31) * 7) + level;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Format is row_column_level, for example "3_7_12".
        return new StringBuffer().append(row).append("_").append(column).append("_").append(level).toString();
    }
}
