/*
 * Builds the query for unified map metadata and parses the reply into a LocationHolder. fillQuery
 * writes the timestamp, language, screen fields and the first wanted entry's path. notifyResult
 * walks each content-source in the reply. For each url-args-template it picks the first format
 * whose version range contains the count taken from settings, then builds a QueryParams3 wrapped
 * in a LicenseRequestInfo. It always hands the reply on to nextHandler afterwards. The parsed
 * result is read with reportSelection once notifyResult has run, and both methods log extra
 * details when FeatureFlags.flagFour is set.
 */
package evridor.sdk;

import tellanex.SegmentLogger;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.binary2.VarLongAttributes;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.internal.data.SearchXmlCodec;

import java.util.Enumeration;
import java.util.Vector;

public class UnifiedMapHandler extends TileMetadataSource{
    
    /**
     * settings must be a MapRequestParams, because fillQuery and notifyResult cast it to that
     * type.
     */
    UnifiedMapHandler (MapRequestParams settings, RequestListener3 listener)
    {
        
        super (settings, listener);
        
    }
   
    /**
     * Logs the request summary only when the entry list exists, and logs per-content details only
     * when there is exactly one entry.
     */
    private void logRequest()
    {
        if (settings != null && settings.getEntries() != null)
        {
            Vector contentTypes = settings.getEntries();
            SegmentLogger.logMetadataSourceRequest(settings.getLanguage(), contentTypes.size(), settings.getScreenWidth(), settings.getScreenHeight(), settings.getScreenResolution());

            if (contentTypes.size() == 1)
            {
                WantedContent want = (WantedContent) contentTypes.elementAt(0);
                ConfigLogger.logWantedContent((byte) 1, (byte) 50, want.getPath());
            }
        }
    }
    
    /**
     * Null until notifyResult runs, then replaced by a new holder on each result.
     */
    LocationHolder result;
    
    public LocationHolder reportSelection()
    {
        return result;
    }
    
    @Override
    public void fillQuery(ElementWrapper ew)
    {
        // Rejects a null or empty entry list before anything is written, because element 0 is read
        // below.
        if (settings.getEntries() == null || settings.getEntries().size() == 0) {
            throw new IllegalArgumentException();
        }
        
        VarLongAttributes.setUnsignedLong(ew, "", ((MapRequestParams) settings).getTimestamp());
        StringAttributes.setString(ew, "language", settings.getLanguage());
        LittleEndianLongAttributes.setLittleEndianLong(ew, "screen-width", settings.getScreenWidth());
        LittleEndianLongAttributes.setLittleEndianLong(ew, "screen-height", settings.getScreenHeight());
        LittleEndianLongAttributes.setLittleEndianLong(ew, "screen-resolution", settings.getScreenResolution());

        new ElementWrapper("want-unified-maps",ew);
        
        // Only the first entry is sent, even when the list holds more; logRequest still counts all
        // of them.
        WantedContent wantedContent = (WantedContent)settings.getEntries().elementAt(0);
        ElementWrapper wc = new ElementWrapper("wanted-content",ew);
        StringAttributes.setString(wc,"country",wantedContent.getPath());
        StringAttributes.setString(wc,"dataset-id","");
        StringAttributes.setString(wc,"type","unified binary model");
        // Logging runs only after the query is fully written, so a failure above logs nothing.
        if(FeatureFlags.flagFour)
        {
            logRequest();
        }
    }
    
