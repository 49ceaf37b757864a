/*
 * Abstract POI store whose static create factory validates a RetryPolicy and returns a
 * PoiImageCache built from it. The remaining abstract methods add, find and read POIs and clear,
 * stop or destroy the instance.
 */
package evridor.sdk;

import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.search.poi.internal.PoiImageCache;

import java.util.Vector;

public abstract class PoiSearch {
    /**
     * Throws IllegalArgumentException for a null config or for one whose isValid returns false.
     */
    public static PoiSearch create(RetryPolicy config) {
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }

        if (!config.isValid()) {
            throw new IllegalArgumentException("config is not valid");
        }
        return new PoiImageCache(config);
    }

    public abstract void setConfig(RetryPolicy config);

    public abstract void setListener(ResultCallback4 listener);

    public abstract int indexOf(PlaceResult poi);

    public abstract int addPois(Vector poiList);

    public abstract byte[] getPoiBytes(PlaceResult poi);

    public abstract byte[] getPoiThumbnail(PlaceResult poi);

    public abstract void clear();

    public abstract void destroy();

    public abstract void stop();
}
