package com.evridor.map3d.model;

/**
 * 该接口定义地图纹理
 */
public interface Texture {
    /**
     * 判断是否该纹理已经被回收
     */
    boolean isRecycled();

    /**
     * 回收该纹理
     */
    void recycle();

}
