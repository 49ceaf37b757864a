/*
 * Holds one tile source's description (two URL templates, tile size, type, zoom range, display
 * scale, extra parameters, version code and layer name) in final fields. An instance comes from a
 * binary stream written earlier by writeTo, from explicit values, or from a license request
 * combined with cache settings. writeTo and the stream constructor share one field order, so a
 * record written by one reads back through the other. The caller supplies the source prefix on
 * reading, since it is never written. substituteParams turns either template into a concrete
 * string, and equals and hashCode cover all eleven fields.
 */
package com.jalnetec.nb.tile.unifiedmap.config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import evridor.sdk.CacheConfig;
import evridor.sdk.StringUtil2;
import evridor.sdk.LicenseRequestInfo;
import evridor.sdk.QueryParams3;

public class TileSourceInfo
{
    private final String urlTemplate;
    private final String otherUrlTemplate;
    private final int tileSize;
    private final String type;
    private final int minZoom;
    private final int maxZoom;
    private final int displayScale;
    private final String sourcePrefix;
    /**
     * Keys and values are treated as Strings: writeTo and substituteParams cast both, so any other
     * type fails with ClassCastException. The explicit constructor stores the given table
     * reference, which may be null.
     */
    private final Hashtable extraParams;
    private final int versionCode;
    private final String layerName;
    public static final String emptyKeyPrefix = "";
    public static final String emptyKeySuffix = "";
    public static final String emptyUrlPrefix = "";
    public static final String emptyUrlSuffix = "";

    /**
     * Reads fields in exactly the order writeTo writes them: version, max zoom, URL template,
     * layer name, other template, tile size, type, min zoom, display scale, then a pair count and
     * that many key/value strings. Changing either side alone breaks every stored record. A count
     * of zero gives an empty table, so a null table that was written comes back empty rather than
     * null.
     */
    public TileSourceInfo(DataInputStream paramDataInputStream, String paramString)
            throws IOException
    {
        this.sourcePrefix = paramString;
        this.versionCode = paramDataInputStream.readInt();
        this.maxZoom = paramDataInputStream.readInt();
        this.urlTemplate = paramDataInputStream.readUTF();
        this.layerName = paramDataInputStream.readUTF();
        this.otherUrlTemplate = paramDataInputStream.readUTF();
        this.tileSize = paramDataInputStream.readInt();
        this.type = paramDataInputStream.readUTF();
        this.minZoom = paramDataInputStream.readInt();
        this.displayScale = paramDataInputStream.readInt();
        int i = paramDataInputStream.readInt();
        this.extraParams = new Hashtable();
        for (int j = 0; j < i; j++)
            this.extraParams.put(paramDataInputStream.readUTF(), paramDataInputStream.readUTF());
    }

    /**
     * The parameter order differs from the field order. The third string is the layer name, the
     * fourth int the version code and the fifth int the max zoom. Nothing is validated.
     */
    public TileSourceInfo(String paramString1, String paramString2, String paramString3, int paramInt1, String paramString4, int paramInt2, int paramInt3, String paramString5, int paramInt4, int paramInt5, Hashtable paramHashtable)
    {
        this.urlTemplate = paramString1;
        this.otherUrlTemplate = paramString2;
        this.tileSize = paramInt1;
        this.type = paramString4;
        this.minZoom = paramInt2;
        this.displayScale = paramInt3;
        this.sourcePrefix = paramString5;
        this.extraParams = paramHashtable;
        this.versionCode = paramInt4;
        this.maxZoom = paramInt5;
        this.layerName = paramString3;
    }

