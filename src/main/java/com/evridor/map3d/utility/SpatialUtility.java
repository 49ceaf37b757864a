/*
 * Converts between coordinates in degrees and indices of a square Mercator tile grid with 2^zoom
 * tiles per axis, for zoom 1 to 22. getTileIndexFrom passes coordinates through toMercator, which
 * yields radians, a wrapped longitude and a Mercator y, and then through toTileIndex.
 * getTileBoundaryFrom works the other way: it builds the tile's corner Mercator values and
 * converts them back with toCoordinates. Both public methods check their arguments and throw
 * IllegalArgumentException. All methods are static and share no mutable state.
 */
package com.evridor.map3d.utility;

import com.evridor.common.data.Coordinates;
import com.evridor.map3d.model.LatLngBound;

/**
 * 该类封装了不同GPS坐标系统下的坐标转化，目前只封装了通用的Mercator Projection坐标系
 */
public class SpatialUtility {
    private static final double TWO_PI = 2 * Math.PI;
    // 89 degrees in radians
    private static final double MAX_LATITUDE_RAD = 1.5533430342749537;
    
    private static final int    MIN_ZOOM = 1;
    private static final int    MAX_ZOOM = 22;

    /**
     * Limits latitude in radians to ±89°, which keeps tan and 1/cos in toMercator finite.
     */
    private static double clampLatitude(double latitude)
    {
        if (latitude < -MAX_LATITUDE_RAD) return -MAX_LATITUDE_RAD;
        if (latitude > MAX_LATITUDE_RAD) return MAX_LATITUDE_RAD;
        return latitude;
    }
    
    /**
     * Inverse of toMercator: x gives the longitude directly and y gives the latitude through
     * atan(sinh(y)), after both are clamped to [-π, π]; for example y = π gives about 85.05°.
     */
    private static Coordinates toCoordinates(MercatorPoint mercatorPoint) {
        Coordinates coordinate = new Coordinates();
        double x = clampLongitude(mercatorPoint.mercatorX);
        double y = clampLongitude(mercatorPoint.mercatorY);

        coordinate.setLongitude(Math.toDegrees(x));
        coordinate.setLatitude(Math.toDegrees(Math.atan(Math.sinh(y))));
        return coordinate;
    }

    private static TileIndex toTileIndex(MercatorPoint mercatorPoint, int zoom) {
        // The shift binds after the subtraction, so n is 2^(zoom-1), half the tiles per axis; x/π
        // + 1 spans [0, 2), so xTile runs from 0 to 2^zoom - 1. Example: (0°, 0°) at zoom 1 gives
        // n = 1 and tile (1, 1).
        double n = 1 << zoom - 1;
        double xTile = (mercatorPoint.mercatorX / Math.PI + 1) * n;
        double yTile = (1 - clampLongitude(mercatorPoint.mercatorY) / Math.PI) * n;
        // yTile reaches 2n when y is clamped to -π, so the row is capped at the last index; row 0
        // lies at the north edge.
        return new TileIndex((int) xTile, Math.min((int) yTile, 2 * (int) n - 1));
    }

    private static MercatorPoint toMercator(Coordinates coordinates) {
        MercatorPoint mercator = new MercatorPoint();
        mercator.mercatorX = normalizeRadians(Math.toRadians(coordinates.getLongitude()));
        mercator.mercatorY = clampLatitude(Math.toRadians(coordinates.getLatitude()));
        // Mercator y = ln(tan φ + sec φ); at 89° this exceeds π, so latitudes beyond about 85.05°
        // land in the first or last row once toTileIndex clamps them.
        mercator.mercatorY = Math.log(Math.tan(mercator.mercatorY) + 1 / Math.cos(mercator.mercatorY));
        return mercator;
    }
    
    // angle in [-Pi, Pi)
    private static double normalizeRadians(double rad) {
        // Wraps by whole turns into [-π, π); for example 190° becomes -170°.
        while (rad < -Math.PI)
            rad += TWO_PI;
        while (rad >= Math.PI)
            rad -= TWO_PI;
        return rad;
    }
    
