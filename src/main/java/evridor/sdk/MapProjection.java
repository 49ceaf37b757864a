/*
 * Serves a projection to GridDataSource callers. getCoordinates and getIndices pass the stored
 * center latitude and longitude and the X and Y scales to GeoMath, which converts between pixel
 * positions in a tile and latitude/longitude. The other getters return fields as they were set by
 * code in the same package.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Location2;

import java.util.Vector;

/**
 * Represents a projection from a set of map-relative pixel coordinates to absolute latitude/longitude values 
 */
public class MapProjection implements GridDataSource {
    Location2 extent;
    float scaleX;
    float scaleY;
    double centerLon;
    double centerLat;
    boolean valid;
    byte[] data;
    Vector points;
    ItemList5 source;

    @Override
    public float getResolution() {
        // getResolution returns the X scale and getOffset the Y scale, the same two values that
        // are passed to GeoMath.
        return scaleX;
    }

    @Override
    public double[] getCoordinates(int pixelX, int pixelY, int tileX, int tileY, int tileWidth, int tileHeight) {
        return GeoMath.pixelToLatLon(centerLat, centerLon, scaleX, scaleY, pixelX, pixelY, tileX, tileY, tileWidth, tileHeight);
    }

    @Override
    public int[] getIndices(int tileX, int tileY, int tileWidth, int tileHeight, double lat, double lon) {
        return GeoMath.latLonToPixel(centerLat, centerLon, scaleX, scaleY, tileX, tileY, tileWidth, tileHeight, lat, lon);
    }

    @Override
    public float getOffset() {
        return scaleY;
    }

    @Override
    public byte[] getRawBytes() {
        return data;
    }

    @Override
    public Location2 getDataType() {
        return extent;
    }

    public ItemList5 getSource() {
        return source;
    }

    public boolean isValid() {
        return valid;
    }

}
