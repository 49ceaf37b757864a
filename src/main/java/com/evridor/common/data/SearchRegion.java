package com.evridor.common.data;

/**
 * Where a search looks: around a center point,; the bounding box is null for a region built from a point.
 */
public class SearchRegion {

    private Coordinates center;
    private BoundingBox boundingBox;

    public SearchRegion(double latitude, double longitude) {
        center = new Coordinates(latitude, longitude);
    }

    public Coordinates getCenter() {
        return center;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }
}
