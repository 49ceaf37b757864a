package com.evridor.map3d.model;

/**
 * 该类定义如何提供瓦片资源
 */
public interface TileProvider {
    /**
     * 请求位于TileIndexX, TileIndexY的瓦片资源
     * @param tileIndexX 地图上Tiles标号
     * @param tileIndexY 地图上Tiles标号
     * @param zoomLevel 地图等级
     *  @return 该位置的瓦片资源
     */
    Tile interest(int tileIndexX, int tileIndexY, int zoomLevel);

    /**
     * 不再需要位于TileIndexX, TileIndexY的瓦片资源
     */
    void disinterest(int tileIndexX, int tileIndexY, int zoomLevel);
    
}