    @Override
    public void notifyResult(RequestListener2 request, Node data)
    {
        result = new LocationHolder();
        // Reads the same unnamed attribute that fillQuery writes the timestamp into.
        long version = VarLongAttributes.getUnsignedLong(data, "");
        result.setTimestamp(version);
        Enumeration e = data.getChildrenNamed("content-source");
        // A reply with no content-source children leaves result disabled with no items, but it is
        // still passed on below.
        if(e != null && e.hasMoreElements())
        {
            while(e != null && e.hasMoreElements())
            {
                Node n = (Node) e.nextElement();
                // Whether the source is internal depends only on the presence of an
                // internal-source child; this becomes the item's enabled flag.
                boolean internal = ChildLookup.hasChild(n, "internal-source");

                String url = "";
                // The url stays empty when the source has no url child.
                Node childURL = ChildLookup.getOnlyChild(n, "url");
                if (childURL != null) {
                    url = StringAttributes.getStringOrEmpty(childURL, "value");
                }

                String secretKey = StringAttributes.getStringOrEmpty(n, "gen");
                String promoCode = StringAttributes.getStringOrEmpty(n, "country");
                String userID = StringAttributes.getStringOrEmpty(n, "projection");

                Enumeration e2 = (Enumeration) n.getChildrenNamed("url-args-template");
                while (e2 != null && e2.hasMoreElements())
                {
                    Node n2 = (Node) e2.nextElement();

                    // The count from settings is the version that each format's min-version to
                    // max-version range is tested against.
                    int NBGMVersion = ((MapRequestParams) settings).getCount();

                    // first format whose version range contains the NBGM version
                    Node n4 = null;
                    Enumeration en2 = n2.getChildrenNamed("format");

                    Node n3;
                    // Takes the first match in reply order. Example: formats with ranges 1..3 and
                    // 4..6 and a version of 5: the first fails (5 > 3) and the second is chosen.
                    // Both bounds are cast to int before comparing.
                    while ((en2 != null) && en2.hasMoreElements()) {
                        n3 = (Node) en2.nextElement();
                        long min = LittleEndianLongAttributes.getLittleEndianLong(n3, "min-version");
                        long max = LittleEndianLongAttributes.getLittleEndianLong(n3, "max-version");

                        if (((int) min <= NBGMVersion) && (NBGMVersion <= (int) max)) {
                            n4 = n3;
                            break;
                        }
                    }

                    // When no format fits, this template adds no item at all; the other templates
                    // of the same source are still processed.
                    if (n4 == null) {
                        DebugLog.logTimingDebug("[UMMSR ] the current NBGM Version " + NBGMVersion + " is not supported.");
                        continue;
                    }

                    String name = StringAttributes.getStringOrEmpty(n2,"type");
                    QueryParams3 requestType = QueryParams3.create(name);
                    name = StringAttributes.getStringOrEmpty(n4, "name");
                    requestType.setSource(name);
                    requestType.setName(StringAttributes.getStringOrEmpty(n2,"type"));
                    requestType.setMode(StringAttributes.getStringOrEmpty(n2,"ds-gen-id"));                       
                    String label = StringUtil2.replaceAll3(StringUtil2.replaceAll3
                            (StringAttributes.getStringOrEmpty(n2, "template"), "", name), "", NBGMVersion + "");
                    requestType.setLabel(label);
                    String ttt1 =
                        StringUtil2.replaceAll3(StringUtil2.replaceAll3
                            (StringAttributes.getStringOrEmpty(n2, "tile-store-template"), "", name),
                            "", NBGMVersion + "");
                    requestType.setUrl(ttt1);
                    requestType.setUrl(ttt1);
                    // The long attributes are narrowed to int. reportTiles later reads them back
                    // through the same getters: tile-size as page size, min-zoom as count,
                    // max-zoom as index, and so on.
                    requestType.setPageSize((int) LittleEndianLongAttributes.getLittleEndianLong(n2, "tile-size"));
                    requestType.setCount((int) LittleEndianLongAttributes.getLittleEndianLong(n2,"min-zoom"));
                    requestType.setIndex((int) LittleEndianLongAttributes.getLittleEndianLong(n2, "max-zoom"));
                    requestType.setTotal((int) LittleEndianLongAttributes.getLittleEndianLong(n2, "ref-tile-grid-level"));
                    requestType.setOffset((int) LittleEndianLongAttributes.getLittleEndianLong(n2, "lam-index"));
                    requestType.setLimit((int) LittleEndianLongAttributes.getLittleEndianLong(n2, "base-draw-order"));
                    requestType.setTimeout((int) LittleEndianLongAttributes.getLittleEndianLong(n2, "label-draw-order"));
                    requestType.setRetries((int) LittleEndianLongAttributes.getLittleEndianLong(n2, "download-priority"));

                    Enumeration e3 = (Enumeration) n2.getChildrenNamed("characteristics");
                    Node n5;
                    Pair currentKVP;
                    while ((e3 != null) && e3.hasMoreElements()) {
                        n5 = (Node) e3.nextElement();
                        // Every pair under every characteristics child becomes a parameter on the
                        // request type.
                        for (Enumeration en5 = n5.getChildrenNamed("pair"); en5 != null && en5.hasMoreElements();) {
                            currentKVP = SearchXmlCodec.parsePair((Node) en5.nextElement());
                            requestType.putParam(currentKVP.getKey(), currentKVP.getValue());
                        }
                    }

                    // One item is added per matching template, so a source with several matching
                    // templates adds several items that share its url, country and projection.
                    LicenseRequestInfo contentSource = new LicenseRequestInfo();
                    contentSource.setKey(url);
                    contentSource.setPromoCode(promoCode);
                    contentSource.setVendorName(secretKey);
                    contentSource.setUserId(userID);
                    contentSource.setEnabled(internal);
                    contentSource.setRequestType(requestType);
                    result.addItem(contentSource);
                }
            }
            // Logging runs only after all sources are parsed, so it covers every item added.
            if(FeatureFlags.flagFour)
            {
                reportTiles();
            }
        }
        else
        {
            result.setEnabled(false);   
        }
        // Called on both branches, after result is set, so later handlers can rely on
        // reportSelection.
        nextHandler.notifyResult(request, data);
    }
    /**
     * Logs each item as a content source plus its template, reading back the fields that
     * notifyResult set on the request type.
     */
    protected void reportTiles()
    {
        Enumeration e = result.getItems().elements();
        while (e.hasMoreElements()) {
            LicenseRequestInfo licenseRequest = (LicenseRequestInfo) e.nextElement();

            ConfigLogger.logContentSource("Unified Map", licenseRequest.getKey(),
                    ConfigLogger.projectionCode(licenseRequest.getUserId()), 1);

            ConfigLogger.logTemplate(licenseRequest.getRequestType().getName(), licenseRequest.getRequestType().getLabel(),
                    licenseRequest.getRequestType().getUrl(), licenseRequest.getRequestType().getLimit(), licenseRequest
                    .getRequestType().getRetries(), licenseRequest.getRequestType().getTimeout(), licenseRequest
                    .getRequestType().getOffset(), licenseRequest.getRequestType().getIndex(), licenseRequest
                    .getRequestType().getCount(), licenseRequest.getRequestType().getTotal(), licenseRequest
                    .getRequestType().getPageSize());
        }
    }
}