    /**
     * Each template goes through two StringUtil2.replaceAll3 calls, the first given the request
     * type's source and the second the settings' flags as text. The main template starts from the
     * license key joined to the request type's label. The display scale is the version of the
     * settings entry named by the request type's name, or 0 when there is no such entry.
     */
    protected TileSourceInfo(LicenseRequestInfo paramLicenseRequestInfo, CacheConfig paramCacheConfig)
    {
        QueryParams3 localQueryParams3 = paramLicenseRequestInfo.getRequestType();
        this.urlTemplate = StringUtil2.replaceAll3(StringUtil2.replaceAll3(
                paramLicenseRequestInfo.getKey() + localQueryParams3.getLabel(), "",
                localQueryParams3.getSource()), "", "" + paramCacheConfig.getFlags());
        this.otherUrlTemplate = StringUtil2.replaceAll3(StringUtil2.replaceAll3(
                localQueryParams3.getUrl(), "", localQueryParams3.getSource()),
                "", "" + paramCacheConfig.getFlags());
        this.minZoom = localQueryParams3.getOffset();
        this.tileSize = localQueryParams3.getRetries();
        this.type = localQueryParams3.getName();
        this.sourcePrefix = paramCacheConfig.getCacheName();
        this.versionCode = paramLicenseRequestInfo.getRequestType().getCount();
        this.maxZoom = paramLicenseRequestInfo.getRequestType().getIndex();
        this.extraParams = localQueryParams3.getParams();
        this.layerName = localQueryParams3.getMode();
        CacheConfig.CacheEntry localCacheEntry = paramCacheConfig.getEntry(localQueryParams3.getName());
        this.displayScale = (localCacheEntry == null ? 0 : localCacheEntry.version);
    }

    public String getOtherUrlTemplate()
    {
        return this.otherUrlTemplate;
    }

    public int getTileSize()
    {
        return this.tileSize;
    }

    public int getMinZoom()
    {
        return this.minZoom;
    }

    public int getDisplayScale()
    {
        return this.displayScale;
    }

    /**
     * Built from sourcePrefix followed by type, so two sources under one prefix with the same type
     * share a cache key even when their templates differ.
     */
    public String getCacheKey()
    {
        return this.sourcePrefix + "" + this.type;
    }

    public Hashtable getExtraParams()
    {
        return this.extraParams;
    }

    public String getLayerName()
    {
        return this.layerName;
    }

    /**
     * Passes the text through StringUtil2.replaceAll3 once per key/value pair, in the table's
     * enumeration order, then throws if any '$' remains. A null table returns the text untouched
     * and skips that check, so placeholders survive. An empty table still applies the check, so
     * any '$' in the template throws.
     */
    protected String substituteParams(String paramString, Hashtable paramHashtable)
    {
        if (paramHashtable == null)
            return paramString;
        String str1 = paramString;
        Enumeration localEnumeration = paramHashtable.keys();
        while ((localEnumeration != null) && (localEnumeration.hasMoreElements()))
        {
            String str2 = (String)localEnumeration.nextElement();
            String str3 = (String)paramHashtable.get(str2);
            str1 = StringUtil2.replaceAll3(str1, str2, str3);
        }
        // any placeholder left unresolved is an error
        if (str1.indexOf('$') != -1)
            throw new IllegalArgumentException();
        return str1;
    }

    /**
     * Must stay in step with the stream constructor. sourcePrefix is not written. writeUTF throws
     * NullPointerException on a null string, so every string field must be non-null here. A null
     * or empty table writes only the count 0.
     */
    protected void writeTo(DataOutputStream paramDataOutputStream)
            throws IOException
    {
        paramDataOutputStream.writeInt(this.versionCode);
        paramDataOutputStream.writeInt(this.maxZoom);
        paramDataOutputStream.writeUTF(this.urlTemplate);
        paramDataOutputStream.writeUTF(this.layerName);
        paramDataOutputStream.writeUTF(this.otherUrlTemplate);
        paramDataOutputStream.writeInt(this.tileSize);
        paramDataOutputStream.writeUTF(this.type);
        paramDataOutputStream.writeInt(this.minZoom);
        paramDataOutputStream.writeInt(this.displayScale);
        if ((this.extraParams == null) || (this.extraParams.size() == 0))
        {
            paramDataOutputStream.writeInt(0);
            return;
        }
        paramDataOutputStream.writeInt(this.extraParams.size());
        Enumeration localEnumeration = this.extraParams.keys();
        while (localEnumeration.hasMoreElements())
        {
            String str1 = (String)localEnumeration.nextElement();
            String str2 = (String)this.extraParams.get(str1);
            paramDataOutputStream.writeUTF(str1);
            paramDataOutputStream.writeUTF(str2);
        }
    }

