/*
 * Gathers tile keys for coordinate grids and remaps tiles between levels, dropping duplicates
 * while keeping first-seen order. collectTiles asks the DataProvider for row/column pairs per
 * grid, tags each tile with that grid's 3D-download flag and merges repeats. remapTiles moves
 * tiles to targetLevel through tileAt and drops repeats.
 */
package evridor.sdk;

import com.jalnetec.nb.data.CoordinateGrid;

import java.util.Hashtable;
import java.util.Vector;

public class TileUtils {

    public static TileKey tileAt( int row, int column, int targetLevel,
                                    int sourceLevel ) {
        int delta = targetLevel - sourceLevel;
        // Meant for a delta from 0 to 30, because Java takes an int shift count mod 32. Example:
        // row 13, column 6, levels 5 to 3 gives delta 2 and scale 4, so the result is (3, 1) at
        // level 3.
        int scale = 1 << delta;

        return new TileKey( row / scale, column / scale, sourceLevel );
    }

    public static TileKey[] collectTiles( CoordinateGrid[] grids,
            DataProvider acquisition, LocationFix4 precision ) {
        // A null array is rejected up front.
        if ( grids == null ) {
            throw new IllegalArgumentException();
        }
        // Lookups rely on TileKey's equals and hashCode, while the Vector preserves insertion
        // order for the result.
        Hashtable ref = new Hashtable();
        Vector comp = new Vector();
        for ( int i = 0; i < grids.length; i++ ) {
            CoordinateGrid z = grids[ i ];
            Boolean obj = ( Boolean ) z.getCache()
                    .get( "PARA_KEY_UMAP_3D_DOWNLOAD" );
            // A grid without the cache entry counts as 3D, so its tiles start visible.
            boolean isZoomLv3D = obj != null ? obj.booleanValue() : true;
            int[][] data = acquisition.loadData( z, precision );
            for ( int j = 0; j < data.length; j++ ) {
                // Every collected key uses precision.getWidth() as its level, whatever the grid.
                TileKey c = new TileKey( data[ j ][ 0 ], data[ j ][ 1 ],
                        precision.getWidth() );
                c.visible = isZoomLv3D;
                // a tile met more than once keeps the union of its visibility flags
                if ( ref.containsKey( c ) ) {
                    TileKey exists = ( TileKey ) ref.get( c );
                    exists.visible |= c.visible;
                } else {
                    ref.put( c, c );
                    comp.addElement( c );
                }
            }
        }
        TileKey[] res = new TileKey[ comp.size() ];
        for ( int i = 0; i < comp.size(); i++ ) {
            res[ i ] = ( TileKey ) comp.elementAt( i );
        }
        return res;
    }

    public static TileKey[] remapTiles( TileKey[] p, int zoom,
            int targetLevel ) {
        Object obj = new Object();
        Hashtable pos = new Hashtable();
        Vector orig = new Vector();
        for ( int i = 0; i < p.length; i++ ) {
            // Here zoom is the source level and targetLevel the result level, so delta is zoom
            // minus targetLevel.
            TileKey c = tileAt( p[ i ].row, p[ i ].column, zoom,
                    targetLevel );
            // keep each remapped tile only once
            if ( !pos.containsKey( c ) ) {
                pos.put( c, obj );
                orig.addElement( c );
            }
        }
        TileKey[] res = new TileKey[ orig.size() ];
        for ( int i = 0; i < orig.size(); i++ ) {
            res[ i ] = ( TileKey ) orig.elementAt( i );
        }
        return res;
    }

}
