/*
 * Builds a metadata-source query and turns its reply into a content metadata store. fillQuery
 * writes language and screen attributes and one wanted-content element per requested entry. Each
 * network callback reaches the base class first and is then passed to nextHandler. notifyResult
 * parses the reply into seven hashtables of content sources keyed by item id, plus a city list
 * built from type 0 entries, and only then forwards the raw reply; any parsing failure becomes an
 * NBException with code 66 sent through notifyError. When FeatureFlags.flagFour is set, the
 * request and the parsed sources are also logged through SegmentLogger.
 */
package evridor.sdk;

import tellanex.SegmentLogger;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.BoundingBox2;
import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.data.ProjectionParameters;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Requests the metadata of map content from the server. The query lists the wanted content
 * ({@link WantedContent}); the content sources of the reply are stored in a
 * {@link ContentMetadataStore} and the reply is then passed on to the next handler.
 */
public class TileMetadataSource extends NetRequest
{
    /**
     * Replaced by a new store on each parsed reply; read through getLayerStore and by reportTiles.
     */
    protected ContentMetadataStore layerStore;
    /**
     * Request settings: language, screen size and resolution, the enabled flag and the wanted
     * content entries.
     */
    protected PagedResult settings;
    /**
     * Receives every callback after this class has handled it, including the raw reply after
     * parsing.
     */
    protected RequestListener3 nextHandler;
    private void reportSelection()
    {// Report the request parameters
        // Nothing is logged without settings or a wanted list; the logged count is the list size,
        // so null entries are counted but skipped when saving.
        if (settings != null && settings.getEntries() != null)
        {
            Vector wantedList = settings.getEntries();
            SegmentLogger.logMetadataSourceRequest(settings.getLanguage(), wantedList.size(),
                    settings.getScreenWidth(),
                    settings.getScreenHeight(), settings.getScreenResolution());
            Enumeration e = wantedList.elements();
            while (e.hasMoreElements())
            {
                WantedContent entry = (WantedContent) e.nextElement();
                if (entry != null)
                {
                    entry.save((byte) 1);
                }
            }
        }
    }
    private void reportTiles()
    {// Report the parsed metadata
        if (layerStore != null)
        {
            // Walks all seven type tables; a source is logged only when it has URL arguments, and
            // its template details only when those arguments carry metadata with a region.
            for (byte i = 0; i < 7; i++)
            {
                Enumeration e = layerStore.getTable(i).elements();
                while (e.hasMoreElements())
                {
                    ContentMetadataStore.ContentSource source = (ContentMetadataStore.ContentSource) e.nextElement();
                    if (source != null && source.getUrlArguments() != null)
                    {
                        ContentMetadataStore.UrlArguments info = source.getUrlArguments();
                        // One response line per source, logged before the metadata checks.
                        SegmentLogger.logMetadataSourceResponse(layerStore.getMetadataVersion(), source.getBaseUrl(),
                                SegmentLogger.projectionOf(source.getName()), 1);
                        if (info != null && info.getMetadata() != null)
                        {
                            byte type = SegmentLogger.typeOfContent(info.getType());
                            ContentMetadataStore.ContentItemInfo meta = info.getMetadata();
                            if (meta != null && meta.getRegion() != null)
                            {
                                ProjectionParameters region = meta.getRegion();
                                String path = info.getTemplate();
                                int cache = info.getCacheId();
                                String contentCopyright = meta.getId();
                                String contentVer = meta.getManifestVersion();
                                int contentSize = meta.getTotalSize();
                                String contentDisplayName = meta.getDisplayName();
                                double regionLatitude = meta.getPoint1Lat();
                                double regionLongitude = meta.getPoint1Lon();
                                double latitude = meta.getPoint2Lat();
                                double longitude = meta.getPoint2Lon();
                                byte encoding = (region != null) ? SegmentLogger.datumOf(region.getDatum()) : 0;
                                double scale = region != null ? region.getScaleFactor() : 0d;
                                double north = region != null ? region.getFalseNorthing() : 0d;
                                double origin = region != null ? region.getCentralMeridian() : -999;
                                double origin2 = region != null ? region.getOriginLatitude() : -999;
                                double west = region != null ? region.getFalseEasting() : 0d;
                                double east = region != null ? region.getStandardParallel() : 0d;
                                // The template line combines the URL arguments, the item metadata,
                                // the two box corners and the projection values.
                                SegmentLogger.logMetadataSourceTemplate(type, path, cache, contentCopyright, contentVer, contentSize, contentDisplayName,
                                        regionLatitude, regionLongitude, latitude, longitude, encoding, scale, north, origin
                                        , origin2, west, east);
                            }
                        }
                    }
                }
            }
        }
    }
    private void parseResponse(RequestListener2 payload, Node response) {
        // A new store is made even when the reply has no content sources, so the previous store is
        // replaced either way.
        layerStore = new ContentMetadataStore();
        Hashtable[] table = new Hashtable[7];
        Enumeration children = response.getChildrenNamed("content-source");
        Node summary = ChildLookup.getOnlyChild(response, "city-summary-display");
        String version = null;
        // The metadata version is set only when the city-summary-display child exists.
        if (summary != null)
        {
            version = StringAttributes.getStringOrEmpty(summary, "value");
            layerStore.setMetadataVersion(version);
        }
        // When getChildrenNamed returns null, the tables, city ids and cities are never set on the
        // store.
        if (children != null)
        {
            Hashtable t;
            // One hashtable per content type, indexed 0 to 6; the local array and the store share
            // them, so later puts land in the store.
            for (byte i = 0; i < 7; i++)
            {
                t = new Hashtable();
                table[i] = t;
                layerStore.setTable(t, i);
            }
            Vector cityList = new Vector();
            Hashtable cityTable = new Hashtable();
            while (children.hasMoreElements())
            {
                Node entry = (Node) children.nextElement();
                // Source-level values are read once and copied into every ContentSource built from
                // this node; url stays empty when there is no url child.
                boolean internal = ChildLookup.hasChild(entry, "internal-source");
                String url = "";
                Node e = ChildLookup.getOnlyChild(entry, "url");
                if (e != null)
                {
                    url = StringAttributes.getStringOrEmpty(e, "value");
                }
                String gen = StringAttributes.getStringOrEmpty(entry, "gen");
                String country = StringAttributes.getStringOrEmpty(entry, "country");
                String group = StringAttributes.getStringOrEmpty(entry, "projection");
                // Each url-args-template under a source and each metadata item under that template
                // yields one ContentSource, so one content-source node can produce many.
                Enumeration args = entry.getChildrenNamed("url-args-template");
                if (args != null)
                {
                    while (args.hasMoreElements())
                    {
                        Node item = (Node) args.nextElement();
                        String type = StringAttributes.getStringOrEmpty(item, "type");
                        String path = StringAttributes.getStringOrEmpty(item, "template");
                        // These attributes are read as longs and cast to int, so values outside
                        // the int range wrap.
                        int tileSize = (int) LittleEndianLongAttributes.getLittleEndianLong(item, "tile-size");
                        int minZoom = (int) LittleEndianLongAttributes.getLittleEndianLong(item, "min-zoom");
                        int maxZoom = (int) LittleEndianLongAttributes.getLittleEndianLong(item, "max-zoom");
                        int cache = (int) LittleEndianLongAttributes.getLittleEndianLong(item, "cache-id");
                        Enumeration tiles = item.getChildrenNamed("metadata");
                        if (tiles != null)
                        {
                            while (tiles.hasMoreElements())
                            {
                                Node meta = (Node) tiles.nextElement();
                                ContentMetadataStore.ContentItemInfo info = new ContentMetadataStore.ContentItemInfo();
                                info.setId(StringAttributes.getString(meta, "id"));
                                info.setTotalSize((int) LittleEndianLongAttributes.getLittleEndianLong(meta, "size"));
                                // The update size starts equal to the total size.
                                info.setUpdateSize(info.getTotalSize());
                                info.setDisplayName(StringAttributes.getStringOrEmpty(meta, "display-name"));
                                info.setManifestVersion(StringAttributes.getString(meta, "manifest-version"));
                                Node box = ChildLookup.getOnlyChild(meta, "box");
                                if (box != null)
                                {
                                    Enumeration points = box.getChildrenNamed("point");
                                    if (points != null)
                                    {
                                        boolean firstPoint = true;
                                        // With more than two points the last one wins for the
                                        // second corner; with a single point the second corner is
                                        // never set.
                                        while (points.hasMoreElements())
                                        {
                                            Node point = (Node) points.nextElement();
                                            // The first point fills the first corner, later points the second
                                            if (firstPoint)
                                            {
                                                firstPoint = false;
                                                info.setPoint1(
                                                        DoubleAttributes.getDouble(point, "lat"),
                                                        DoubleAttributes.getDouble(point, "lon"));
                                            }
                                            else
                                            {
                                                info.setPoint2(
                                                        DoubleAttributes.getDouble(point, "lat"),
                                                        DoubleAttributes.getDouble(point, "lon"));
                                            }
                                        }
                                    }
                                }
                                Node param = ChildLookup.getOnlyChild(meta, "projection-parameters");
                                if (param != null)
                                {
                                    // Projection parameters are always read as transverse
                                    // mercator.
                                    ProjectionInfo info1 = new ProjectionInfo("transverse-mercator", param);
                                    info.setRegion(info1);
                                }
                                if (ChildLookup.hasChild(meta, "force-delete"))
                                {
                                    info.setForceDelete(true);
                                }
                                ContentMetadataStore.UrlArguments link = new ContentMetadataStore.UrlArguments();
                                link.setType(type);
                                link.setTemplate(path);
                                link.setTileSize(tileSize);
                                link.setMinZoom(minZoom);
                                link.setMaxZoom(maxZoom);
                                link.setCacheId(cache);
                                link.setMetadata(info);
                                ContentMetadataStore.ContentSource source = new ContentMetadataStore.ContentSource();
                                source.setInternalSource(internal);
                                source.setBaseUrl(url);
                                source.setGeneration(gen);
                                source.setCountry(country);
                                source.setName(group);
                                source.setUrlArguments(link);
                                // The type name picks which of the seven tables gets the source; a
                                // second source with the same id in the same table replaces the
                                // first.
                                byte dataType = WantedContent.typeFromName(type);
                                source.setDataType(dataType);
                                t = table[dataType];
                                t.put(info.getId(), source);
                                // Type 0 items not marked force-delete also become cities;
                                // force-deleted ones stay in the table only.
                                if (dataType == 0 && !info.isForceDelete())
                                {
                                    BoundingBox2 box1 = new BoundingBox2(new GpsPoint(info.getPoint1Lat(), info.getPoint1Lon())
                                            , new GpsPoint(info.getPoint2Lat(), info.getPoint2Lon()));
                                    // The city location is the midpoint of the box: corners (10,
                                    // 20) and (12, 24) give (11, 22).
                                    GpsPoint location = new GpsPoint((info.getPoint1Lat() + info.getPoint2Lat()) / 2
                                            , (info.getPoint1Lon() + info.getPoint2Lon()) / 2);
                                    CityInfo city = new CityInfo(info.getId(), info.getManifestVersion(), info.getTotalSize()
                                            , info.getDisplayName(), box1, location);
                                    // A repeated id is listed twice in cityList but kept once in
                                    // cityTable, where the later city wins.
                                    cityList.addElement(city.getCityId());
                                    cityTable.put(city.getCityId(), city);
                                }
                            }
                        }
                    }
                }
            }
            // City ids keep the order in which the items arrived.
            String[] cityIds = new String[cityList.size()];
            cityList.copyInto(cityIds);
            layerStore.setCityIds(cityIds);
            CityInfo city;
            String cityId;
            for (int i = 0; i < cityIds.length; i++)
            {
                cityId = cityIds[i];
                city = (CityInfo) cityTable.get(cityId);
                // Each city is completed from the type 3 source with the same id: its total size
                // becomes the base size and its manifest version the status message.
                ContentMetadataStore.ContentSource source = (ContentMetadataStore.ContentSource) table[3].get(cityId);
                ContentMetadataStore.ContentItemInfo info = source.getUrlArguments().getMetadata();
                city.setBaseSize(info.getTotalSize());
                city.setStatusMessage(info.getManifestVersion());
            }
            layerStore.setCities(cityTable);
        }
        // Tile logging runs after the store is complete and before the reply is forwarded.
        if (FeatureFlags.flagFour)
        {
            reportTiles();
        }
        // The reply is forwarded only after parsing succeeds; an exception before this line skips
        // it, and notifyResult reports the error instead.
        nextHandler.notifyResult(payload, response);
    }
    protected TileMetadataSource(PagedResult settings, RequestListener3 next)
    {
        this.settings = settings;
        nextHandler = next;
    }
    @Override
    public void fillQuery(ElementWrapper query)
    {
        // Language and screen attributes are sent when enabled, or when the retry count is above
        // 6; a count of 7 adds them even when disabled.
        if (settings.getEnabled() || (NavCore.getInstance().getRetryCount() > 6))
        {
            StringAttributes.setString(query, "language", settings.getLanguage());
            LittleEndianLongAttributes.setLittleEndianLong(query, "screen-width", settings.getScreenWidth());
            LittleEndianLongAttributes.setLittleEndianLong(query, "screen-height", settings.getScreenHeight());
            LittleEndianLongAttributes.setLittleEndianLong(query, "screen-resolution", settings.getScreenResolution());
        }
        if (settings.getEnabled())
        {
            // An empty want-extended-maps child is attached only when enabled.
            new ElementWrapper("want-extended-maps", query);
        }
        // Each wanted entry adds one wanted-content child: its path goes in as country, dataset-id
        // is written empty, and the type byte is turned back into its name. The entries list must
        // not be null here.
        Vector entries = settings.getEntries();
        int numEntries = entries.size();
        for (int i = 0; i < numEntries; i++)
        {
            WantedContent entry = (WantedContent) entries.elementAt(i);
            ElementWrapper wanted = new ElementWrapper("wanted-content", query);
            StringAttributes.setString(wanted, "country", entry.getPath());
            StringAttributes.setString(wanted, "dataset-id", "");
            StringAttributes.setString(wanted, "type", WantedContent.nameFromType(entry.getType()));
        }
        // Request logging happens after the query is complete.
        if (FeatureFlags.flagFour)
        {
            reportSelection();
        }
    }
    @Override
    public void notifyStarted(RequestListener2 payload)
    {
        // Start, progress, error and cancel each go to the base class first and then to
        // nextHandler.
        super.notifyStarted(payload);
        nextHandler.notifyStarted(payload);
    }
    @Override
    public void notifyProgress(RequestListener2 payload, int progress)
    {
        super.notifyProgress(payload, progress);
        nextHandler.notifyProgress(payload, progress);
    }
    @Override
    public void notifyResult(RequestListener2 payload, Node response)
    {
        // Any exception while parsing, including a failed cast or lookup, becomes error 66 and
        // goes out through notifyError, so nextHandler then sees an error instead of a result.
        try
        {
            parseResponse(payload, response);
        }
        catch (Exception e)
        {
            notifyError(payload, new NBException(66, e));
        }
    }
    @Override
    public void notifyError(RequestListener2 payload, NBException exception)
    {
        super.notifyError(payload, exception);
        nextHandler.notifyError(payload, exception);
    }
    @Override
    public void notifyCancelled(RequestListener2 payload)
    {
        super.notifyCancelled(payload);
        nextHandler.notifyCancelled(payload);
    }
    /**
     * Package-level access to the store of the last parsed reply; null before any reply has been
     * parsed.
     */
    ContentMetadataStore getLayerStore()
    {
        return layerStore;
    }
    @Override
    protected String getType()
    {
        return "metadata-source";
    }
}