    /**
     * Requires exactly the same class, so a subclass instance never equals a TileSourceInfo.
     * Strings and the table are compared with equals, and null matches only null.
     */
    @Override
    public boolean equals(Object paramObject)
    {
        if (this == paramObject)
            return true;
        if (paramObject == null)
            return false;
        if (getClass() != paramObject.getClass())
            return false;
        TileSourceInfo localTileSourceInfo = (TileSourceInfo)paramObject;
        if (this.displayScale != localTileSourceInfo.displayScale)
            return false;
        if (this.extraParams == null)
        {
            if (localTileSourceInfo.extraParams != null)
                return false;
        }
        else if (!this.extraParams.equals(localTileSourceInfo.extraParams))
            return false;
        if (this.tileSize != localTileSourceInfo.tileSize)
            return false;
        if (this.layerName == null)
        {
            if (localTileSourceInfo.layerName != null)
                return false;
        }
        else if (!this.layerName.equals(localTileSourceInfo.layerName))
            return false;
        if (this.minZoom != localTileSourceInfo.minZoom)
            return false;
        if (this.maxZoom != localTileSourceInfo.maxZoom)
            return false;
        if (this.versionCode != localTileSourceInfo.versionCode)
            return false;
        if (this.sourcePrefix == null)
        {
            if (localTileSourceInfo.sourcePrefix != null)
                return false;
        }
        else if (!this.sourcePrefix.equals(localTileSourceInfo.sourcePrefix))
            return false;
        if (this.urlTemplate == null)
        {
            if (localTileSourceInfo.urlTemplate != null)
                return false;
        }
        else if (!this.urlTemplate.equals(localTileSourceInfo.urlTemplate))
            return false;
        if (this.otherUrlTemplate == null)
        {
            if (localTileSourceInfo.otherUrlTemplate != null)
                return false;
        }
        else if (!this.otherUrlTemplate.equals(localTileSourceInfo.otherUrlTemplate))
            return false;
        if (this.type == null)
        {
            if (localTileSourceInfo.type != null)
                return false;
        }
        else if (!this.type.equals(localTileSourceInfo.type))
            return false;
        return true;
    }

    public int getMaxZoom()
    {
        return this.maxZoom;
    }

    public String getType()
    {
        return this.type;
    }

    /**
     * Resolves urlTemplate through substituteParams, so a non-null table that leaves a '$' in the
     * result causes IllegalArgumentException.
     */
    protected String resolveUrlTemplate(Hashtable paramHashtable)
    {
        return substituteParams(this.urlTemplate, paramHashtable);
    }

    /**
     * Starts at 1 and, for each field in the same order as equals, multiplies by 31 and adds the
     * field's hash, with null counting as 0. Equal instances therefore hash alike; overflow just
     * wraps.
     */
    @Override
    public int hashCode()
    {
        int i = 31;
        int j = 1;
        j = i * j + this.displayScale;
        j = i * j + (this.extraParams == null ? 0 : this.extraParams.hashCode());
        j = i * j + this.tileSize;
        j = i * j + (this.layerName == null ? 0 : this.layerName.hashCode());
        j = i * j + this.minZoom;
        j = i * j + this.maxZoom;
        j = i * j + this.versionCode;
        j = i * j + (this.sourcePrefix == null ? 0 : this.sourcePrefix.hashCode());
        j = i * j + (this.urlTemplate == null ? 0 : this.urlTemplate.hashCode());
        j = i * j + (this.otherUrlTemplate == null ? 0 : this.otherUrlTemplate.hashCode());
        j = i * j + (this.type == null ? 0 : this.type.hashCode());
        return j;
    }

    /**
     * Returns null for an unknown name; Hashtable.get rejects a null name.
     */
    public String getExtraParam(String paramString)
    {
        return (String)this.extraParams.get(paramString);
    }

    protected String resolveOtherUrlTemplate(Hashtable paramHashtable)
    {
        return substituteParams(this.otherUrlTemplate, paramHashtable);
    }

    public String getUrlTemplate()
    {
        return this.urlTemplate;
    }

    public int getVersionCode()
    {
        return this.versionCode;
    }
}
