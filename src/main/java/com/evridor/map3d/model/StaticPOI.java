package com.evridor.map3d.model;

import com.evridor.common.data.SearchRegion;

/**
 * 描述一个静态的Poi信息
 */
public class StaticPOI {
    /**
     * All fields are final and set only in the constructor, so an instance never changes; id and
     * name are not checked for null.
     */
    private final String id;
    private final String name;
    private final double latitude;
    private final double longitude;

    public StaticPOI(final String id, final String name, final double latitude, final double longitude) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Poi信息的ID值
     * @return Poi信息的ID值
     */
    public String getId() {
        return id;
    }

    /**
     * Poi信息的纬度
     * @return Poi信息的纬度
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Poi信息的经度
     * @return Poi信息的经度
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Poi的名称
     * @return Poi的名称
     */
    public String getName() {
        return name;
    }

    /**
     * The region searched for this POI: centered on its own coordinates.
     */
    public SearchRegion getSearchRegion() {
        return new SearchRegion(latitude, longitude);
    }
}
