package com.evridor.map3d.model;

/**
 * 该类用于绘制处在单一瓦片的资源
 * 可将图像作为地图上某一张的瓦片，也可以将Marker资源作为某一张瓦片放置在地图上
 */
public interface Tile {
    /**
     * 判断该瓦片资源是否已经被销毁
     */
    boolean isRecycled();

    /**
     * 销毁该瓦片资源
     */
    void recycle();

}