    private static double clampLongitude(double longitude)
    {
        if (longitude < -Math.PI) return -Math.PI;
        if (longitude > Math.PI) return Math.PI;
        return longitude;
    }
    /**
     * 获取相应的TileIndex在GPS坐标中的边界范围
     * @param tileIndex 欲查看的TileIndex
     * @param zoom 当前缩放等级
     * @return TileIndex在GPS坐标系的边界
     */
    public static LatLngBound getTileBoundaryFrom(TileIndex tileIndex, int zoom) {
        if (tileIndex == null) throw new IllegalArgumentException("Index is null!");
        if (zoom < MIN_ZOOM || zoom > MAX_ZOOM) throw new IllegalArgumentException("Zoom is out of range!");
        // Tiles per axis; each tile spans 2π/n in both Mercator x and y, with y measured downward
        // from π.
        int n = 1 << zoom;
        if (tileIndex.x < 0 || tileIndex.x > n - 1) throw new IllegalArgumentException("Index x is out of range!");
        if (tileIndex.y < 0 || tileIndex.y > n - 1) throw new IllegalArgumentException("Index y is out of range!");

        // Example: zoom 1, tile (0, 0) gives left -π, right 0, top π and bottom 0, so the top-left
        // corner is about (85.05°, -180°) and the bottom-right corner is (0°, 0°).
        double longitudeDelta = TWO_PI / (double) n;
        double left = -Math.PI + tileIndex.x * longitudeDelta;
        double right = left + longitudeDelta;
		right = (right > Math.PI) ? Math.PI : right;				// clamp right boundary to Math.PI
        double top = Math.PI - tileIndex.y * longitudeDelta;
        double bottom = top - longitudeDelta;
		bottom = (bottom < -Math.PI) ? -Math.PI : bottom;			// clamp bottom boundary to -Math.PI
        
        LatLngBound boundary = new LatLngBound();
        MercatorPoint leftTopPoint = new MercatorPoint(left, top);
        Coordinates leftTopCoordinate = toCoordinates(leftTopPoint);

        boundary.topLeftLatitude = leftTopCoordinate.getLatitude();
        boundary.topLeftLongitude = leftTopCoordinate.getLongitude();

        MercatorPoint rightBottomPoint = new MercatorPoint(right, bottom);
        Coordinates rightBottomCoordinate = toCoordinates(rightBottomPoint);

        boundary.bottomRightLatitude = rightBottomCoordinate.getLatitude();
        boundary.bottomRightLongitude = rightBottomCoordinate.getLongitude();

        return boundary;
    }

    /**
     * 获取GPS坐标，该坐标所在的TileIndex
     * @param coordinates 欲查询的GPS坐标
     * @param zoom 当前地图的缩放等级
     * @return 该GPS坐标所在的TileIndex
     */
    public static TileIndex getTileIndexFrom(Coordinates coordinates, int zoom) {
        if (coordinates == null) throw new IllegalArgumentException("Pos is null!");
        if (zoom < MIN_ZOOM || zoom > MAX_ZOOM) throw new IllegalArgumentException("Zoom is out of range!");

        MercatorPoint mercatorPoint = toMercator(coordinates);

        return toTileIndex(mercatorPoint, zoom);
    }

    /**
     * 描述GPS坐标系下Mercator坐标系的坐标点
     */
    private static class MercatorPoint {
        /**
         * x is longitude in radians within [-π, π); y is the Mercator value, which may exceed ±π
         * until it is clamped.
         */
        public double mercatorX;
        public double mercatorY;

        public MercatorPoint() {
            mercatorX = 0;
            mercatorY = 0;
        }

        public MercatorPoint(double aMercatorX, double aMercatorY) {
            mercatorX = aMercatorX;
            mercatorY = aMercatorY;
        }
    }

    /**
     * 描述某一缩放等级下，TileIndex序号
     */
    public static class TileIndex {
        /**
         * Column counted from the west edge and row from the north edge; each must be in 0 to
         * 2^zoom - 1 for getTileBoundaryFrom.
         */
        public int x;
        public int y;

        public TileIndex() {
            x = 0;
            y = 0;
        }

        public TileIndex(int aX, int aY) {
            x = aX;
            y = aY;
        }
    }
}
