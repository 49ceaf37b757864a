package com.evridor.map3d.model;

import android.graphics.Bitmap;

/**
 * 该类用于将欲绘制的两种类型的瓦片Bitmap及Marker[]，转换成Tile类型
 */
public interface TileFactory {
    /**
     * 将Bitmap资源转换成Tile格式，便于地图绘制
     * @param image     欲放置在地图上的图片
     * @param tileIndexX 瓦片横坐标
     * @param tileIndexY 瓦片纵坐标
     * @param zoomLevel 当前地图等级
     * @return 可用于地图绘制的Tile
     */
    Tile create(Bitmap image, int tileIndexX, int tileIndexY, int zoomLevel);

    /**
     * 将Marker数组资源转换成Tile格式，便于地图绘制
     * @param markers     欲放置在地图上的marker资源
     * @param tileIndexX 瓦片横坐标
     * @param tileIndexY 瓦片纵坐标
     * @param zoomLevel 当前地图等级
     * @return 可用于地图绘制的Tile
     */
    Tile create(Marker[] markers, int tileIndexX, int tileIndexY, int zoomLevel);
}
