/*
 * Tile source configuration whose URL resolution ignores caller parameters. Both resolve methods
 * require a null table. They fill the primary or the alternate URL template, read from the
 * inherited configuration, with "0" for $x and $y, using the inherited substituteParams. The
 * constructors only forward to the parent, which builds the configuration from a stream, from
 * explicit template and tile settings, or from license and cache settings.
 */
package com.jalnetec.nb.tile.unifiedmap.config;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import evridor.sdk.CacheConfig;
import evridor.sdk.LicenseRequestInfo;

public class TileUrlBuilder extends TileSourceInfo {
    private static final String tokenPrefix = "$tod";

    public TileUrlBuilder(DataInputStream is, String cacheKeyToken)
            throws IOException {
        super(is, cacheKeyToken);
    }

    public TileUrlBuilder(String urlTemplate, String otherUrlTemplate,
            int cacheLevel, String tileset, int tileWidth, int tileHeight,
            String imageType, int scale, int maxScale, Hashtable cookies) {
        super(urlTemplate, otherUrlTemplate, "", cacheLevel, tileset,
                tileWidth, tileHeight, imageType, scale, maxScale, cookies);
    }

    protected TileUrlBuilder(LicenseRequestInfo licenseRequestInfo,
            CacheConfig cacheConfig) {
        super(licenseRequestInfo, cacheConfig);
    }

    /**
     * A new table is built on every call, so no map is shared between resolutions.
     */
    private Hashtable defaultQueryParams() {
        Hashtable queryParams = new Hashtable();
        queryParams.put("$x", "0");
        queryParams.put("$y", "0");

        return queryParams;
    }

    @Override
    public String resolveUrlTemplate(Hashtable queryParams) {
        // Any non-null table is rejected, and resolution always uses the defaults.
        if (queryParams != null)
            throw new IllegalArgumentException();
        return substituteParams(getUrlTemplate(), defaultQueryParams());
    }

    @Override
    public String resolveOtherUrlTemplate(Hashtable queryParams) {
        if (queryParams != null)
            throw new IllegalArgumentException();
        return substituteParams(getOtherUrlTemplate(), defaultQueryParams());
    }
}
