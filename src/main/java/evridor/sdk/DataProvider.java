/*
 * Loads tile arrays, tile polygon info and coordinate grids for a map viewport, from a grid or a
 * camera projection.
 */
package evridor.sdk;

import com.jalnetec.nb.data.CoordinateGrid;

public interface DataProvider {

    public int[][] loadData(CoordinateGrid grid, MapViewport map);

    public int[][] loadTiles(CameraProjection proj, MapViewport map);

    public GeoPolygon loadTileInfo(CameraProjection proj, MapViewport map);

    public CoordinateGrid loadTileData(CameraProjection proj, MapViewport map);

}
